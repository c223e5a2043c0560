/*
 * Checks the launcher's two paths. Without the isSecondStart flag it shows a five-page guide whose
 * bottom points follow the page, and the last page's button opens login and records the flag. With
 * the flag it starts nothing at once. After two seconds of looper time it opens the main frame
 * when a token is stored, or login when none is.
 */
package com.elvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;


import com.MainActivity;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.widget.BottomPointView;
import com.example.fsl.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 启动：首次显示引导页，之后按令牌 2 秒后进入首页或登录 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Each test sets the device ID on the telephony shadow before any launcher is built.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
	}

	@Test
	public void firstLaunchShowsGuideWhoseLastPageOpensLogin() {
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		ViewGroup points = (ViewGroup) activity.findViewById(R.id.point_view_bottom);
		assertEquals(5, points.getChildCount());
		assertEquals(R.drawable.point_selected, shadowOf(points.getChildAt(0).getBackground()).getCreatedFromResId());

		// Jumping to the last page without smooth scrolling moves the selected point from 0 to 4
		// at once.
		pager.setCurrentItem(4, false);
		assertEquals(R.drawable.point_nomal, shadowOf(points.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.point_selected, shadowOf(points.getChildAt(4).getBackground()).getCreatedFromResId());
		// fewer points after the last one was selected start again with none selected
		((BottomPointView) points).setPointCount(3);
		((BottomPointView) points).setSelectedIndex(1);
		assertEquals(R.drawable.point_selected, shadowOf(points.getChildAt(1).getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.goMainBtn).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The flag written by the guide button is the one later launches check.
		assertEquals("yes", PreferencesUtil.getStringByKey(app, "isSecondStart"));
	}

	@Test
	public void laterLaunchWithTokenOpensMainFrameAfterTwoSeconds() {
		PreferencesUtil.putStringContent(app, "isSecondStart", "yes");
		PreferencesUtil.putStringContent(app, "token", "tok-1");
		assertEquals(MainFrameActivity.class.getName(), launchAndWait());
	}

	@Test
	public void laterLaunchWithoutTokenOpensLogin() {
		PreferencesUtil.putStringContent(app, "isSecondStart", "yes");
		assertEquals(MainActivity.class.getName(), launchAndWait());
	}

	private String launchAndWait() {
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		// Nothing may start before the delay; idleFor then advances the main looper's clock by 2
		// seconds, running whatever was scheduled in that time.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
