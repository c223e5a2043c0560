/*
 * Sends one report as a single UDP datagram. The host string and payload are joined and prefixed
 * with a two-byte length from ByteUtils.toBytes, then sent to the secondary or primary address
 * held in ServiceInterface, chosen by whether host equals STRINGS[1]. If a socket or I/O error
 * occurs, the payload is saved through UnsentReports under the same host string, and the socket is
 * closed in finally.
 */
package cn.jpush.android.service;

import cn.jpush.android.AppConstants;
import cn.jpush.android.data.UnsentReports;
import cn.jpush.android.util.ByteUtils;
import cn.jpush.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

final class UdpSender implements Runnable {
    /**
     * Filled once by the static initializer; STRINGS[1] is the host value that selects the
     * secondary server.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

	/**
	 * Written ahead of the payload in the datagram and used as the key when a send fails.
	 */
	final String host;
	final byte[] payload;

    UdpSender(String host, byte[] payload) {
		this.host = host;
		this.payload = payload;
	}

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

	// simple send, ignore result; on failure the message is kept in UnsentReports
    @Override
	public final void run() {
		DatagramSocket s = null;
		try {
			try {
				s = new DatagramSocket();
                // 20s timeout
				s.setSoTimeout(20000);

				// The body is the host bytes followed by the payload bytes; a 3-byte host and a
				// 5-byte payload give 8 bytes of content.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				buffer.write(this.host.getBytes());
				buffer.write(this.payload);
				byte[] content = buffer.toByteArray();

				buffer = new ByteArrayOutputStream();
				// The two-byte length prefix comes before the content, so the 8-byte example
				// becomes a 10-byte datagram.
				buffer.write(ByteUtils.toBytes(content.length, 2));
				buffer.write(content);
				byte[] data = buffer.toByteArray();

				String host_name = null;
				int port = 0;
                // Only an exact match with STRINGS[1] goes to the secondary address and port; any
                // other host string goes to the primary.
                if (STRINGS[1].equals(this.host)) {
					host_name = ServiceInterface.secondaryHost;
					port = ServiceInterface.secondaryPort;
				} else {
					host_name = ServiceInterface.primaryHost;
					port = ServiceInterface.primaryPort;
				}

                // The name is resolved inside the try, so an unknown host (an IOException subtype)
                // also leads to saving the report.
                DatagramPacket p =
                        new DatagramPacket(data, data.length, InetAddress.getByName(host_name),
                                port);
                s.send(p);
			} catch (SocketException e) {
				Logger.warn();
				String msg = new String(this.payload);
				new StringBuilder(STRINGS[0]).append(msg).toString();
				Logger.verbose();

				UnsentReports.add(AppConstants.appContext, this.host, msg);
			} catch (IOException e) {
				Logger.warn();
				String msg = new String(this.payload);
				new StringBuilder(STRINGS[0]).append(msg).toString();
				Logger.verbose();

                UnsentReports.add(AppConstants.appContext, this.host, msg);
			}
		} finally {
			if (s != null)
				s.close();
		}
	}
}
