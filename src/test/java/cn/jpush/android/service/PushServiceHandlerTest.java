/*
 * Checks PushServiceHandler in two ways. Message 1006 carrying callback id 7 calls that callback
 * with ErrorCode.TIMEOUT and removes its entry. Message 1007 is followed by a connection to the
 * local server. A check scheduled for one second and answered by refresh causes no new connection
 * within a 500 ms accept timeout.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.android.api.CallbackInfo;
import cn.jpush.android.api.ErrorCode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PushServiceHandler's timeout callback, and restarts through PushRestartTask. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceHandlerTest {

  /**
   * serverHost is static, so it is cleared after the test to keep later tests from reaching this
   * server.
   */
  @After
  public void forgetServer() {
    PushService.serverHost = null;
  }

  @Test
  public void timeoutCallsBackAndRestartReconnects() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      PushService.serverHost = "127.0.0.1";
      PushService.serverPort = server.getLocalPort();
      PushService service = Robolectric.buildService(PushService.class).create().get();
      // A one-element array, so the lambda can store the code it receives.
      int[] result = {0};
      // Registers the callback under id 7 in the static callbacks map, the id the 1006 message
      // carries.
      ServiceInterface.callbacks.put(7, new CallbackInfo("alias", null, (code, alias, tags) -> result[0] = code));

      // obtainMessage puts 7 in obj, so the handler knows which callback timed out.
      service.handler.obtainMessage(1006, 7).sendToTarget();
      service.handler.sendEmptyMessage(1007);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(ErrorCode.TIMEOUT, result[0]);
      assertNull(ServiceInterface.getCallbackInfo(7));
      // The timeout is set before accept, so a missing reconnection fails after 10 s instead of
      // blocking.
      server.setSoTimeout(10000);
      server.accept().close();

      // A check answered in time (refresh) restarts nothing.
      service.scheduleCheck(1000);
      service.refresh();
      // Advancing the looper one second lets the check scheduled for 1000 ms come due.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // Here a SocketTimeoutException after 500 ms is the passing outcome; any accepted connection
      // fails the test.
      server.setSoTimeout(500);
      try {
        server.accept().close();
        fail("restarted");
      } catch (SocketTimeoutException expected) {
      }
    }
  }
}
