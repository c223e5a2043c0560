/* Stands in for the push SDK: the application context and the tag it logs in with. */
package cn.jpush.android;

import android.content.Context;

public class AppConstants {
  public static Context appContext;
  public static String loginTag = "";
}
