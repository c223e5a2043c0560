/*
 * A ReportTask that, depending on its action string, gathers record, array or object data and
 * sends it through ReportSender, wrapped with device information. One action merges all three
 * kinds into a single status payload carrying a timing field and a device summary, and skips the
 * send when matchesSavedState finds nothing changed. The last sent values live in static fields of
 * PushService, so the comparison holds across separate reporter instances. Nothing is sent when
 * PushService.reportEnabled is false, and finish() runs after every execute, whatever the outcome.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.report.ReportTask;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportSender;
import cn.jpush.android.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushStatusReporter extends ReportTask
{

  private static final String[] strings;

  /**
   * Supplies the application context for DeviceInfo and ReportSender.
   */
  final PushService service;

  static
  {
    String[] decoded = new String[16];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    decoded[6] = decode("");
    decoded[7] = decode("");
    decoded[8] = decode("");
    decoded[9] = decode("");
    decoded[10] = decode("");
    decoded[11] = decode("");
    decoded[12] = decode("");
    decoded[13] = decode("");
    decoded[14] = decode("");
    decoded[15] = decode("");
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
        key = 75;
        break;
      case 1:
        key = 95;
        break;
      case 2:
        key = 55;
        break;
      case 3:
        key = 56;
        break;
      default:
        key = 113;
        break;
      }
      chars[i] = (char) (key ^ chars[i]);
      i++;
    }
    return new String(chars).intern();
  }

  PushStatusReporter(PushService service, Context context, String action, boolean withStatistics, boolean withUnsent)
  {
    super(context, action, withStatistics, withUnsent);
    this.service = service;
  }

  // Returns true when the collected data is the same as the data last reported
  private static boolean matchesSavedState(JSONArray recordData, JSONArray arrayData, String objectData)
  {
    // Object data matches when both it and the saved value are empty, or when the two are equal
    // strings.
    if (StringUtils.isEmpty(objectData))
    {
      if (!StringUtils.isEmpty(PushService.lastObjectData))
      {
        return false;
      }
    } else
    if (!objectData.equals(PushService.lastObjectData))
    {
      return false;
    }
    // With no saved array, only a null or empty current array matches. With a saved array, the
    // current one must be non-empty and have the same toString text.
    if (StringUtils.isEmpty(PushService.lastArrayData))
    {
      if (arrayData != null && arrayData.length() != 0)
      {
        return false;
      }
    } else
    {
      if (arrayData == null)
      {
        return false;
      }
      if (arrayData.length() == 0)
      {
        return false;
      }
      if (!PushService.lastArrayData.equals(arrayData.toString()))
      {
        return false;
      }
      Logger.debug();
    }
    if (StringUtils.isEmpty(PushService.lastRecordKey))
    {
      if (recordData != null && recordData.length() != 0)
      {
        return false;
      }
    } else
    {
      if (recordData == null)
      {
        return false;
      }
      if (recordData.length() == 0)
      {
        return false;
      }
      try
      {
        // Records are compared only by a key field of the first element. If that key is empty, the
        // records count as matching.
        String recordKey = ((JSONObject)recordData.get(0)).optString(strings[1]);
        if (!StringUtils.isEmpty(recordKey) && !recordKey.equals(PushService.lastRecordKey))
        {
          return false;
        }
      }
      catch (Exception exception)
      {
        // A first element that is not a JSONObject lands here, and the data is treated as changed,
        // so the report is sent.
        return false;
      }
    }
    return true;
  }

  @Override
  public final void execute()
  {
    try
    {
      if (!PushService.reportEnabled)
      {
        return;
      }
      // Each action sends one kind of data. The report is skipped if wrapData returns null or an
      // empty object.
      if (action.equals(strings[8]))
      {
        JSONArray arrayData = getArrayData();
        JSONObject jsonobject = DeviceInfo.wrapData(strings[9], arrayData);
        if (jsonobject != null && jsonobject.length() > 0)
        {
          ReportSender.send(service.getApplicationContext(), jsonobject);
          (new StringBuilder(strings[3])).append(jsonobject).toString();
          Logger.debug();
        }
      } else
      if (action.equals(strings[11]))
      {
        JSONArray recordData = getRecordData();
        JSONObject jsonobject = DeviceInfo.wrapData(strings[4], recordData);
        if (jsonobject != null && jsonobject.length() > 0)
        {
          ReportSender.send(service.getApplicationContext(), jsonobject);
          (new StringBuilder(strings[7])).append(jsonobject.toString().getBytes().length).toString();
          Logger.debug();
          (new StringBuilder(strings[3])).append(jsonobject).toString();
          Logger.debug();
        }
      } else
      if (action.equals(strings[0]))
      {
        String objectData = getObjectData();
        if (objectData != null && !"".equals(objectData))
        {
          try
          {
            // Object data must parse as a single JSON object. If it fails to parse, a warning is
            // logged and nothing is sent.
            JSONObject jsonobject = new JSONObject(objectData);
            JSONArray objects = new JSONArray();
            objects.put(jsonobject);
            JSONObject jsonobject1 = DeviceInfo.wrapData(strings[12], objects);
            if (jsonobject1 != null && jsonobject1.length() > 0)
            {
              ReportSender.send(service.getApplicationContext(), jsonobject1);
              (new StringBuilder(strings[3])).append(jsonobject1).toString();
              Logger.debug();
            }
          }
          catch (JSONException jsonexception)
          {
            jsonexception.getMessage();
            Logger.warn();
          }
        }
      } else
      if (action.equals(strings[13]))
      {
        JSONArray recordData = getRecordData();
        JSONArray arrayData = getArrayData();
        JSONArray objects = new JSONArray();
        String objectData = getObjectData();
        // Unchanged data is only logged, and the saved state is left as it is.
        if (matchesSavedState(recordData, arrayData, objectData))
        {
          Logger.debug();
        } else
        {
          if (objectData != null && !"".equals(objectData))
          {
            try
            {
              objects.put(new JSONObject(objectData));
            }
            catch (Exception exception)
            {
              // If the object text cannot be parsed, only the object part is dropped, and record
              // and array data are still sent.
              objects = null;
            }
          }
          JSONObject jsonobject = new JSONObject();
          try
          {
            jsonobject.put(strings[6], strings[5]);
            // Seconds since start are appended to the prefix. For example, a start of 1000 and a
            // current time of 1600 give the prefix followed by 600. Math.abs keeps the value
            // positive if the clock is earlier than the start.
            jsonobject.put(strings[10], PushService.reportPrefix + Math.abs(System.currentTimeMillis() / 1000L - PushService.startTimeSeconds));
            jsonobject.put(strings[15], DeviceInfo.getSummary(service.getApplicationContext()));
            if (recordData != null && recordData.length() > 0)
            {
              jsonobject.put(strings[2], recordData);
              // Each saved value is updated only when its part goes into the payload, and this
              // happens before send is called.
              PushService.lastRecordKey = ((JSONObject)recordData.get(0)).optString(strings[1]);
            }
            if (arrayData != null && arrayData.length() > 0)
            {
              jsonobject.put(strings[14], arrayData);
              PushService.lastArrayData = arrayData.toString();
            }
            if (objects != null && objects.length() > 0)
            {
              jsonobject.put(strings[0], objects);
              PushService.lastObjectData = objectData;
            }
            // A JSONException raised while the payload is built is caught right below, so that
            // report is dropped without being logged.
            ReportSender.send(service.getApplicationContext(), jsonobject);
          }
          catch (JSONException jsonexception)
          {
          }
        }
      }
    }
    catch (Exception exception)
    {
      Logger.error();
    }
    finally
    {
      // Runs on every path, including the early return when reporting is disabled.
      finish();
    }
  }
}
