/*
 * Shows the share-to-friends screen. The back area closes it, and the share button opens
 * ShareToDeatilActivity on top.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.fsl.R;

public class ShareToFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	
	private RelativeLayout backBtn;
	private Button shareToButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareto_friends);
		
		initView();
	}

	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.share_tofriends_back);
		backBtn.setOnClickListener(this);
		
		shareToButton = (Button) findViewById(R.id.share_to_button);
		shareToButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		
		case R.id.share_tofriends_back:
			finish();
			break;
			
		case R.id.share_to_button:
			// This screen is not finished after the launch, so leaving the detail screen returns
			// here.
			Intent intent = new Intent(ShareToFriendsActivity.this, ShareToDeatilActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
