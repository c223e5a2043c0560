/* Stands in for the push SDK: its shared preferences. */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
  public static SharedPreferences get(Context context) {
    return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
  }

  public static void putLong(Context context, String key, long value) {
    get(context).edit().putLong(key, value).apply();
  }
}
