/* Stands in for the push SDK: delivers a scheduled local notification if it is still waiting. */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.data.NotificationDb;
import cn.jpush.android.data.NotificationRecord;

final class NotificationTask implements Runnable {
  private final NotificationScheduler scheduler;
  private final long notificationId;

  NotificationTask(NotificationScheduler scheduler, long notificationId) {
    this.scheduler = scheduler;
    this.notificationId = notificationId;
  }

  @Override
  public void run() {
    if (NotificationScheduler.dbHelper == null) {
      NotificationScheduler.dbHelper = new NotificationDb(scheduler.context);
    }
    NotificationDb db = NotificationScheduler.dbHelper;
    NotificationRecord r = NotificationScheduler.record;
    db.open();
    try (Cursor c = db.queryById(notificationId, 1)) {
      NotificationDb.readRecord(c, r);
      if (r.getId() == notificationId) {
        scheduler.sendAction(scheduler.context, r.getContent(), scheduler.packageName, "");
        db.update(r.getId(), 0, 0, 0, r.getContent(), r.getBroadcastTime(), r.getAddTime());
      }
    }
    db.close();
  }
}
