/*
 * Account security screen that registers itself as click listener for three rows: reset password,
 * forget password and card.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.fsl.R;

/**
 * 账户安全
 * 
 */
public class MinePrivacyActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout forget_password;
	private RelativeLayout reset_password;
	private RelativeLayout myCard ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_privacy);
		reset_password = (RelativeLayout) findViewById(R.id.privacy_resetpassword_button);
		reset_password.setOnClickListener(this);
		
		forget_password = (RelativeLayout) findViewById(R.id.privacy_forgetpassword_button);
		forget_password.setOnClickListener(this);
		
		myCard = (RelativeLayout) findViewById(R.id.privacy_card_button);
		myCard.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// No view id is handled here, so a click on any of the three rows has no effect.
		switch (v.getId()) {
		}
	}

}
