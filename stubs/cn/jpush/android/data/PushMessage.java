/* Stands in for the push SDK: a pushed message and the state of its download. */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {
  public String messageId;
  public String content;
  public String url;
  public String resourcePath;
  public boolean downloadSucceeded, downloadFailed, downloadFinished;

  public boolean isDownloadMessage() {
    return this instanceof DownloadMessage;
  }

  public boolean isDownloadTask() {
    return this instanceof DownloadTask;
  }

  public boolean isResourceMessage() {
    return !isDownloadMessage() && !isDownloadTask() && url != null;
  }
}
