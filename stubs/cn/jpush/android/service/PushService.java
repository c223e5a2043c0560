/*
 * Stands in for the push SDK's service: runs a PushThread against the push server stand-in. The
 * server is a setting with no default: the system properties jpush.server.host and
 * jpush.server.port (read before each connection) or the fields serverHost and serverPort. With
 * none set the thread ends at once. Credentials are the preferences "uid" and "password".
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.AppConstants;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.Preferences;

public class PushService extends Service {
  static String serverHost;
  static int serverPort;
  static String serverIp;
  static volatile boolean running;
  static boolean credentialsLoaded;
  static long userId;
  static String password;
  static long serverTime, serverTimeReceivedAt, startTimeSeconds;
  static boolean refreshOnReceive = true;
  static boolean reportEnabled = true;
  static String reportPrefix = "";
  static String lastArrayData, lastObjectData, lastRecordKey;

  volatile long connectionHandle;
  final byte[] receiveBuffer = new byte[8192];
  volatile boolean restarting;
  volatile PushThread workerThread;
  PushServiceHandler handler;
  private volatile int pendingCheck;
  private int checkCount, failureCount;

  @Override
  public void onCreate() {
    running = true;
    AppConstants.appContext = getApplicationContext();
    startTimeSeconds = System.currentTimeMillis() / 1000L;
    handler = new PushServiceHandler(this);
    // delivers the local notifications that came due while the service was stopped
    NotificationScheduler.getInstance(this).restoreAsync(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    startConnection();
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    cleanUp();
    running = false;
  }

  static String getVersion() {
    return "1.0";
  }

  static String dumpBytes(byte[] b, int n) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n && i < b.length; i++) {
      sb.append(String.format("%02x", b[i]));
    }
    return sb.toString();
  }

  // Forgets what the last connection learnt, so the next one loads and resolves afresh.
  static void resetState() {
    credentialsLoaded = false;
    serverIp = null;
  }

  static boolean loadCredentials(Context context) {
    SharedPreferences prefs = Preferences.get(context);
    userId = prefs.getLong("uid", 0);
    password = prefs.getString("password", null);
    return userId != 0 && password != null;
  }

  void prepareConnection() {
    serverHost = System.getProperty("jpush.server.host", serverHost);
    serverPort = Integer.getInteger("jpush.server.port", serverPort);
  }

  // The stand-in server hands out no credentials: only saved ones are used.
  void requestCredentials() {
    Logger.info();
  }

  void onLoginRejected() {
    Preferences.putLong(this, "uid", 0);
    userId = 0;
  }

  void afterLogin() {
    new Thread(new PushStatusReporter(this, this, "", true, true)).start();
  }

  void notifyState(int state, String message) {
    Logger.info("PushService", state + " " + message);
  }

  void setFailureCount(int count) {
    failureCount = count;
  }

  // Retries later, each time later, unless a restart is under way or no server is set.
  void onConnectionClosed(int result) {
    if (!restarting && serverHost != null) {
      scheduleReconnect(10000L * Math.min(++failureCount, 30));
    }
  }

  void scheduleReconnect(long delay) {
    handler.sendEmptyMessageDelayed(1007, delay);
  }

  // Restarts the connection unless something arrives (refresh) before the delay is up.
  void scheduleCheck(long delay) {
    pendingCheck = ++checkCount;
    handler.sendMessageDelayed(Message.obtain(handler, 1008, pendingCheck), delay);
  }

  boolean isPendingRequest(int check) {
    return check != 0 && check == pendingCheck;
  }

  void refresh() {
    pendingCheck = 0;
  }

  void onPushReceived(int length) {
    PushMessage message = new PushMessage();
    message.content = new String(receiveBuffer, 0, length);
    handler.post(new ServiceStarter(this, message));
  }

  void updateConnectionState(boolean connected) {
    if (connected) {
      startConnection();
    } else {
      stopWorkerThread();
    }
  }

  void startConnection() {
    if (workerThread == null || !workerThread.isAlive()) {
      workerThread = new PushThread(this);
      workerThread.start();
    }
  }

  // Stops the worker, telling the app if asked, and waits for it to end if asked.
  void stopConnection(boolean notify, boolean stop, boolean join) {
    PushThread thread = workerThread;
    if (notify) {
      notifyState(0, "");
    }
    if (stop) {
      stopWorkerThread();
    }
    if (join && thread != null) {
      try {
        thread.join(5000);
      } catch (InterruptedException e) {
      }
    }
  }

  void stopWorkerThread() {
    if (workerThread != null) {
      workerThread.interrupt();
    }
    if (connectionHandle != 0) {
      connectionHandle = PushProtocol.Close(connectionHandle);
    }
  }

  void restartConnection() {
    if (!restarting) {
      new Thread(new PushRestartTask(this)).start();
    }
  }

  void cleanUp() {
    handler.removeCallbacksAndMessages(null);
    stopWorkerThread();
  }
}
