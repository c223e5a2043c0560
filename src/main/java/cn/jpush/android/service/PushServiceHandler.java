/*
 * Dispatches messages posted to the push service's handler by their what code, and turns each code
 * into a call on the PushService it holds. The codes from 1001 to 1008 cover shutting the service
 * down, stopping its worker thread, stopping the service, setting the connection state on or off,
 * timing out a pending tag or alias callback, and restarting the connection. Two codes read an
 * Integer id from message.obj, and any other code is only traced.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.CallbackInfo;
import cn.jpush.android.api.ErrorCode;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.util.Logger;

final class PushServiceHandler extends Handler
{

  /**
   * Constant text used for the shutdown state message and for log text, filled once by the static
   * block.
   */
  private static final String[] strings;

  /**
   * Service whose state and lifecycle every case acts on.
   */
  final PushService service;

  static
  {
    String[] decoded = new String[4];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    strings = decoded;
  }

  // Decodes an obfuscated string constant by XOR with a repeating five-value key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 32;
        break;
      case 1:
        key = 90;
        break;
      case 2:
        key = 101;
        break;
      case 3:
        key = 104;
        break;
      default:
        key = 109;
        break;
      }
      chars[i] = (char) (key ^ chars[i]);
      i++;
    }
    return new String(chars).intern();
  }

  PushServiceHandler(PushService service)
  {
    super();
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message)
  {
    int i = 0;
    super.handleMessage(message);
    switch (message.what)
    {
    // Tears the service down: cleanUp runs before stopSelf, then state 0 is reported with a fixed
    // message.
    case 1001:
      Logger.info();
      service.cleanUp();
      service.stopSelf();
      service.notifyState(0, strings[3]);
      break;
    case 1002:
      // The thread is stopped only if it exists and is still alive, so a repeated 1002 after it
      // has ended does nothing.
      if (service.workerThread != null && service.workerThread.isAlive())
      {
        service.stopWorkerThread();
      }
      break;
    case 1003:
      service.stopSelf();
      break;
    case 1004:
      service.updateConnectionState(true);
      break;
    case 1005:
      service.updateConnectionState(false);
      break;
    case 1006:
      try
      {
        // A null or non-Integer obj throws here and is swallowed, leaving i at 0 so the whole
        // timeout branch is skipped.
        i = (Integer) message.obj;
      }
      catch (Exception exception)
      {
      }
      if (i != 0)
      {
        CallbackInfo callbackinfo = ServiceInterface.getCallbackInfo(i);
        if (callbackinfo != null)
        {
          TagAliasCallback callback = callbackinfo.callback;
          if (callback != null)
          {
            // The caller gets TIMEOUT along with the alias and tags it originally sent.
            callback.gotResult(ErrorCode.TIMEOUT, callbackinfo.alias, callbackinfo.tags);
          }
        }
        // The entry is removed even when it had no callback, so each id times out at most once.
        ServiceInterface.removeCallbackInfo(i);
      }
      break;
    case 1007:
      Logger.warn();
      service.restartConnection();
      break;
    case 1008:
      {
        int j = 0;
        try
        {
          j = (Integer) message.obj;
        }
        catch (Exception exception)
        {
        }
        // The connection is restarted only if request j is still pending, so a request answered
        // before this message arrives causes no restart.
        if (service.isPendingRequest(j))
        {
          (new StringBuilder(strings[2])).append(j).append(strings[1]).append(message.what).toString();
          Logger.warn();
          service.restartConnection();
        }
        break;
      }
    default:
      (new StringBuilder(strings[0])).append(message.what).toString();
      Logger.trace();
      break;
    }
  }

}
