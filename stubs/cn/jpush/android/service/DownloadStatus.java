/* Stands in for the push SDK: how a download ended. */
package cn.jpush.android.service;

final class DownloadStatus {
  static final int FAILED = 1;

  static boolean isFailed(int state) {
    return state == FAILED;
  }
}
