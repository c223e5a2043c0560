/*
 * Stands in for the push SDK: a report run once; it can gather the connection statistics, the
 * reports kept unsent and the device summary.
 */
package cn.jpush.android.report;

import android.content.Context;
import android.database.Cursor;

import cn.jpush.android.data.PushDatabase;
import cn.jpush.android.data.UnsentReports;
import cn.jpush.android.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportTask implements Runnable {
  protected final Context context;
  protected final String action;
  private final boolean withStatistics;
  private final boolean withUnsent;
  public volatile boolean finished;

  protected ReportTask(Context context, String action, boolean withStatistics, boolean withUnsent) {
    this.context = context;
    this.action = action;
    this.withStatistics = withStatistics;
    this.withUnsent = withUnsent;
  }

  public abstract void execute();

  @Override
  public final void run() {
    execute();
  }

  protected final void finish() {
    finished = true;
  }

  // Connection statistics, one object a row.
  protected JSONArray getArrayData() throws JSONException {
    JSONArray rows = new JSONArray();
    if (!withStatistics) {
      return rows;
    }
    PushDatabase db = new PushDatabase(context);
    try (Cursor c = db.getReadableDatabase().query(PushDatabase.TABLE, null, null, null, null, null, null)) {
      while (c.moveToNext()) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
          row.put(c.getColumnName(i), c.getString(i));
        }
        rows.put(row);
      }
    } finally {
      db.close();
    }
    return rows;
  }

  protected JSONArray getRecordData() throws JSONException {
    return withUnsent ? UnsentReports.get(context) : new JSONArray();
  }

  protected String getObjectData() throws JSONException {
    return new JSONObject().put("device", DeviceInfo.getSummary(context)).toString();
  }
}
