/*
 * Stands in for the push SDK's native connection. A plain stand-in: a TCP socket to the
 * configured host, with no protocol of its own; a handle names an open socket.
 */
package cn.jpush.android.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class PushProtocol {
  private static final Map<Long, Socket> sockets = new ConcurrentHashMap<>();
  private static final AtomicLong lastHandle = new AtomicLong();
  private static volatile String lastError = "";

  static long InitConn() {
    long handle = lastHandle.incrementAndGet();
    sockets.put(handle, new Socket());
    return handle;
  }

  static int InitPush(long handle, String ip, int port) {
    try {
      sockets.get(handle).connect(new InetSocketAddress(ip, port), 10000);
      return 0;
    } catch (IOException | RuntimeException e) {
      return fail(e);
    }
  }

  // Sends the login line and reads the reply into `reply`: 0 when one came.
  static int LogPushWithBack(long handle, byte[] reply, long userId, String digest, String tag, int api) {
    try {
      Socket s = sockets.get(handle);
      OutputStream out = s.getOutputStream();
      out.write((userId + " " + digest + " " + tag + " " + api + "\n").getBytes());
      out.flush();
      return s.getInputStream().read(reply) > 0 ? 0 : -1;
    } catch (IOException | RuntimeException e) {
      return fail(e);
    }
  }

  // Bytes read into buffer, -994 when nothing came in time, -1 when the connection is gone.
  static int RecvPush(long handle, byte[] buffer, int timeoutSeconds) {
    try {
      Socket s = sockets.get(handle);
      s.setSoTimeout(timeoutSeconds * 1000);
      InputStream in = s.getInputStream();
      int n = in.read(buffer);
      return n > 0 ? n : -1;
    } catch (SocketTimeoutException e) {
      return -994;
    } catch (IOException | RuntimeException e) {
      return fail(e);
    }
  }

  static String GetEsg(long handle) {
    return lastError;
  }

  static long Close(long handle) {
    Socket s = sockets.remove(handle);
    try {
      if (s != null) {
        s.close();
      }
    } catch (IOException e) {
    }
    return 0;
  }

  private static int fail(Exception e) {
    lastError = String.valueOf(e);
    return -1;
  }
}
