/* Stands in for the push SDK: a message whose url is a file to download and then open. */
package cn.jpush.android.data;

public class DownloadMessage extends PushMessage {
  public String filePath;
  public String fileAction;
  public String fileTarget;
  public boolean fileHandled;
}
