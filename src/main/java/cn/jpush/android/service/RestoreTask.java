/*
 * Background job submitted by NotificationScheduler.restoreAsync. It broadcasts every row that
 * queryByStatus returns for status 1 and the current time, rewrites each of those rows with flags
 * 0, 0, 0, and then calls restoreNotifications to schedule the rows due soon.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.database.Cursor;

import cn.jpush.android.data.NotificationDb;
import cn.jpush.android.util.Logger;

final class RestoreTask implements Runnable {

	final NotificationScheduler scheduler;
	final Context context;

	RestoreTask(NotificationScheduler scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public final void run() {
		Logger.trace();

		Cursor rs = null;

		try {

			if (NotificationScheduler.dbHelper == null) {
				NotificationScheduler.dbHelper = new NotificationDb(context);
			}
			NotificationScheduler.dbHelper.open();
			long now = System.currentTimeMillis();
			// Each row is read into the shared record, broadcast with an empty time zone, then
			// updated with its stored content and times kept.
			rs = NotificationScheduler.dbHelper.queryByStatus(1, now);

			if (rs.moveToFirst()) {
				do {
					NotificationDb.readRecord(rs,
							NotificationScheduler.record);

					scheduler.sendAction(context,
							NotificationScheduler.record.getContent(),
							scheduler.packageName, "");

					NotificationScheduler.dbHelper.update(
							NotificationScheduler.record.getId(), 0, 0, 0,
							NotificationScheduler.record.getContent(),
							NotificationScheduler.record.getBroadcastTime(),
							NotificationScheduler.record.getAddTime());

				} while (rs.moveToNext());
			}

			// Only the cursor is closed in the finally block; the database is closed here after
			// the loop.
			NotificationScheduler.dbHelper.close();

		} catch (Exception e) {
			Logger.warn(
					NotificationScheduler.strings[1],
					new StringBuilder(NotificationScheduler.strings[4])
							.append(e.getMessage()).toString());
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		// Runs whether or not the broadcast loop threw, so near-term notifications are still
		// scheduled.
		scheduler.restoreNotifications(context);
	}
}
