/*
 * Repayment menu screen. The automatic and online options only show long toasts saying they are
 * unavailable. Manual repayment opens AccountManualRepaymentActivity, the contact entry starts a
 * phone call intent, and back finishes the activity.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.fsl.R;

public class AccountPaymentActivity extends BaseActivity implements
		View.OnClickListener {

	// 自动还款
	private RelativeLayout automatic_repayment;
	// 在线还款
	private RelativeLayout online_repayment;
	// 手动还款
	private RelativeLayout manual_repayment;
	// 联系分期经理
	private LinearLayout contact_manager;
	// 返回
	private RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_repayment);
		initView();
	}

	/**
	 * Must run after setContentView. All five views register this activity as their click
	 * listener, and onClick tells them apart by view id.
	 */
	private void initView() {
		automatic_repayment = (RelativeLayout) findViewById(R.id.account_ifautomatic_repayment_button);
		online_repayment = (RelativeLayout) findViewById(R.id.account_online_repayment_button);
		manual_repayment = (RelativeLayout) findViewById(R.id.account_manual_repayment_button);
		contact_manager = (LinearLayout) findViewById(R.id.account_contact_manager);
		automatic_repayment.setOnClickListener(this);
		online_repayment.setOnClickListener(this);
		manual_repayment.setOnClickListener(this);
		contact_manager.setOnClickListener(this);
		backBtn = (RelativeLayout) findViewById(R.id.accountPayment_back);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.accountPayment_back:
			this.finish();
			break;
		case R.id.account_ifautomatic_repayment_button:
			Toast.makeText(AccountPaymentActivity.this, "您在办理分期时未开通自动还款服务，请联系您的分期经理开通自动还款功能！", Toast.LENGTH_LONG).show();
			break;
		case R.id.account_online_repayment_button:
			Toast toast = Toast.makeText(AccountPaymentActivity.this, "暂不支持手机在线还款，请进入示例平台官方网站在线还款，支持借记卡/信用卡！",
					Toast.LENGTH_LONG);
			// The toast is centred and its default view is reused: adding the image at index 1
			// places it after that view's first child instead of replacing the message.
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView imageCodeProject = new ImageView(getApplicationContext());
			imageCodeProject.setImageResource(R.drawable.service_address4);
			toastView.addView(imageCodeProject, 1);
			toast.show();
			break;
		case R.id.account_manual_repayment_button:
			Intent intent = new Intent(AccountPaymentActivity.this,
					AccountManualRepaymentActivity.class);
			startActivity(intent);
			break;
		case R.id.account_contact_manager:
			// ACTION_CALL places the call without showing the dialer first. Android allows this
			// only when the app holds the CALL_PHONE permission.
			Intent intent_call = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:10000000000"));
			startActivity(intent_call);
			break;
		default:
			break;
		}
	}
}
