/*
 * Application subclass that, at process start, starts push, creates folders on external storage,
 * sizes an in-memory bitmap cache and reads startup settings. It exposes all of this through
 * static members. The static getters build the shared Volley queue and placeholder bitmaps on
 * first use from the context saved in onCreate, so none of them may be called before onCreate has
 * run.
 */
package com.elvevia.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.LruCache;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvevia.model.UserModel;
import com.elvevia.util.DeviceUtil;
import com.elvevia.util.PreferencesUtil;
import com.example.fsl.R;

import java.io.File;

@SuppressLint("NewApi")
public class FslApplication extends Application {
  /**
   * Set in onCreate; every static helper below depends on it.
   */
  private static Context context;

  private static RequestQueue requestQueue;

  private static LruCache<String, Bitmap> mMemoryCache;

  public static Bitmap defaultBitmap = null;

  public static Bitmap errorBitmap = null;

  public static final String APK_PATH = "/fsl/update/";

  public static final String IMG_PATH = "/fsl/image/";

  public static final String VIDEO_PATH = "/fsl/video/";

  public static final String ROOTDIRPATH = "/fsl/";

  public static final String CACHE_PATH = "/fsl/cache/";

  public static boolean autoLoad = true;

  public static boolean isWifi = false;

  public static String IMEI = "";

  public static UserModel loginUser;

  @Override
  public void onCreate() {
    super.onCreate();
    JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
    JPushInterface.init(this); // 初始化 JPush

    context = this;
    createRootDirectory();
    // The cache gets a quarter of the heap limit, in bytes; with a 256 MB limit, cacheSize is
    // 67,108,864 bytes, i.e. 64 MB.
    final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    final int cacheSize = maxMemory / 4;

    mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
      @SuppressLint("NewApi")
      protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
      }
    };

    // parseBoolean is true only for "true", ignoring case, so a missing or different value sets
    // autoLoad to false despite its true default.
    autoLoad = Boolean.parseBoolean(PreferencesUtil
        .getStringByKey(context, "auto_load"));
    // Read once at startup; nothing here updates it when the connection changes.
    isWifi = DeviceUtil.isWifiConnected(context);
    // Any failure, such as a missing phone permission, is swallowed, and IMEI stays empty.
    try {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      IMEI = tm.getDeviceId();
    } catch (Exception e) {
    }
  }

  private void createRootDirectory() {
    // Each folder is created only when it is absent or not a directory; mkdirs also builds missing
    // parents, and its result is ignored.
    File filedir = new File(Environment.getExternalStorageDirectory() + "//fsl/");
    if (!filedir.exists() || !filedir.isDirectory()) {
      filedir.mkdirs();
    }
    filedir = new File(Environment.getExternalStorageDirectory()
        + "//fsl/image/");
    if (!filedir.exists() || !filedir.isDirectory()) {
      filedir.mkdirs();
    }
    filedir = new File(Environment.getExternalStorageDirectory()
        + "//fsl/video/");
    if (!filedir.exists() || !filedir.isDirectory()) {
      filedir.mkdirs();
    }
    filedir = new File(Environment.getExternalStorageDirectory() + APK_PATH);
    if (!filedir.exists() || !filedir.isDirectory()) {
      filedir.mkdirs();
    }
  }

  public static Context getContext() {
    return context;
  }

  /**
   * Built on first use from the saved context; the null check is not synchronized.
   */
  public static RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context);
    }
    return requestQueue;
  }

  public static Bitmap getDefaultBitmap() {
    // Decoded again when it was never loaded or has been recycled, so callers get a usable bitmap.
    if (defaultBitmap == null || defaultBitmap.isRecycled()) {
      defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
          R.drawable.pic_loading);
    }
    return defaultBitmap;
  }

  public static Bitmap getErrorBitmap() {
    if (errorBitmap == null || errorBitmap.isRecycled()) {
      errorBitmap = BitmapFactory.decodeResource(context.getResources(),
          R.drawable.pic_nopicture);
    }
    return errorBitmap;
  }

  public static Bitmap getBitmapFromMemoryCache(String key) {
    return mMemoryCache.get(key);
  }

  public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
    if (key != null && bitmap != null) {
      // The first bitmap stored under a key wins; later puts for that key are dropped.
      if (getBitmapFromMemoryCache(key) == null) {
        mMemoryCache.put(key, bitmap);
      }
    }
  }

  public static void removeBitmapToMemoryCache(String key) {
    if (key == null) {
      System.out.println("key 为null ");
    } else {
      // The removed bitmap is recycled, so no caller may draw a bitmap it earlier fetched under
      // this key.
      Bitmap mBitmap = mMemoryCache.remove(key);
      if (mBitmap != null && !mBitmap.isRecycled()) {
        mBitmap.recycle();
        System.gc();
        System.out.println("删除了: " + key);
      }
    }
  }

}
