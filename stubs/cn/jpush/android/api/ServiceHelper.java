/* Stands in for the push SDK: shows that a download has finished. */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

public class ServiceHelper {
  public static void handleDownloadNotification(Context context, int notifyId) {
    Notification done = new Notification.Builder(context, ServiceInterface.channel(context))
        .setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true).build();
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, done);
  }
}
