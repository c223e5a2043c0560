/* Stands in for the push SDK: connection statistics by login tag. */
package cn.jpush.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDatabase extends SQLiteOpenHelper {
  public static final String TABLE = "push_record";
  private SQLiteDatabase db;

  public PushDatabase(Context context) {
    super(context, "jpush_record.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, device_tag TEXT, version TEXT, platform TEXT,"
        + " result TEXT, failure INTEGER, total INTEGER, fast INTEGER, medium INTEGER, slow INTEGER, other INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void open() {
    db = getWritableDatabase();
  }

  public boolean exists(String tag) {
    Cursor c = query(tag);
    try {
      return c.getCount() > 0;
    } finally {
      c.close();
    }
  }

  public Cursor query(String tag) {
    return db.query(TABLE, null, "tag = ?", new String[] {tag}, null, null, null);
  }

  public static PushRecord fromCursor(Cursor c) {
    if (c == null || !c.moveToFirst()) {
      return null;
    }
    PushRecord r = new PushRecord();
    r.failureCount = c.getInt(5);
    r.totalCount = c.getInt(6);
    r.fastCount = c.getInt(7);
    r.mediumCount = c.getInt(8);
    r.slowCount = c.getInt(9);
    r.otherCount = c.getInt(10);
    return r;
  }

  public void insert(String tag, String deviceTag, String version, String platform, String result,
      int failure, int total, int fast, int medium, int slow, int other) {
    update(tag, deviceTag, version, platform, result, failure, total, fast, medium, slow, other);
  }

  // Insert and update both write the whole row.
  public void update(String tag, String deviceTag, String version, String platform, String result,
      int failure, int total, int fast, int medium, int slow, int other) {
    db.execSQL("INSERT OR REPLACE INTO " + TABLE + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        new Object[] {tag, deviceTag, version, platform, result, failure, total, fast, medium, slow, other});
  }
}
