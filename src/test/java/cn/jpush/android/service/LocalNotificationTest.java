package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationDb;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local notifications saved, delivered when due, deleted, cleaned up and restored. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

  @Test
  public void dueNotificationIsDeliveredDeletedOneIsNotAndWaitingOneIsRestored() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // static, so a helper left by an earlier test's push service would open that test's database
    NotificationScheduler.dbHelper = null;
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    NotificationScheduler scheduler = NotificationScheduler.getInstance(app);
    long now = System.currentTimeMillis();
    scheduler.saveNotification(app, new JPushLocalNotification(1, now + 60000, "title", "kept"));
    scheduler.saveNotification(app, new JPushLocalNotification(2, now + 60000, "title", "deleted"));
    NotificationScheduler.deleteNotification(app, 2);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertEquals(0, sent.size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    assertEquals(1, sent.size());
    assertTrue(sent.get(0).hasCategory(app.getPackageName()));

    NotificationDb db = new NotificationDb(app);
    db.open();
    NotificationScheduler.checkDatabase(app);
    try (Cursor delivered = db.queryById(1, 0); Cursor deleted = db.queryById(2, 0)) {
      assertEquals(0, delivered.getCount() + deleted.getCount());
    }

    // Left waiting by an earlier run and due now: delivered when the push service starts.
    db.insert(3, 1, 0, 0, "{}", now - 1000, now - 5000);
    Robolectric.buildService(PushService.class).create();
    // the broadcast goes out before the row is marked done, so both are waited for
    for (int i = 0; i < 100 && (sent.size() < 2 || waiting(db, 3)); i++) {
      Thread.sleep(50);
    }
    assertEquals(2, sent.size());
    try (Cursor restored = db.queryById(3, 1)) {
      assertEquals(0, restored.getCount());
    }
    db.close();
  }

  private static boolean waiting(NotificationDb db, long id) {
    try (Cursor c = db.queryById(id, 1)) {
      return c.getCount() > 0;
    }
  }
}
