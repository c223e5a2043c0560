/*
 * Seeds the push database with a row tagged login-tag, runs PushStatusReporter against a UDP
 * socket on loopback, and checks that one datagram arrives with a two-byte length prefix and text
 * starting with the package name and containing the tag. It then sets the report port to 0 and
 * checks that a status report for msg-1 ends up in UnsentReports.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.android.data.PushDatabase;
import cn.jpush.android.data.UnsentReports;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PushStatusReporter's report reaches the report host through UdpSender; unsent ones are kept. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

  /**
   * primaryHost and primaryPort are static, so they are reset to keep later tests from sending
   * here.
   */
  @After
  public void forgetHost() {
    ServiceInterface.primaryHost = null;
    ServiceInterface.primaryPort = 0;
  }

  @Test
  public void statusReportReachesHostAndUnsentReportIsKept() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Port 0 picks a free port on loopback, and the 10 s timeout keeps receive from blocking
    // forever.
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
      socket.setSoTimeout(10000);
      ServiceInterface.primaryHost = "127.0.0.1";
      ServiceInterface.primaryPort = socket.getLocalPort();
      PushDatabase db = new PushDatabase(app);
      db.open();
      // The row carries login-tag, so the report's text can be checked for it below.
      db.insert("login-tag", "device", PushService.getVersion(), "15", "0", 0, 1, 1, 0, 0, 0);
      db.close();
      PushService service = Robolectric.buildService(PushService.class).create().get();

      PushStatusReporter report = new PushStatusReporter(service, app, "", true, false);
      // run() is called directly on the test thread, so the report has been sent and finished is
      // set when it returns.
      report.run();
      assertTrue(report.finished);
      // A 4096-byte buffer; a longer datagram would be cut to that size.
      DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
      socket.receive(packet);
      // The first two bytes are a length prefix, so the text starts at offset 2.
      String text = new String(packet.getData(), 2, packet.getLength() - 2);
      // Reads the prefix as a big-endian unsigned 16-bit value; bytes 0x01 and 0x2C give 300,
      // which must equal the packet length minus 2.
      assertEquals(packet.getLength() - 2, (packet.getData()[0] & 0xFF) << 8 | (packet.getData()[1] & 0xFF));
      // Passing the text as the assertion message prints the datagram when the check fails.
      assertTrue(text, text.startsWith(app.getPackageName()) && text.contains("login-tag"));

      // With port 0 the status report is expected to go unsent and be kept in UnsentReports.
      ServiceInterface.primaryPort = 0;
      ServiceInterface.reportStatus("msg-1", 1001, app);
      JSONArray kept = UnsentReports.get(app);
      // Polls up to 100 times 50 ms, about 5 s, because the report may be stored after
      // reportStatus returns.
      for (int i = 0; i < 100 && kept.length() == 0; i++) {
        Thread.sleep(50);
        kept = UnsentReports.get(app);
      }
      assertEquals(1, kept.length());
      // The kept entry's message must contain the message id passed to reportStatus.
      assertTrue(kept.getJSONObject(0).getString("message").contains("msg-1"));
    }
  }
}
