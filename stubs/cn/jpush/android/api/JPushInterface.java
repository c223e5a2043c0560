/*
 * Stand-in for the push-notification SDK's public entry point. The real SDK can't be had here;
 * this keeps only what the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
  public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
  public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
  public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

  private static boolean debugMode;

  public static void setDebugMode(boolean debug) {
    debugMode = debug;
  }

  public static void init(Context context) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
