/*
 * Checks a server for a newer build, asks the user, downloads the APK to external storage,
 * verifies it and opens the installer. checkVersion makes the network call on a new thread and
 * reports through what codes posted to the handler. The handler closes the wait dialog and then
 * reacts on the thread that built this object. A newer version code shows the notice dialog, whose
 * confirm button starts the download thread; that thread writes the file, compares its package
 * name and signatures with the running app, and posts success or failure. The newModel and
 * cancelUpdate fields carry state between these steps.
 */
package com.elvevia.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvevia.http.HttpUtil;
import com.elvevia.model.UpdateModel;
import com.example.fsl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class UpdateManager {

  /**
   * Parsed server reply; showNoticeDialog reads its description, so it must be set before
   * NOTICEDIALOG is posted.
   */
  private UpdateModel newModel;

  private int newVersionCode;

  /**
   * Written by the cancel button on the UI thread and read by the download thread, hence volatile.
   */
  private volatile boolean cancelUpdate = false;

  private Context context;

  private Thread thread;

  private ProgressBar mUpdateProgressBar;

  private Dialog mDownloadDialog;

  private ProgressDialog waitDialog;

  private static final int NOTICEDIALOG = 1;

  private static final int DOWNLOAD_SUCCESS = 2;

  private static final int DOWNLOAD_FAIL = 3;

  private static final int CHECK_FAIL = 4;

  private static final int NO_NOTICEDIALOG = -1;

  /**
   * Bound to the looper of the thread that constructs this object; each message first cancels a
   * showing wait dialog, then its what code picks the reaction.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (waitDialog != null) {
        if (waitDialog.isShowing()) {
          waitDialog.cancel();
        }
      }
      switch (msg.what) {
        case NOTICEDIALOG: {
          showNoticeDialog();
          break;
        }
        case DOWNLOAD_SUCCESS: {
          openFile();
          break;
        }
        case DOWNLOAD_FAIL: {
          Toast.makeText(context, "文件下载失败！", Toast.LENGTH_LONG).show();
          break;
        }
        case CHECK_FAIL: {
          Toast
              .makeText(context, "网络请求失败，请检查您的网络!",
                  Toast.LENGTH_LONG).show();
          break;
        }
        case NO_NOTICEDIALOG: {
          Toast.makeText(context, "现在是最新的版本，无需更新!",
              Toast.LENGTH_LONG).show();
          break;
        }
      }
      super.handleMessage(msg);
    };
  };

  public UpdateManager(Context context) {
    this.context = context;
    waitDialog = new ProgressDialog(context);
  }

  /**
   * check == 1 stays quiet when the app is current, and check == 2 also shows a cancelable wait
   * dialog. Any other value reports "up to date" by toast, without the dialog.
   */
  public void checkVersion(int check) {
    thread = new Thread() {
      // One Message per run, sent at most once.
      Message msg = new Message();

      @Override
      public void run() {
        int versionCode = getVersionCode();
        try {
          String upData = HttpUtil
              .postParams(
                  "http://www.update-host.example/index.php/Public/doplogin.html", null);
          if (upData != null) {
            newModel = UpdateParseHelper.getUpdateModelBYParseJson(upData);
            if (newModel != null) {
              newVersionCode = newModel.versionCode;
            }
            // With installed code 5, a reply code of 6 shows the notice dialog, while 5 gives the
            // up-to-date toast unless check is 1.
            if (newVersionCode > versionCode) {
              msg.what = NOTICEDIALOG;
              handler.sendMessage(msg);
            } else if (check != 1) {
              msg.what = NO_NOTICEDIALOG;
              handler.sendMessage(msg);
            }
          } else {
            msg.what = CHECK_FAIL;
            handler.sendMessage(msg);
          }
        } catch (IOException e) {
          e.printStackTrace();
          msg.what = CHECK_FAIL;
          handler.sendMessage(msg);
        }
      }
    };
    thread.start();
    if (check == 2) {
      waitDialog.setMessage("检查中,请等待...");
      waitDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
      waitDialog.show();
    }
  }

  /**
   * 获取当前版本号
   * 
   * @return 当前应用的版本号
   */
  private int getVersionCode() {
    // Falls back to 1 when the package lookup fails.
    int versionCode = 1;
    try {
      // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
      versionCode = context.getPackageManager().getPackageInfo(
          "com.elvevia", 1).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * 更新软件
   */
  public void showNoticeDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder
        .setTitle("软件更新")
        .setMessage("亲，软件现在有新版本，需要更新吗？\n\n新版本特征:\n" + newModel.description)
        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // 显示下载对话框
            dialog.dismiss();
            showDownloadDialog();
          }
        }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // 取消更新
            dialog.dismiss();
          }
        });
    Dialog noticeDialog = builder.create();
    noticeDialog.show();
  }

  private void showDownloadDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("正在更新");
    final LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.updateversion, null);
    mUpdateProgressBar = (ProgressBar) v.findViewById(R.id.updateProgressBar);
    builder.setView(v).setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelUpdate = true;
      }
    });
    mDownloadDialog = builder.create();
    mDownloadDialog.show();
    // Reset before the thread starts, so an earlier cancel does not stop this download.
    cancelUpdate = false;
    downloadApk();
  }

  /**
   * 下载apk文件
   */
  private void downloadApk() {
    new DownloadApkThread().start();
  }

  private class DownloadApkThread extends Thread {
    Message msg = new Message();

    @Override
    public void run() {
      URL url;
      FileOutputStream fos = null;
      InputStream is = null;
      try {
        url = new URL(
            "http://www.update-host.example/index.php/Public/doplogin.html"
                + "upload/update/gzzy.apk");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        is = conn.getInputStream();
        File file = new File(Environment.getExternalStorageDirectory()
            + "//fsl/update/fsl.apk");
        if (!file.exists()) {
          file.createNewFile();
        }
        fos = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int lenght = 0;
        // Copies in 1024-byte chunks and checks the cancel flag after each write, so a cancel
        // takes effect within one chunk.
        while ((lenght = is.read(buf)) != -1) {
          fos.write(buf, 0, lenght);
          if (cancelUpdate) {
            break;
          }
        }
        // A cancelled download leaves no partial file and posts no message; the finally block
        // still dismisses the dialog.
        if (cancelUpdate) {// 判断是否取消更新，取消下载就退出
          file.delete();
          return;
        }
        fos.flush();
        fos.close();
        // Only a file that passes the package and signature check is kept and opened; any other is
        // deleted and reported as a failure.
        if (isSignedLikeInstalledApp(file)) {
          msg.what = DOWNLOAD_SUCCESS;
        } else {
          file.delete();
          msg.what = DOWNLOAD_FAIL;
        }
        handler.sendMessage(msg);
      } catch (Exception e) {
        msg.what = DOWNLOAD_FAIL;
        handler.sendMessage(msg);
        e.printStackTrace();
      } finally {
        mDownloadDialog.dismiss();
        try {
          if (fos != null) {
            fos.close();
          }
          if (is != null) {
            is.close();
          }
        } catch (Exception e2) {
        }
      }
    }
  }

  // 下载的apk须与当前应用包名一致且签名相同
  private boolean isSignedLikeInstalledApp(File apkFile) {
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo archive = pm.getPackageArchiveInfo(
          apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
      // Rejects an unreadable archive, one with no signatures, or one whose package name differs
      // from the running app.
      if (archive == null || archive.signatures == null
          || archive.signatures.length == 0
          || !context.getPackageName().equals(archive.packageName)) {
        return false;
      }
      PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_SIGNATURES);
      // Arrays.equals needs the same signatures in the same order.
      return Arrays.equals(archive.signatures, installed.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  // 以新任务打开下载好的apk文件
  private void openFile() {
    // The same path the download thread writes to.
    File file = new File(Environment.getExternalStorageDirectory()
        + "//fsl/update/fsl.apk");
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // 执行动作
    intent.setAction(Intent.ACTION_VIEW);
    // 执行的数据类型
    intent.setDataAndType(Uri.fromFile(file),
        "application/vnd.android.package-archive");
    context.startActivity(intent);
  }
}
