/*
 * Stands in for the push SDK: the local notification table (status 1 = waiting, 0 = done; the
 * first flag marks a deleted one).
 */
package cn.jpush.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDb extends SQLiteOpenHelper {
  private static final String TABLE = "local_notification";
  private SQLiteDatabase db;

  public NotificationDb(Context context) {
    super(context, "jpush_local.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, status INTEGER, flag1 INTEGER,"
        + " flag2 INTEGER, content TEXT, broadcast_time INTEGER, add_time INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void open() {
    db = getWritableDatabase();
  }

  // Rows with this id whose status is at least minStatus.
  public Cursor queryById(long id, int minStatus) {
    return db.rawQuery("SELECT * FROM " + TABLE + " WHERE id = ? AND status >= ?",
        new String[] {String.valueOf(id), String.valueOf(minStatus)});
  }

  // Rows with this status that are due by the given time.
  public Cursor queryByStatus(int status, long time) {
    return db.rawQuery("SELECT * FROM " + TABLE + " WHERE status = ? AND broadcast_time <= ?",
        new String[] {String.valueOf(status), String.valueOf(time)});
  }

  // Waiting rows due after the given time and within the window.
  public Cursor queryUpcoming(long time, long window) {
    return db.rawQuery("SELECT * FROM " + TABLE + " WHERE status = 1 AND broadcast_time > ? AND broadcast_time <= ?",
        new String[] {String.valueOf(time), String.valueOf(time + window)});
  }

  public void insert(long id, int status, int flag1, int flag2, String content, long broadcastTime, long addTime) {
    update(id, status, flag1, flag2, content, broadcastTime, addTime);
  }

  // Insert and update both write the whole row.
  public void update(long id, int status, int flag1, int flag2, String content, long broadcastTime, long addTime) {
    db.execSQL("INSERT OR REPLACE INTO " + TABLE + " VALUES (?, ?, ?, ?, ?, ?, ?)",
        new Object[] {id, status, flag1, flag2, content, broadcastTime, addTime});
  }

  // Removes the rows that are done.
  public boolean cleanUp() {
    return db.delete(TABLE, "status = 0", null) > 0;
  }

  // Reads the cursor's row (its first one if it is not on a row yet); no row clears the record.
  public static void readRecord(Cursor c, NotificationRecord r) {
    boolean onRow = c.getPosition() >= 0 || c.moveToFirst();
    r.id = onRow ? c.getLong(0) : 0;
    r.status = onRow ? c.getInt(1) : 0;
    r.content = onRow ? c.getString(4) : null;
    r.broadcastTime = onRow ? c.getLong(5) : 0;
    r.addTime = onRow ? c.getLong(6) : 0;
  }
}
