/* Stands in for the push SDK: one row of the local notification table. */
package cn.jpush.android.data;

public class NotificationRecord {
  long id;
  int status;
  String content;
  long broadcastTime;
  long addTime;

  public long getId() {
    return id;
  }

  public int getStatus() {
    return status;
  }

  public String getContent() {
    return content;
  }

  public long getBroadcastTime() {
    return broadcastTime;
  }

  public long getAddTime() {
    return addTime;
  }
}
