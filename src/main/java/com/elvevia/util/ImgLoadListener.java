/*
 * Callback pair for image downloads: one method on success, one on failure, each given the
 * BitmapResponse.
 */
package com.elvevia.util;

import com.elvevia.http.BitmapResponse;

/**
 * 用于获取下载的Bitmap对象的监听器
 */
public interface ImgLoadListener {
    public void afterDownLoad(BitmapResponse bitmapResponse);
    public void onDownLoadError(BitmapResponse bitmapResponse);
}
