/* Stands in for the push SDK: opens a downloaded file's target with the message's action. */
package cn.jpush.android.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationUtil {
  public static boolean handleFile(String action, String target, Context context) {
    if (action == null || target == null) {
      return false;
    }
    try {
      context.startActivity(new Intent(action, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }
}
