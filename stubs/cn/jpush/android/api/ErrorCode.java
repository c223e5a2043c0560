/* Stands in for the push SDK: result codes given to callbacks. */
package cn.jpush.android.api;

public class ErrorCode {
  public static final int TIMEOUT = 1;
}
