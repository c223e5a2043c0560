package cn.jpush.android.service;

import android.content.Context;
import android.database.Cursor;

import cn.jpush.android.data.NotificationDb;
import cn.jpush.android.util.Logger;

final class RestoreTask implements Runnable {

	final NotificationScheduler manager;
	final Context context;

	RestoreTask(NotificationScheduler notificationScheduler1, Context context1) {
		manager = notificationScheduler1;
		context = context1;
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
			long top = System.currentTimeMillis();
			rs = NotificationScheduler.dbHelper.queryByStatus(1, top);

			if (rs.moveToFirst()) {
				do {
					NotificationDb.readRecord(rs,
							NotificationScheduler.record);

					manager.sendAction(context,
							NotificationScheduler.record.getContent(),
							manager.packageName, "");

					NotificationScheduler.dbHelper.update(
							NotificationScheduler.record.getId(), 0, 0, 0,
							NotificationScheduler.record.getContent(),
							NotificationScheduler.record.getBroadcastTime(),
							NotificationScheduler.record.getAddTime());

				} while (rs.moveToNext());
			}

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
		manager.restoreNotifications(context);
	}
}
