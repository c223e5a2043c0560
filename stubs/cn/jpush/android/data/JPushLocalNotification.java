/* Stands in for the push SDK: a notification the app schedules on the device. */
package cn.jpush.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushLocalNotification {
  private final long notificationId;
  private final long broadcastTime;
  private final String title;
  private final String content;

  public JPushLocalNotification(long notificationId, long broadcastTime, String title, String content) {
    this.notificationId = notificationId;
    this.broadcastTime = broadcastTime;
    this.title = title;
    this.content = content;
  }

  public long getNotificationId() {
    return notificationId;
  }

  public long getBroadcastTime() {
    return broadcastTime;
  }

  public String toJSON() {
    try {
      return new JSONObject().put("id", notificationId).put("title", title).put("content", content)
          .put("broadcastTime", broadcastTime).toString();
    } catch (JSONException e) {
      return "{}";
    }
  }
}
