/*
 * Runs one push session on its own thread. run() closes any handle left from an earlier session,
 * opens a new connection through PushProtocol, resolves the server host and connects. It then
 * loads or requests credentials and calls exchangeWithServer(), which logs in, reads the server
 * time from the reply, stores it, and records login statistics in PushDatabase. On a login result
 * of 0 or 9999, run() loops on RecvPush and passes positive results to the service until an error,
 * an interrupt or a stop. The service's connectionHandle is shared by both methods and treated as
 * closed when 0.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.AppConstants;
import cn.jpush.android.data.PushDatabase;
import cn.jpush.android.data.PushRecord;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.Preferences;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushThread extends Thread {
    /**
     * Filled once by the static initializer before any instance runs, so every STRINGS[k] below is
     * the decoded entry at position k of the encoded array.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Owning service, whose connectionHandle field holds the connection this thread opens, uses
     * and closes.
     */
    final PushService service;
	/**
	 * Checked before each RecvPush call; volatile makes a write from another thread visible to the
	 * loop.
	 */
	private volatile boolean stopped = false;
	/**
	 * Set false in run() once the receive loop ends.
	 */
	boolean active = true;

    public PushThread(PushService service) {
        this.service = service;
    }

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String value) {
        // The key is chosen by position modulo 5: chars 0..4 use 44, 18, 90, 92, 125, and char 5
        // wraps back to 44. XOR is its own inverse, so the same routine maps both ways.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the login result code. It stays -1 when no handle is open; otherwise it is
     * LogPushWithBack's return. Both this method and run() treat 0 and 9999 as success. It throws
     * NoSuchAlgorithmException if the digest named by STRINGS[18] is unavailable.
     */
    private int exchangeWithServer() throws NoSuchAlgorithmException {
		byte[] bt = null;
		// Reply buffer filled by LogPushWithBack; its fixed 128-byte size is the limit the
		// string-length check below tests against.
		byte[] b = new byte[128];
		int n, t, i , ii;
        int ret = -1; // default fail
        long start, duration;
        String lr_tag = "";
        boolean is_lr_failed = false;
        boolean is_lr_faster = false;
        boolean is_lr_fast = false;
        boolean is_lr_slow = false;

		StringBuilder sb = new StringBuilder();
		MessageDigest md = MessageDigest.getInstance(STRINGS[18]);
		// getBytes() uses the platform default charset, so for non-ASCII passwords the digest
		// depends on that charset.
		bt = md.digest(PushService.password.getBytes());
		// Each digest byte is formatted with STRINGS[41] and appended in order, giving the
		// credential string passed to the login call.
		for (byte aBt : bt) {
			sb.append(String.format(STRINGS[41], aBt));
		}

		String calc = sb.toString();
		String.format(STRINGS[19], PushService.userId, calc);
		Logger.verbose();
		
		String[] arr = STRINGS[22].split(STRINGS[33]);
		// Packs three integer parts one byte apart: parts 1, 2 and 3 give (1<<16)+(2<<8)+3 =
		// 66051.
		int api = (Integer.parseInt(arr[0]) << 16) + (Integer.parseInt(arr[1]) << 8) + Integer.parseInt(arr[2]);
		
        if (this.service.connectionHandle != 0) {
            Logger.verbose();
            String device_tag = DeviceInfo.getDeviceTag(this.service.getApplicationContext());
            // Only the native login call is timed; the duration feeds the speed buckets below.
            start = System.currentTimeMillis();
            ret = PushProtocol.LogPushWithBack(this.service.connectionHandle, b,
                    PushService.userId, calc, AppConstants.loginTag, api);
            // lr_tag is the key of the statistics row, and it includes ret, so each distinct
            // result code gets its own row.
            lr_tag = device_tag + ""
                    + ret + "" + PushService.getVersion() + ""
                    + DeviceInfo.getPlatformInfo();
            long end = System.currentTimeMillis();
            duration = end - start;

            new StringBuilder(STRINGS[14]).append(lr_tag).append(STRINGS[38])
                    .append(end).append(STRINGS[16]).append(start)
                    .append(STRINGS[20]).append(duration).toString();
            Logger.verbose();

            if (0 == ret || (9999 == ret)) { 
                // succeed
                i = DeviceInfo.readCommand(b);
                n = DeviceInfo.readLength(b);

                new StringBuilder(STRINGS[17]).append(ret).append(STRINGS[24]).append(i)
                        .append(STRINGS[31]).append(n).toString();
                Logger.debug();

                new StringBuilder(STRINGS[15])
                        .append(PushService.dumpBytes(b, n)).toString();
                Logger.debug();

                if (n < 34) {
                    Logger.error(STRINGS[2], STRINGS[32] + n + STRINGS[29]);
                }

                // two-byte status at offset 20
                t = 0;
                for (ii = 0; ii < 2; ++ii) {
                    // Big-endian read with & 0xFF to stop sign extension: bytes 0x01 and 0x02 at
                    // offsets 20 and 21 give (1<<8)+2 = 258.
                    t = (t << 8) + (b[ii + 20] & 0xFF);
                }

                // Only a zero status leads to reading the time fields and the string.
                if (t == 0) {
                    long ctime = 0;
                    for (i = 0; i < 4; ++i) {
                        // Four bytes at offsets 22..25 build a long, so a top byte of 0x80 or more
                        // still gives a positive value.
                        ctime = (ctime << 8) + (b[i + 22] & 0xFF);
                    }

                    new StringBuilder(STRINGS[25]).append(ctime).toString();
                    Logger.debug();

                    t = 0;
                    for (i = 0; i < 2; ++i) {
                        t = (t << 8) + (b[i + 26] & 0xFF);
                    }

                    new StringBuilder(STRINGS[35]).append(t).toString();
                    Logger.debug();

                    // length of the string that follows
                    t = 0;
                    for (i = 0; i < 2; ++i) {
                        t = (t << 8) + (b[i + 28] & 0xFF);
                    }

                    // The string starts at offset 30 and is followed by a 4-byte time, so it must
                    // end by b.length - 4. With 128 bytes the largest length accepted is 94
                    // (30+94+4 = 128).
                    if (t < 0 || 30 + t + 4 > b.length) {
                        Logger.error();
                    } else {
                        byte[] msgBytes = new byte[t];
                        for (i = 0; i < msgBytes.length; ++i) {
                            msgBytes[i] = (byte) (b[i + 30] & 0xFF);
                        }

                        // Built with the platform default charset.
                        String live_msg = new String(msgBytes);
                        new StringBuilder(STRINGS[34])
                                .append(live_msg).toString();
                        Logger.debug();

                        // index after the string
                        i = 30 + t;

                        long serverTime = 0;
                        for (t = 0; t < 4; ++t) {
                            // The time is the 4 bytes right after the string: with t = 10 they sit
                            // at offsets 40..43.
                            serverTime = (serverTime << 8) + (b[t + i] & 0xFF);
                        }

                        // i now equals 30 + t + 4, the bytes parsed; t = 10 gives 44, which is
                        // compared with the length n read from the header.
                        i += 4;

                        // compare parsed size with the reported length
                        if (i != n) {
                            new StringBuilder(STRINGS[21]).append(i).append(STRINGS[26]).append(n).toString();
                            Logger.debug();
                        } else {
                            Logger.debug();
                        }

                        // Server time and the local second it arrived are kept as a pair, both in
                        // PushService statics and in Preferences under STRINGS[37] and
                        // STRINGS[30].
                        PushService.serverTime = serverTime;
                        Logger.verbose(
                                STRINGS[2],
                                new StringBuilder(11).append(STRINGS[43]).append(serverTime).toString());
                        PushService.serverTimeReceivedAt = (System
                                .currentTimeMillis() / 1000L);
                        new StringBuilder(STRINGS[42]).append(PushService.serverTime)
                                .append(STRINGS[40]).append(PushService.serverTimeReceivedAt).toString();
                        Logger.verbose();

                        Preferences.putLong(this.service.getApplicationContext(), STRINGS[37], PushService.serverTime);
                        Preferences.putLong(this.service.getApplicationContext(), STRINGS[30], PushService.serverTimeReceivedAt);
                    }

                }
            } else {
                // Any code other than 0 or 9999 marks the attempt failed, so the speed buckets
                // stay false and the failure counter gains 1.
                is_lr_failed = true;

                Logger.error(STRINGS[2], STRINGS[28] + ret);
                new StringBuilder(STRINGS[23]).append(lr_tag).toString();
                Logger.verbose();
            }

            Logger.debug();
            is_lr_faster = false;
            is_lr_fast = false;
            is_lr_slow = false;
            // A successful login sets exactly one bucket: up to 1000 ms is fastest, over 1000 up
            // to 3000 is fast, over 3000 is slow; 2500 ms sets only is_lr_fast.
            if (!is_lr_failed) {
                if (duration <= 1000)
                    is_lr_faster = true;
                if (duration > 1000 && duration <= 3000)
                    is_lr_fast = true;
                if (duration > 3000)
                    is_lr_slow = true;
            }

            // counts failed attempts
            int add = 0;
            if (is_lr_failed)
                add = 1;

            // Statistics are kept per lr_tag: an existing row has each counter raised, and a new
            // row starts from this attempt.
            PushDatabase db = new PushDatabase(this.service.getApplicationContext());
            if (db != null) {
                db.open();

                if (db.exists(lr_tag)) {
                    new StringBuilder(STRINGS[36]).append(lr_tag)
                            .append(STRINGS[39]).toString();
                    Logger.debug();
                    PushRecord r = null;
                    Cursor c = null;
                    try {
                        c = db.query(lr_tag);
                        if (c == null) {
                            Logger.error();
                        }

                        r = PushDatabase.fromCursor(c);
                        if (r != null) {
                            // Each counter is the stored value plus this attempt's 0 or 1; the
                            // total rises by 1 and the last counter is written back unchanged.
                            db.update(lr_tag,
                                    device_tag,
                                    PushService.getVersion(), DeviceInfo.getPlatformInfo(),
                                    "" + ret, add + r.getFailureCount(),
                                    1 + r.getTotalCount(), (is_lr_faster ? 1 : 0) + r.getFastCount(),
                                    (is_lr_fast ? 1 : 0) + r.getMediumCount(),
                                    (is_lr_slow ? 1 : 0) + r.getSlowCount(), 0 + r.getOtherCount());
                        } else {
                            Logger.error();
                        }
                    } catch (Exception e) {
                    } finally {
                        if (c != null)
                            c.close();
                    }
                } else {
                    new StringBuilder(STRINGS[36]).append(lr_tag)
                            .append(STRINGS[27]).toString();
                    Logger.debug();
                    // New tag: the counters hold this attempt alone, with a total of 1.
                    db.insert(lr_tag, device_tag,
                            PushService.getVersion(), DeviceInfo.getPlatformInfo(),
                            "" + ret, add, 1, (is_lr_faster ? 1 : 0),
                            (is_lr_fast ? 1 : 0),
                            (is_lr_slow ? 1 : 0), 0);
                }

                db.close();
            }
        }

        String.format(STRINGS[44], ret);
        Logger.verbose();
        
    	return ret;
    }

    /**
     * The order is: close the old handle, prepare, open, resolve, InitPush, credentials, login,
     * then receive. Each path that gets past connection setup ends by closing the handle and
     * calling onConnectionClosed.
     */
    @Override
	public final void run() {
    	new StringBuilder(STRINGS[0]).append(this.getId()).toString();
    	Logger.debug();
    	
    	PushService.resetState(); 
    	
        int exchange_result = 0;
        // A handle left from an earlier session is closed first. A failure here is only logged, so
        // the new connection is still attempted.
        try {
            if (this.service.connectionHandle != 0) {
            	Logger.error();
                
                this.service.connectionHandle = PushProtocol.Close(this.service.connectionHandle);
            }
        } catch (Exception e) {
        	Logger.verbose();
        }

		try {
    	    this.service.prepareConnection();
			// prepareConnection runs before InitConn; the new handle is stored on the service for
			// exchangeWithServer and the receive loop.
			this.service.connectionHandle = PushProtocol.InitConn();

            // If the host resolves, serverIp is replaced by its address; on UnknownHostException
            // the previous serverIp is kept.
            if (null != PushService.serverHost) {
                try {
                    PushService.serverIp = InetAddress.getByName(PushService.serverHost).getHostAddress();
                    new StringBuilder(STRINGS[12]).append(PushService.serverIp)
                            .append(STRINGS[10]).append(PushService.serverHost).toString();
                    Logger.verbose();
                } catch (UnknownHostException e) {
                }
            }

            new StringBuilder(STRINGS[6]).append(PushService.serverIp)
                    .append(STRINGS[9]).append(PushService.serverPort).toString();
            Logger.verbose();
            int init_ret = PushProtocol.InitPush(this.service.connectionHandle, PushService.serverIp, PushService.serverPort);
			// A nonzero InitPush result skips login: the handle is closed and
			// onConnectionClosed(0) is reported.
			if (init_ret != 0) {
				new StringBuilder(STRINGS[7]).append(this.getId()).toString();
				Logger.verbose();
	            if (this.service.connectionHandle != 0) {
	            	Logger.error();
					this.service.connectionHandle = PushProtocol.Close(this.service.connectionHandle);
	            }
				this.service.onConnectionClosed(0);
			} else {
				String.format(STRINGS[3], init_ret);
				Logger.verbose();
				
	    		// Credentials are loaded at most until one load succeeds, since the static flag
	    		// keeps the result across sessions.
	    		if (!PushService.credentialsLoaded) {
	    			PushService.credentialsLoaded = PushService.loadCredentials(this.service.getApplicationContext());
	    		}

				// requestCredentials is called, but login below still needs a nonzero userId; with
				// userId 0 the session closes without logging in.
				if (!PushService.credentialsLoaded || PushService.userId == 0 || PushService.password == null) {
					this.service.requestCredentials();
				}
								
				if (PushService.userId != 0) {
					exchange_result = this.exchangeWithServer();
                if (0 == exchange_result || (9999 == exchange_result)) {
                    // succeed, continue
                    Logger.info(STRINGS[2], STRINGS[5] + DeviceInfo
                                            .getConnectionSummary(this.service.getApplicationContext()));
                    // A successful login resets the service's failure count to 0.
                    this.service.setFailureCount(0);
                    if (PushService.refreshOnReceive) {
						this.service.refresh();
                    }

                    try {
                        // Errors from afterLogin are swallowed so the receive loop still starts.
                        this.service.afterLogin();
                    } catch (Exception e) {
                    }

                    if (9999 == exchange_result) {
                        this.service.scheduleCheck(6000);
                    }

                    this.service.notifyState(1, STRINGS[8]);

					// RecvPush waits with a timeout of 86400 (24*60*60). A positive result goes to
					// onPushReceived, -994 just loops again, and any other value ends the loop and
					// becomes exchange_result.
					while(!stopped) {
						int result = PushProtocol.RecvPush(this.service.connectionHandle,
								this.service.receiveBuffer,
								(24 * 60 * 60));
						exchange_result = result;
    					
    					String.format(STRINGS[1], result);
    					Logger.verbose();
    					
						if (result > 0) {
							if (PushService.refreshOnReceive) {
								this.service.refresh();
							}
							
							this.service.onPushReceived(result);
						} else if (result != -994) {
							// break for other err code
							break;
						}
						
						try {
							// Pauses 100 ms between receives; an interrupt also ends the loop.
							Thread.sleep(100);
				        } catch  (InterruptedException e) {
				        	Logger.warn();
				        	break;
				        }
    				}
			
    			this.active = false;
					
    			new StringBuilder(STRINGS[13]).append(this.getId()).toString();
    			Logger.info();
                } else {
                    Logger.info(STRINGS[2], STRINGS[11] + PushProtocol.GetEsg(this.service.connectionHandle));
					
					// After a failed login, a positive code calls onLoginRejected, a negative one
					// schedules a reconnect with delay 0, and 0 does neither.
					if (exchange_result > 0) {
						this.service.onLoginRejected();
					} else if (exchange_result < 0) {
						this.service.scheduleReconnect(0L);
					}						
                }
				} else {
					Logger.info(STRINGS[2], STRINGS[4] + this.getId());
				}
			
				// close the connection
				if (this.service.connectionHandle != 0) {
					Logger.error();

					
					this.service.connectionHandle = PushProtocol.Close(this.service.connectionHandle);
				}

				// Reports the last code: the login result, or the final RecvPush result when the
				// loop ran.
				this.service.onConnectionClosed(exchange_result);
			}
			
		} catch (Exception e) {
			// An exception in setup, login or receive closes the handle and reports
			// exchange_result, which is still 0 if the failure came before login.
			Logger.warn();
			if (this.service.connectionHandle != 0) {
				this.service.connectionHandle = PushProtocol.Close(this.service.connectionHandle);
			}
			this.service.onConnectionClosed(exchange_result);
		}
	}
}
