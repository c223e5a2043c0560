/*
 * Robolectric test. A local HTTP server serves one five-byte file, and a download message is
 * pushed through ServiceStarter to find the Intent that starts the download service. That download
 * and one for a missing path are then run, and the test checks the result flags, the file content,
 * a single toast and a done notification. Finally it feeds raw bytes to PushService.onPushReceived
 * and checks that the shown notification opens NotificationShowActivity with the pushed text.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.DownloadMessage;

import com.elvevia.push.NotificationShowActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Downloads through DownloadCallback, DownloadHandler and ToastHandler; a pushed message through ServiceStarter. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

  @Test
  public void downloadSucceedsOrFailsAndPushedMessageIsShown() throws Exception {
    // Port 0 lets the OS pick a free port, read back later from getAddress. Only /files/a.txt is
    // registered, so none.txt gets the server's default 404.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/files/a.txt", exchange -> {
      // The length 5 matches the five bytes of hello written below.
      exchange.sendResponseHeaders(200, 5);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write("hello".getBytes());
      }
    });
    server.start();
    PushService push = Robolectric.buildService(PushService.class).create().get();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
      // handed on as PushService.onPushReceived does; processMessage starts the download service
      push.handler.post(new ServiceStarter(push, message("m1", base + "a.txt")));
      shadowOf(Looper.getMainLooper()).idle();
      Intent started = null;
      // Keeps the last started service Intent that has a message extra. If there is none, started
      // stays null, and the next line fails the test.
      for (Intent intent : shadowOf(push.getApplication()).getAllStartedServices()) {
        started = intent.hasExtra("message") ? intent : started;
      }
      DownloadMessage found = (DownloadMessage) started.getSerializableExtra("message");
      DownloadMessage missing = message("m2", base + "none.txt");
      // Start id 1 runs the found message; the second onStartCommand call, with start id 2, runs
      // the missing one.
      DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
      service.onStartCommand(new Intent().putExtra("message", missing), 0, 2);
      // Polls up to 200 times 50 ms, about 10 s, for the missing download to finish, since it runs
      // off the main thread.
      for (int i = 0; i < 200 && !missing.downloadFinished; i++) {
        Thread.sleep(50);
      }
      assertTrue(found.downloadSucceeded);
      assertEquals("hello", new String(Files.readAllBytes(Paths.get(found.filePath))));
      assertTrue(missing.downloadFailed);

      // Advancing the main looper a second runs the posted toast and notification work.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(1, ShadowToast.shownToastCount());
      NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
      // Expects the notification with id 1 to carry the system download-done icon.
      assertEquals(android.R.drawable.stat_sys_download_done, shadowOf(notifications).getNotification(1).icon);
    } finally {
      // stop(0) closes the server at once, without waiting for open exchanges.
      server.stop(0);
    }

    // Places the six bytes of pushed at the start of receiveBuffer and reports six bytes received.
    System.arraycopy("pushed".getBytes(), 0, push.receiveBuffer, 0, 6);
    push.onPushReceived(6);
    shadowOf(Looper.getMainLooper()).idle();
    Notification shown = null;
    for (Notification n : shadowOf((NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      // Keeps the last notification whose text equals pushed; String.valueOf turns a missing text
      // into the string null, which does not match.
      shown = "pushed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))) ? n : shown;
    }
    // a click opens the app's notification screen with the message
    Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
    // resolveActivity checks that the saved Intent resolves to NotificationShowActivity, not just
    // that it names it.
    assertEquals(NotificationShowActivity.class.getName(),
        opened.resolveActivity(push.getPackageManager()).getClassName());
    assertEquals("pushed", opened.getStringExtra(JPushInterface.EXTRA_ALERT));
  }

  /**
   * Builds a DownloadMessage with only its id and URL set.
   */
  private static DownloadMessage message(String id, String url) {
    DownloadMessage message = new DownloadMessage();
    message.messageId = id;
    message.url = url;
    return message;
  }
}
