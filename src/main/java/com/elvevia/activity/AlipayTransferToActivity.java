/*
 * Shows the two_dimension_code screen with a back control and a paid button, both sharing one
 * click listener that dispatches on view id: back finishes the screen, and paid opens
 * InwardDetailActivity.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fsl.R;

public class AlipayTransferToActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout backBtn;
	private Button havePayedBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_dimension_code);
        havePayedBtn = (Button) findViewById(R.id.alipay_havepayed_button);
        havePayedBtn.setOnClickListener(this);
        backBtn = (RelativeLayout) findViewById(R.id.alipay_transferto_back);
        backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.alipay_transferto_back:
			finish();
			break;
		case R.id.alipay_havepayed_button:
			// This screen is not finished here, so it stays on the back stack; only the back
			// control closes it.
			Intent intent = new Intent(AlipayTransferToActivity.this, InwardDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
