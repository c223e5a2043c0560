/*
 * Offers two manual repayment choices and a back control. Picking a transfer method opens
 * HintActivity with a "repayflag" extra ("alipay" or "bank") and also stores "1" or "2" in
 * GlobalData.repayFlagGlobal, so the choice is kept both in the intent and in shared global state.
 * Back simply finishes the activity.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvevia.model.GlobalData;
import com.example.fsl.R;

public class AccountManualRepaymentActivity extends BaseActivity implements View.OnClickListener {

	// 转账至支付宝
	private RelativeLayout transefer_alipay;
	// 转账到个人银行卡
	private RelativeLayout transefer_bankcard;
	//返回
	private RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inward_activity);
		initView();
	}

	/**
	 * Must run after setContentView, because the lookups search the layout inflated there.
	 */
	private void initView() {
		transefer_alipay = (RelativeLayout) findViewById(R.id.transferto_alipay);
		transefer_bankcard = (RelativeLayout) findViewById(R.id.transferto_bankcard);
		transefer_alipay.setOnClickListener(this);
		transefer_bankcard.setOnClickListener(this);
		backBtn = (RelativeLayout) findViewById(R.id.manual_back);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.manual_back:
			this.finish();
			break;
		case R.id.transferto_alipay:
			Intent intent = new Intent(AccountManualRepaymentActivity.this,HintActivity.class);
			intent.putExtra("repayflag", "alipay");
			startActivity(intent);
			// The global flag is set after startActivity. The new activity's callbacks run on this
			// same main thread only after onClick returns, so the value is already in place by
			// then.
			GlobalData.repayFlagGlobal = "1";
			break;
		case R.id.transferto_bankcard:
			Intent intentCard = new Intent(AccountManualRepaymentActivity.this,HintActivity.class);
			intentCard.putExtra("repayflag", "bank");
			startActivity(intentCard);
			GlobalData.repayFlagGlobal = "2";
			break;
		default:
			break;
		}
	}

}
