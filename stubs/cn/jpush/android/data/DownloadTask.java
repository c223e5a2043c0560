/* Stands in for the push SDK: a file to download and keep. */
package cn.jpush.android.data;

public class DownloadTask extends PushMessage {
  public String savedPath;
}
