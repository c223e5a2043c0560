/* Stands in for the push SDK: device, network and reply-header facts. */
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
  public static String getDeviceTag(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getPlatformInfo() {
    return Build.VERSION.RELEASE;
  }

  public static String getConnectionSummary(Context context) {
    NetworkInfo n = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return n == null ? "none" : n.getTypeName();
  }

  public static String getSummary(Context context) {
    return Build.MODEL + " " + getPlatformInfo() + " " + getConnectionSummary(context);
  }

  public static String buildReport(Context context, String url) {
    return url + " " + getConnectionSummary(context);
  }

  // A reply starts with its length (two bytes) and its command (one byte).
  public static int readLength(byte[] b) {
    return (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
  }

  public static int readCommand(byte[] b) {
    return b[2] & 0xFF;
  }

  // The data under its type, or null when there is none.
  public static JSONObject wrapData(String type, JSONArray data) {
    try {
      return data == null || data.length() == 0 ? null : new JSONObject().put("type", type).put("data", data);
    } catch (JSONException e) {
      return null;
    }
  }
}
