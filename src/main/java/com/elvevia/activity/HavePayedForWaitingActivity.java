/*
 * Shows a fixed screen for a paid tea renewal that is awaiting approval. Its only control is the
 * back area, which closes the activity.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fsl.R;

/**
 * 已缴费续茶(待审批)
 * 
 */
public class HavePayedForWaitingActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.having_teaforwaiting);
		backBtn = (RelativeLayout) findViewById(R.id.havePayed_forwaiting_back);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.havePayed_forwaiting_back:
			// Falls through to default, which only breaks.
			this.finish();
		default:
			break;
		}

	}
}
