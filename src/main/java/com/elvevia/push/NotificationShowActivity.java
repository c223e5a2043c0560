/*
 * Shows the title and alert text of a JPush notification that opened this activity, with links in
 * the text made clickable.
 */
package com.elvevia.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.fsl.R;

/**
 * 当用户自定义消息、点击通知栏时的相应Activity示例<br/>
 */
public class NotificationShowActivity extends Activity {
	private TextView mradio_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_show_activity);
		initView();
		// This placeholder is replaced at once when the activity has an intent.
		mradio_show.setText("用户自定义打Activity");
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			// The notification title and alert are read with JPushInterface's extra keys; a
			// missing key yields null, which then prints as "null".
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			mradio_show.setText("Title : " + title + "  " + "Content : " + content);
			mradio_show.setAutoLinkMask(Linkify.ALL);
			mradio_show.setMovementMethod(LinkMovementMethod.getInstance());

		}
	}
	/**
	 * Must run after setContentView, since findViewById looks up textView1 in the inflated layout
	 * and would return null before it.
	 */
	private void initView(){
		mradio_show = (TextView) findViewById(R.id.textView1); 
	}
}
