/*
 * Drives a countdown shown in a TextView, writing the whole seconds left on each tick and a fixed
 * finished text at the start and end. The static isFinished flag is shared by every instance: each
 * tick clears it and onFinish sets it, so other code can tell whether any countdown is running.
 */
package com.elvevia.util;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

/**
 * 倒计时工具类
 */
public class CountDownUtils extends CountDownTimer {
	private TextView tv_display;
	private String finishedText;
	private final String tag = "CountDownUtils";
	/**
	 * Static, so two timers running at once overwrite each other's state.
	 */
	public static boolean isFinished = true;

	public CountDownUtils(long millisInFuture, long countDownInterval,
			TextView _tv_display, String finishedText) {
		super(millisInFuture, countDownInterval);
		Log.i(tag,"CountDownUtils.........");
		Log.i(tag,_tv_display.getText()+"");
		this.tv_display = _tv_display;
		this.finishedText = finishedText;
		// Shows the finished text before start() is called, so the view reads as idle until the
		// first tick.
		this.tv_display.setText(finishedText);
	}

	@Override
	public void onFinish() {
		Log.i(tag,"CountDownUtils....onFinish.....");
		this.tv_display.setText(finishedText);
		isFinished = true;
	}

	/**
	 * Swapping the view lets a running timer keep writing to a new TextView.
	 */
	public TextView getTv_display() {
		return tv_display;
	}

	public void setTv_display(TextView tv_display) {
		this.tv_display = tv_display;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.i(tag,"CountDownUtils....onTick....."+millisUntilFinished / 1000);
		// Integer division drops the fraction: 59500 ms left shows "59 s后重新发送".
		tv_display.setText(millisUntilFinished / 1000 + " s"+"后重新发送");
		isFinished = false;
	}
}
