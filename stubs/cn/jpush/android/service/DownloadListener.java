/* Stands in for the push SDK: told how a download goes. */
package cn.jpush.android.service;

interface DownloadListener {
  void onProgress(long receivedSize, long totalSize);

  void onSuccess(String filePath, boolean isSilentType);

  void onFinish(int state);
}
