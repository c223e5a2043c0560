/*
 * Transfer-details step that inflates transfer_accounts_detail and routes clicks by view id: back
 * finishes it, and next opens the bank transfer-in screen while leaving this one on the back
 * stack.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fsl.R;

public class DealNumberOfTransferActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backBtn;
	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_accounts_detail);
		initView();
	}
	
	/**
	 * Called after setContentView so the lookups find the inflated views; an id missing from the
	 * layout would make setOnClickListener throw.
	 */
	private void initView(){
		backBtn = (RelativeLayout) findViewById(R.id.dealNumber_back);
		backBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.dealnumber_next_button);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dealNumber_back:
			finish();
			break;
		case R.id.dealnumber_next_button:
			Intent intent = new Intent(DealNumberOfTransferActivity.this, BankTransferIntoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
