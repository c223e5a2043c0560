/*
 * Lets the user pick a rental area. Tapping the area field opens an AreaChooseWindows picker, and
 * the picker's callback writes the two chosen area names into the field and into areachoosed. The
 * back button and the back key both close the screen.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvevia.widget.AreaChooseWindows;
import com.elvevia.widget.WeatherAreaModel;
import com.example.fsl.R;

public class WhereToRentActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backBtn;

	private EditText rent_area_choose;
	
	/**
	 * Built as areaname1 + "_" + areaname2, so "A" and "B" give "A_B"; only the picker callback
	 * sets it.
	 */
	private String areachoosed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_choose);

		initView();
	}

	private void initView() {

		backBtn = (Button) findViewById(R.id.area_choose_back);
		backBtn.setOnClickListener(this);
		
		rent_area_choose = (EditText) findViewById(R.id.rent_area_choose);
		rent_area_choose.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.area_choose_back:
			finish();
			break;

		case R.id.rent_area_choose:
		
			// The picker receives this activity and a listener; the field text changes only when
			// onAreaSelectEd is called.
			new AreaChooseWindows(WhereToRentActivity.this,
					new AreaChooseWindows.AreaSelectLisenter() {
	
						@Override
						public void onAreaSelectEd(WeatherAreaModel areaModel) {
							System.out.println(areaModel);
							areachoosed = areaModel.areaname1() + "_"
									+ areaModel.areaname2();
							rent_area_choose.setText(areaModel.areaname1() + "_" + areaModel.areaname2());
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() runs first, and the super call below still performs the default back
			// handling.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
