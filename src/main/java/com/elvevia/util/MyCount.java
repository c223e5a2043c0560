/*
 * Counts down while greying out and disabling a LinearLayout, showing the seconds left in a
 * TextView with one of two messages picked by isFromTask. When time runs out it calls the
 * IsFinishListener, which must be set with setIsFinishListener before then, or onFinish hits a
 * null listener.
 */
package com.elvevia.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fsl.R;

public class MyCount extends CountDownTimer {
	private TextView textview;
	private LinearLayout linearLayout;
	private Context context;
	private IsFinishListener isFinishListener;

	private boolean isFromTask = false;

	public void setIsFinishListener(IsFinishListener isFinishListener) {
		this.isFinishListener = isFinishListener;
	}

	/**
	 * @param isFromTask
	 *            从任务创建跳转过来的还是从用户测成绩跳转过来的
	 */
	public MyCount(long millisInFuture, long countDownInterval,
			TextView textview, LinearLayout linearLayout, Context context,
			boolean isFromTask) {
		super(millisInFuture, countDownInterval);
		this.textview = textview;
		this.linearLayout = linearLayout;
		this.context = context;
		this.isFromTask = isFromTask;
	}

	@Override
	public void onFinish() {
		// Only the listener is notified; the layout stays grey and unclickable unless the listener
		// restores it.
		isFinishListener.FinishChange();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Runs on every tick, so the disabled look holds for the whole countdown.
		linearLayout.setBackgroundColor(context.getResources().getColor(
				R.color.gray));
		linearLayout.setClickable(false);
		if (!isFromTask) {
			// Integer division: 30000 ms left shows "(30)秒后重新获取".
			textview.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
		} else {
			textview.setText("任务进行中，剩余" + millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * Implemented by the caller to react when the countdown ends.
	 */
	public interface IsFinishListener {
		public void FinishChange();
	}

}
