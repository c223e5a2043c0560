/*
 * Stands in for the push SDK: message handling, status reports and pending callbacks. The
 * report hosts and ports are settings with no default: the system properties jpush.report.host,
 * jpush.report.port (primary) and jpush.report.host2, jpush.report.port2 (secondary), or these
 * fields.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CallbackInfo;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ReportSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInterface {
  public static String primaryHost = System.getProperty("jpush.report.host");
  public static int primaryPort = Integer.getInteger("jpush.report.port", 0);
  public static String secondaryHost = System.getProperty("jpush.report.host2");
  public static int secondaryPort = Integer.getInteger("jpush.report.port2", 0);
  // Tag/alias requests waiting for an answer, by sequence number.
  public static final Map<Integer, CallbackInfo> callbacks = new ConcurrentHashMap<>();

  public static CallbackInfo getCallbackInfo(int sequence) {
    return callbacks.get(sequence);
  }

  public static void removeCallbackInfo(int sequence) {
    callbacks.remove(sequence);
  }

  public static boolean isStopped(Context context) {
    return !PushService.running;
  }

  // Hands a message with a url to DownloadService; shows any other as a notification that opens
  // the app with its title and text.
  public static void processMessage(Context context, PushMessage message) {
    if (message.url != null) {
      context.startService(new Intent(context, DownloadService.class).putExtra("message", message));
      return;
    }
    String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    int id = message.hashCode();
    Notification.Builder notification = new Notification.Builder(context, channel(context)).setContentTitle(title)
        .setContentText(message.content).setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true);
    // opens the app's activity for this action, which its manifest declares
    Intent open = new Intent(context.getPackageName() + ".NOTIFICATION_OPENED").setPackage(context.getPackageName())
        .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, message.content)
        .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
    notification.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification.build());
  }

  /** The SDK's notification channel, made on first use. */
  public static String channel(Context context) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
        .createNotificationChannel(new NotificationChannel("jpush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
    return "jpush";
  }

  public static void reportStatus(String messageId, int code, Context context) {
    reportStatusDetail(messageId, code, null, context);
  }

  public static void reportStatusDetail(String messageId, int code, String detail, Context context) {
    try {
      ReportSender.send(context, new JSONObject().put("msg_id", messageId).put("code", code).putOpt("detail", detail));
    } catch (JSONException e) {
    }
  }

  // Sends the payload to the report host the tag names, on a thread of its own.
  public static void sendReport(String tag, byte[] payload) {
    new Thread(new UdpSender(tag, payload)).start();
  }
}
