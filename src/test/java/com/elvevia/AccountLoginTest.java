/*
 * Drives the account login screen against the backend server. A wrong password gets the refusal
 * toast and starts no screen. The right password opens the main frame and finishes the login
 * screen. The token the server returns must then match in preferences, in GlobalData and in the
 * token file.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.MainActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.model.GlobalData;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import org.junit.Test;

/** Account login by phone and password. */
public class AccountLoginTest extends WithBackend {

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneOpensTheMainFrame() throws Exception {
		MainActivity login = launch();
		type(login, R.id.login_phonenumber, PHONE);
		type(login, R.id.login_password, "abc124");
		click(login, R.id.login_button);
		assertEquals("手机号或密码错误！", toast());
		// getNextStartedActivity gives null here only if the refused attempt started no screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_button);
		assertEquals("登录成功！", toast());
		assertTrue(open(login) instanceof MainFrameActivity);
		assertTrue(login.isFinishing());
		String token = PreferencesUtil.getStringByKey(app, "token");
		assertEquals(32, token.length());
		assertEquals(token, GlobalData.token);
		assertEquals(token, SaveTokenUtil.readFile("/fsl/"));
	}
}
