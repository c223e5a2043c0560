/*
 * Callback pair that receives a ResponseOwn on request failure or success.
 */
package com.elvevia.http;

public interface RequestListener {
  public void onRequestError(ResponseOwn err);

  public void onRequestSuccess(ResponseOwn ret);
}
