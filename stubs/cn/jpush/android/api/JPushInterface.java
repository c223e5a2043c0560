/*
 * Stands in for the push SDK's public entry point, which no registry serves: what the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.AppConstants;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.Logger;

public class JPushInterface {
  public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
  public static final String EXTRA_ALERT = "alert";
  public static final String EXTRA_NOTIFICATION_ID = "notification_id";

  public static void setDebugMode(boolean debug) {
    Logger.enabled = debug;
  }

  public static void init(Context context) {
    AppConstants.appContext = context.getApplicationContext();
    context.startService(new Intent(context, PushService.class));
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
