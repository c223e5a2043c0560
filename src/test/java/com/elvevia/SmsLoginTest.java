/*
 * Signs in by SMS code. A wrong code is refused with a general failure toast plus a toast of the
 * raw reply. The right code then signs in, the server drops the code and the token matches in
 * preferences and file. The second test checks that a number starting 181 gets the not-registered
 * toast.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.MainActivity;
import com.elvevia.activity.DynamicLoginActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SMS login, a wrong code first. */
public class SmsLoginTest extends WithBackend {

	@Test
	public void wrongCodeIsRefusedThenTheSentCodeSignsIn() throws Exception {
		MainActivity login = launch();
		click(login, R.id.login_dynamic);
		DynamicLoginActivity sms = open(login);
		type(sms, R.id.dynamic_login_phonenumber, PHONE);
		click(sms, R.id.dynamic_securitycode_btn);
		// The code button's request runs in the background, so the test polls until the server
		// holds a code.
		waitFor(() -> server.code(PHONE) != null);

		type(sms, R.id.dynamic_login_securitycode, "12345");
		click(sms, R.id.dynamic_login_button);
		assertEquals("登录失败，请检查您的网络！", toast());
		assertTrue(ShadowToast.showedToast("{\"status\":\"0\",\"message\":\"验证码错误！\"}"));

		type(sms, R.id.dynamic_login_securitycode, server.code(PHONE));
		click(sms, R.id.dynamic_login_button);
		assertEquals("登录成功！", toast());
		assertTrue(open(sms) instanceof MainFrameActivity);
		assertNull(server.code(PHONE));
		assertEquals(PreferencesUtil.getStringByKey(app, "token"), SaveTokenUtil.readFile("/fsl/"));
	}

	@Test
	public void newerMobilePrefixIsAskedForACode() throws Exception {
		MainActivity login = launch();
		click(login, R.id.login_dynamic);
		DynamicLoginActivity sms = open(login);
		type(sms, R.id.dynamic_login_phonenumber, "18112345678");
		click(sms, R.id.dynamic_securitycode_btn);
		assertEquals("该手机号尚未注册！", toast());
	}
}
