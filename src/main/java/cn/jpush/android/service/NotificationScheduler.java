/*
 * Stores local notifications in a NotificationDb and schedules their delivery on the main thread.
 * saveNotification inserts or updates a row by id and, when the broadcast time is under 300000 ms
 * away, posts a NotificationTask. restoreNotifications schedules each row that queryUpcoming
 * returns for the current time and the same window, and restoreAsync runs a RestoreTask on a
 * single background thread. The static dbHelper, opened and closed around each operation, and the
 * static record, filled by readRecord, are shared by every method here and by RestoreTask.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationDb;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NotificationScheduler {
	/**
	 * Bound to the main looper, so every NotificationTask runs on the UI thread.
	 */
	private Handler handler = null;
	Context context = null;
	/**
	 * Read from the context once; RestoreTask passes it to sendAction.
	 */
	String packageName = "";
	static NotificationDb dbHelper;
	/**
	 * One reusable row buffer; each readRecord call overwrites the values left by the previous
	 * one.
	 */
	static NotificationRecord record;
	/**
	 * Single thread, so RestoreTask jobs run one after another in the order they were submitted.
	 */
	private static ExecutorService executor;
	private static NotificationScheduler instance;

	static final String strings[];

	private NotificationScheduler(Context context) {
		Logger.trace();
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		packageName = this.context.getPackageName();
	}

	/**
	 * The first call's context is kept; later calls return the same instance whatever context they
	 * pass.
	 */
	public static NotificationScheduler getInstance(Context context) {
		Logger.trace();
		if (instance == null) {
			instance = new NotificationScheduler(context);
		}
		return instance;
	}

	/**
	 * Negative ids are logged and dropped. A delay of zero or less, as when the broadcast time has
	 * already passed, posts the task at once; otherwise it runs after elapseRealtime ms, so a
	 * value of 90000 fires in 90 s.
	 */
	private void schedule(long notificationId, long elapseRealtime) {
		Logger.trace();

		if (notificationId < 0) {
			Logger.error();
			return;
		}

		if (handler != null) {

			Runnable r = new NotificationTask(this, notificationId);

			if (elapseRealtime <= 0) {
				Logger.trace();
				handler.post(r);
			}
			else {
				new StringBuilder(strings[3]).append(elapseRealtime).toString();
				Logger.trace();

				handler.postDelayed(r, elapseRealtime);
			}

		}

	}

	/**
	 * Sends an ordered broadcast that only receivers holding the permission named by the package
	 * name plus a fixed suffix can get. It carries the content, package name, time zone and a
	 * constant 1 as extras, and the package name is added as a category.
	 */
	final void sendAction(Context context, String content,
			String packageName, String timeZone) {
		Logger.trace();
		Intent it = new Intent(strings[7]);
		it.putExtra(strings[8], timeZone);
		it.putExtra(strings[9], packageName);
		it.putExtra(strings[6], content);
		it.putExtra(strings[10], 1);
		it.addCategory(packageName);

		context.sendOrderedBroadcast(it, packageName
				+ strings[5]);

		Logger.trace();
	}

	/**
	 * Rewrites the row instead of removing it: when its status is above zero, update is called
	 * with flags 0, 1, 0 and the stored content and times. Any exception returns false, and the
	 * cursor and database are closed in every case.
	 */
	public static boolean deleteNotification(Context context, long notificationId) {

		Logger.debug(strings[1],
				strings[0]);

		if (dbHelper == null) {
			dbHelper = new NotificationDb(context);
		}
		Cursor c = null;
		try {
			dbHelper.open();
			c = dbHelper.queryById(notificationId, 0);
			NotificationDb.readRecord(c, record);
			if (record.getStatus() > 0) {
				new StringBuilder(strings[2]).append(record.getStatus()).toString();
				Logger.trace();

				dbHelper.update(notificationId, 0, 1, 0, record.getContent(), record.getBroadcastTime(),
						record.getAddTime());
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
			dbHelper.close();
		}
		return true;
	}

	/**
	 * Opens the database, runs cleanUp, logs when it returns true, then closes; exceptions are not
	 * caught here.
	 */
	public static void checkDatabase(Context context) {
		Logger.debug(strings[1], strings[11]);
		if (dbHelper == null) {
			dbHelper = new NotificationDb(context);
		}
		dbHelper.open();

		if (dbHelper.cleanUp()) {
			Logger.trace();
		}

		dbHelper.close();
	}

	public final boolean saveNotification(Context context,
			JPushLocalNotification localNotification) {
		Logger.debug(strings[1],
				strings[12]);
		// elapseRealtime is the wait until broadcast: a broadcast time of now+120000 gives 120000,
		// below 300000, so it is scheduled; now+600000 only writes the row.
		long current = System.currentTimeMillis();
		long elapseRealtime = localNotification.getBroadcastTime()
				- current;

		if (ServiceInterface.isStopped(context)) {
			Logger.trace();
		}

		if (dbHelper == null) {
			dbHelper = new NotificationDb(context);
		}
		Cursor c = null;
		try {
			dbHelper.open();
			c = dbHelper.queryById(localNotification
					.getNotificationId(), 0);
			NotificationDb.readRecord(c, record);
			// When the id read back differs from this notification's id, a new row is inserted;
			// otherwise the existing row is updated in place.
			if (record.getId() != localNotification.getNotificationId()) {
				dbHelper.insert(localNotification
						.getNotificationId(), 1, 0, 0,
						localNotification.toJSON(), localNotification
								.getBroadcastTime(), current);
			}
			else {
				dbHelper.update(localNotification
						.getNotificationId(), 1, 0, 0,
						localNotification.toJSON(), localNotification
								.getBroadcastTime(), current);
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
			dbHelper.close();
		}

		// Scheduling happens only after the row is saved; a failed save has already returned
		// false, so nothing is posted.
		if (elapseRealtime < 300000) {

			schedule(localNotification.getNotificationId(),
					elapseRealtime);
		}

		return true;
	}

	/**
	 * Every delay is the row's broadcast time minus the same now, so overdue rows get a negative
	 * delay and are posted at once. Errors inside the inner try are swallowed; the outer catch
	 * only logs.
	 */
	public final void restoreNotifications(Context context) {

		Logger.trace();

		try {
			if (dbHelper == null) {
				dbHelper = new NotificationDb(context);
			}
			Cursor rs = null;
			try {
				dbHelper.open();
				long now = System.currentTimeMillis();
				rs = dbHelper.queryUpcoming(now, 300000L);

				if (rs.moveToFirst()) {
					do {
						NotificationDb.readRecord(rs, record);
						long notificationId = record.getId();
						schedule(notificationId,
								record.getBroadcastTime() - now);
					} while (rs.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (rs != null) {
					rs.close();
				}
				dbHelper.close();
			}
		} catch (Exception e) {
			new StringBuilder(strings[13]).append(e).toString();
			Logger.trace();

			e.printStackTrace();
		}
	}

	/**
	 * RestoreTask ends by calling restoreNotifications on this instance from the executor thread.
	 */
	public final void restoreAsync(Context context) {
		Logger.trace();
		executor.execute(new RestoreTask(this, context));
	}

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
		// dbHelper starts null and is created by whichever method first needs it.
		instance = null;
		executor = Executors.newSingleThreadExecutor();
		dbHelper = null;
		record = new NotificationRecord();
	}

	// Strings are stored XOR-ed with a rotating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 90;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 91;
				break;
			case 3:
				mask = 53;
				break;
			default:
				mask = 113;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
			index++;
		}
		return new String(chars).intern();
	}
}
