/* Stands in for the push SDK: byte conversions. */
package cn.jpush.android.util;

public class ByteUtils {
  // The low `count` bytes of value, most significant first.
  public static byte[] toBytes(int value, int count) {
    byte[] bytes = new byte[count];
    for (int i = 0; i < count; i++) {
      bytes[i] = (byte) (value >> (8 * (count - 1 - i)));
    }
    return bytes;
  }
}
