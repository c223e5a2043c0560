/*
 * Shows a fixed guide layout; its only click handler finishes the activity when the back row is
 * tapped.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fsl.R;

public class NoviceGuideActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_Btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novice_guide_activity);
		
		back_Btn = (RelativeLayout) findViewById(R.id.novice_guide_back);
		back_Btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.novice_guide_back:
			
			finish();
			
			break;

		default:
			break;
		}

	}

	
}
