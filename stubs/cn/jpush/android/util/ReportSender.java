/* Stands in for the push SDK: sends a report over UDP, tagged with the app's package. */
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

import org.json.JSONObject;

public class ReportSender {
  public static void send(Context context, JSONObject report) {
    ServiceInterface.sendReport(context.getPackageName(), report.toString().getBytes());
  }
}
