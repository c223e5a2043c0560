/*
 * Stands in for the push SDK's download service: downloads the url of the message given as the
 * extra "message", one at a time, into the app's files, reporting through a DownloadCallback.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.jpush.android.data.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
  static final List<PushMessage> downloadingMessages = Collections.synchronizedList(new ArrayList<PushMessage>());
  private static final ExecutorService downloads = Executors.newSingleThreadExecutor();

  NotificationManager notificationManager;
  DownloadHandler downloadHandler;
  ToastHandler toastHandler;
  volatile PushMessage currentMessage;

  @Override
  public void onCreate() {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    downloadHandler = new DownloadHandler(this);
    toastHandler = new ToastHandler(this, this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    final PushMessage message = (PushMessage) intent.getSerializableExtra("message");
    downloadingMessages.add(message);
    downloads.execute(new Runnable() {
      @Override
      public void run() {
        currentMessage = message;
        download(message, startId);
      }
    });
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  // Resource messages download silently, without a progress notification.
  private void download(PushMessage message, int notifyId) {
    String url = message.url;
    boolean silent = message.isResourceMessage();
    DownloadListener listener = new DownloadCallback(this, silent, notifyId);
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      File file = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());
      long total = connection.getContentLengthLong();
      long received = 0;
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
          listener.onProgress(received += n, total);
        }
      }
      listener.onSuccess(file.getPath(), silent);
    } catch (Exception e) {
      listener.onFinish(DownloadStatus.FAILED);
    }
  }

  void updateProgress(PushMessage message, int notifyId, long receivedSize, long totalSize) {
    notificationManager.notify(notifyId, new Notification.Builder(this, ServiceInterface.channel(this)).setSmallIcon(android.R.drawable.stat_sys_download)
        .setProgress((int) totalSize, (int) receivedSize, totalSize <= 0).build());
  }

  // A download that did not succeed: says so if it failed.
  void downloadEnded(int notifyId, PushMessage message, int state) {
    downloadingMessages.remove(message);
    if (DownloadStatus.isFailed(state)) {
      toastHandler.sendEmptyMessage(notifyId);
    }
    downloadDone(message);
  }

  // Stops the service once nothing is left to download.
  void downloadDone(PushMessage message) {
    if (downloadingMessages.isEmpty()) {
      stopSelf();
    }
  }
}
