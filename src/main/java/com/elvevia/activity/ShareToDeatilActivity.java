/*
 * Shows the share-detail layout and closes when its back area is tapped.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fsl.R;

public class ShareToDeatilActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backBtn;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareto_detail_activity);

		backBtn = (RelativeLayout) findViewById(R.id.promotion_back);
		backBtn.setOnClickListener(this);

		text = (TextView) findViewById(R.id.text_test);
	}

	@Override
	public void onClick(View arg0) {
		// This activity is the click listener, so the view id chooses the action; any other id is
		// ignored.
		switch (arg0.getId()) {
		case R.id.promotion_back:
			finish();
			break;

		default:
			break;
		}
	}


}
