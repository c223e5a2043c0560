/*
 * A Robolectric test that walks MainFrameActivity's monthly-payment page. It opens the monthly
 * orders fragment, goes back, and then opens the where-to-rent screen. The JVM-wide HTTP proxy
 * properties point at a dead loopback port for the test, so the page's own requests fail without
 * blocking the navigation. tearDown restores the two properties to the values captured when the
 * test instance was built.
 */
package com.elvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvevia.model.GlobalData;
import com.example.fsl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 月供页：进入月供订单并能返回，进入去哪租房 */
@RunWith(RobolectricTestRunner.class)
public class MonthPaymentFragmentTest {
	/**
	 * JUnit builds a fresh instance for each test method, so these fields hold the proxy settings
	 * from before that test changed them.
	 */
	private final String proxyHost = System.getProperty("http.proxyHost");
	private final String proxyPort = System.getProperty("http.proxyPort");

	@After
	public void tearDown() {
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	/**
	 * A property that was absent must be cleared again rather than set, because System.setProperty
	 * throws on a null value.
	 */
	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	@Test
	public void leadsToMonthlyOrdersAndBackAndToWhereToRent() {
		// 页面自带的请求（更新检查、登录状态、订单）都连不上，只失败不影响跳转
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		MainFrameActivity activity = Robolectric.setupActivity(MainFrameActivity.class);
		activity.findViewById(R.id.monthlyPayment).performClick();
		// Under Robolectric's paused main looper, the work posted by a click, such as a fragment
		// transaction, runs only when the looper is idled. That is why each click here is followed
		// by idle() before the shown fragment is checked.
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.month_payment_orders).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// orderFlag is static state in GlobalData that the orders entry is expected to set.
		assertEquals("bystages", GlobalData.orderFlag);
		assertTrue(current(activity) instanceof MymonthlyAccountFragment);

		activity.findViewById(R.id.mystagesorder_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current(activity) instanceof MonthPaymentFragment);

		activity.findViewById(R.id.month_payment_rent).performClick();
		// There is no idle() before this check: the shadow records the intent as soon as the click
		// handler starts the activity.
		assertEquals(WhereToRentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the fragment now in the content_view container, or null if there is none. It is
	 * typed Object so the instanceof checks can test it against either fragment class.
	 */
	private Object current(MainFrameActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
	}
}
