/*
 * Plain holder that pairs a bitmap with its source URL and the view meant to show it.
 */
package com.elvevia.http;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapResponse {
  public Bitmap bitmap;

  public String url;

  public View view;

  public BitmapResponse() {
    super();
  }

  public BitmapResponse(Bitmap b, String u, View v) {
    super();
    this.bitmap = b;
    this.url = u;
    this.view = v;
  }
}
