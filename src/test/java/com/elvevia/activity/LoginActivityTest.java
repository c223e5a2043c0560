/*
 * Robolectric tests of the login screen that MainActivity shows. The first test clicks the login
 * button three times, filling one more field each time, and checks that each local check stops the
 * login with its own toast. The second test points the static GlobalData.httpPre at a loopback
 * port with no server, waits for the network-failure toast, and checks that no other screen
 * opened. The third test clicks the register, SMS-login and find-password links and checks which
 * activity each one starts.
 */
package com.elvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.MainActivity;
import com.elvevia.model.GlobalData;
import com.example.fsl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 账号登录：本地检查、网络失败和各入口 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void fieldChecksStopTheLogin() {
		// Robolectric.setupActivity runs the activity through create, start and resume, so its
		// views exist and clicks run their real handlers.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		EditText phone = (EditText) activity.findViewById(R.id.login_phonenumber);
		activity.findViewById(R.id.login_button).performClick();
		// getTextOfLatestToast gives the text of the most recent toast, so each assert checks the
		// message from the click just before it.
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		// Five digits gets past the empty check, so the test expects the wrong-format message and
		// not the missing-number one.
		phone.setText("12345");
		activity.findViewById(R.id.login_button).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		// An eleven-digit number starting with 138 is expected to pass the format check, so the
		// next empty field, the password, is the one reported.
		phone.setText("13812345678");
		activity.findViewById(R.id.login_button).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerToastsNetworkFailure() throws Exception {
		// httpPre is static and shared with every later test in the same JVM. It is saved here and
		// put back in finally, so a failed assertion cannot leave other tests pointing at the dead
		// address.
		String httpPre = GlobalData.httpPre;
		// Loopback port 1 normally has no listener, so the connection is refused at once instead
		// of waiting for a timeout.
		GlobalData.httpPre = "http://127.0.0.1:1/";
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			((EditText) activity.findViewById(R.id.login_phonenumber)).setText("13812345678");
			((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
			activity.findViewById(R.id.login_button).performClick();
			// Polls at most 200 times, sleeping 10 ms and then running the main looper's pending
			// tasks, so a toast posted back from the request's callback gets shown. The wait is
			// about 2 s at most before the assert.
			for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("登录失败，请检查您的网络！", ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity gives null when nothing was started, so this checks that a
			// failed login leaves the user on this screen.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		} finally {
			GlobalData.httpPre = httpPre;
		}
	}

	@Test
	public void linksOpenRegisterSmsLoginAndFindPassword() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// links and screens are parallel arrays: index i of one pairs with index i of the other,
		// so both must keep the same length and order.
		int[] links = { R.id.login_regist, R.id.login_dynamic, R.id.login_findpassword };
		Class<?>[] screens = { RegistActivity.class, DynamicLoginActivity.class, FindbackPassword.class };
		for (int i = 0; i < links.length; i++) {
			// getNextStartedActivity also takes the intent off the shadow's queue, so each turn of
			// the loop sees only the activity started by its own click.
			activity.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
