/* Stands in for the push SDK: string checks. */
package cn.jpush.android.util;

public class StringUtils {
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
