/*
 * Static story screen that sets two texts with coloured spans and closes when the back control is
 * tapped.
 */
package com.elvevia.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fsl.R;

public class CommanderStoryActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backBtn;
	private TextView rent_story;
	private TextView hotline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commander_story_activity);
		initView();

	}

	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.commander_story_back);
		backBtn.setOnClickListener(this);
		rent_story = (TextView) findViewById(R.id.rent_stroty);
		SpannableString sp = new SpannableString("奋斗岁月的那点租房事：当下80、90后的大学生和白领，来到大城市追逐着自己的梦想，下班后回到租房小屋，洗净灰尘，轻松躺下休息，结束一天的疲惫。");
		// The span runs from 0 to 11, which covers the ten-character heading plus the full-width
		// colon, in themegreen; EXCLUSIVE_INCLUSIVE would also colour text inserted at its end.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themegreen)), 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
		rent_story.setText(sp);
		hotline = (TextView) findViewById(R.id.commanstory_service_hotline);
		SpannableString sp1 = new SpannableString("客服热线：400-123-4567");
		// The span runs from 5 to 17, which skips the five-character label 客服热线： and covers the
		// twelve characters of the number after it (5 + 12 = 17), in red.
		sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
		
		hotline.setText(sp1);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.commander_story_back:
			finish();
			break;
		default:
			break;
		}
	}
}
