/*
 * Stands in for the push SDK's log: calls without arguments are log points whose text was taken
 * out; the others go to the Android log while debug mode is on.
 */
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
  public static volatile boolean enabled;

  public static void trace() {
  }

  public static void verbose() {
  }

  public static void debug() {
  }

  public static void info() {
  }

  public static void warn() {
  }

  public static void error() {
  }

  public static void verbose(String tag, String msg) {
    log(Log.VERBOSE, tag, msg);
  }

  public static void debug(String tag, String msg) {
    log(Log.DEBUG, tag, msg);
  }

  public static void info(String tag, String msg) {
    log(Log.INFO, tag, msg);
  }

  public static void warn(String tag, String msg) {
    log(Log.WARN, tag, msg);
  }

  public static void error(String tag, String msg) {
    log(Log.ERROR, tag, msg);
  }

  private static void log(int priority, String tag, String msg) {
    if (enabled) {
      Log.println(priority, tag, msg);
    }
  }
}
