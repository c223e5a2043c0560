/* Stands in for the push SDK: keeps the reports that could not be sent, in preferences. */
package cn.jpush.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnsentReports {
  private static final String KEY = "reports";

  public static synchronized void add(Context context, String host, String message) {
    try {
      JSONArray kept = get(context).put(new JSONObject().put("host", host).put("message", message));
      prefs(context).edit().putString(KEY, kept.toString()).commit();
    } catch (JSONException e) {
    }
  }

  public static synchronized JSONArray get(Context context) throws JSONException {
    return new JSONArray(prefs(context).getString(KEY, "[]"));
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("jpush_unsent", Context.MODE_PRIVATE);
  }
}
