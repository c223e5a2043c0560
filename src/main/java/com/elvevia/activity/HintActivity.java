/*
 * Shows a dialog-like repayment hint chosen by the "repayflag" extra: "alipay" gives the Alipay
 * transfer text and any other value gives the bank transfer text. Next opens the matching transfer
 * screen and finishes this one, while close just finishes. The flag read in onCreate is reused in
 * onClick to choose the target screen.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fsl.R;

/**
 * 泡茶还钱界面的弹出对话框界面
 * 
 */
public class HintActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton closeBtn;
	private Button nextBtn;
	private TextView hint_text;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint_dialog);
		nextBtn = (Button) findViewById(R.id.hint_next);
		nextBtn.setOnClickListener(this);
		closeBtn = (ImageButton) findViewById(R.id.hint_close);
		closeBtn.setOnClickListener(this);
		hint_text = (TextView) findViewById(R.id.hint_text);
		flag = getIntent().getStringExtra("repayflag");// 用这个flag来标记是哪个还款界面进来的
		// With no extra, the hint keeps its layout text.
		if (flag != null) {
			if (flag.equals("alipay")) {
				SpannableString sp = new SpannableString(
						"汇入支付宝账号，请务必填写备注，备注内容为“还款+姓名+您的手机号码或者身份证号码”。");
				// Colours the first 21 characters black, up to just before the quoted remark
				// format, which keeps its default colour.
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.black)), 0, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				hint_text.setText(sp);
			} else {
				SpannableString sp = new SpannableString(
						"汇入公司银行账号，请务必填写备注，备注内容为“还款+姓名+您的手机号码或者身份证号码”。");
				// 22 characters here, since the bank account wording is one character longer than
				// the Alipay one.
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.black)), 0, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				hint_text.setText(sp);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_close:// 关闭对话框
			finish();
			break;
		case R.id.hint_next:// 跳转到相对应的还款界面
			// Any flag other than "alipay" leads to the bank transfer screen.
			if (flag.equals("alipay")) {// 支付宝还款
				Intent intent = new Intent(HintActivity.this,
						AlipayTransferToActivity.class);
				startActivity(intent);
				finish();
			} else {// 银行汇款还款
				Intent intent = new Intent(HintActivity.this,
						BankTransferIntoActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		}

	}
}
