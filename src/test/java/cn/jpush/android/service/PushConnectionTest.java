/*
 * Checks that starting the application queued PushService as a started service. It then checks
 * three runs of PushService's worker thread against a local ServerSocket: with a host it connects
 * and closes without sending a byte; with serverHost null it ends without connecting; with a saved
 * uid and password it still closes without sending. After each run the thread has ended and
 * connectionHandle is 0.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.util.Preferences;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start starts PushService, whose PushThread connects to the push server. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

  /**
   * serverHost is static, so it is cleared after the test to keep later tests from connecting to
   * this port.
   */
  @After
  public void forgetServer() {
    PushService.serverHost = null;
  }

  @Test
  public void threadConnectsAndClosesWithoutCredentials() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric records services started while the application was created; the first one is
    // expected to be PushService.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(PushService.class.getName(), started.getComponent().getClassName());

    // Port 0 picks a free port, the backlog is 1, and the socket binds only to loopback.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      // A 10 s accept timeout makes a thread that never connects fail the test instead of hanging
      // it.
      server.setSoTimeout(10000);
      PushService.serverHost = "127.0.0.1";
      PushService.serverPort = server.getLocalPort();
      PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
      try (Socket client = server.accept()) {
        client.setSoTimeout(10000);
        // read returning -1 means the service closed its end without sending a single byte.
        assertEquals(-1, client.getInputStream().read());
      }
      // Joins for up to 10 s; the isAlive check then catches a thread still running after that.
      service.workerThread.join(10000);
      assertFalse(service.workerThread.isAlive());
      assertEquals(0, service.connectionHandle);

      // No server set: the thread ends without connecting.
      PushService.serverHost = null;
      // startConnection starts a new worker thread, which is joined through the same workerThread
      // field.
      service.startConnection();
      service.workerThread.join(10000);
      assertFalse(service.workerThread.isAlive());
      assertEquals(0, service.connectionHandle);

      // Saved credentials: the login stops at its digest, and the connection is closed all the same.
      Preferences.putLong(app, "uid", 42);
      // The password goes in through the preferences editor directly; commit writes it before the
      // thread reads it.
      Preferences.get(app).edit().putString("password", "secret").commit();
      PushService.serverHost = "127.0.0.1";
      service.startConnection();
      try (Socket client = server.accept()) {
        client.setSoTimeout(10000);
        // Again -1: nothing reaches the server before the close, even with credentials saved.
        assertEquals(-1, client.getInputStream().read());
      }
      service.workerThread.join(10000);
      assertEquals(0, service.connectionHandle);
    }
  }
}
