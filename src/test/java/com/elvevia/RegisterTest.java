/*
 * Registers a new phone number. A first submit without the code is refused. A submit with the
 * server's code creates the account with its password, signs in and saves the same token to
 * preferences and the token file. The new account's bills tab then shows the empty-bills icon and
 * hides the repayment layout.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.MainActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.activity.RegistActivity;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import org.junit.Test;

/** Registration with an SMS code; the new account then has no bills. */
public class RegisterTest extends WithBackend {

	@Test
	public void registersWithTheSentCodeAndIsSignedIn() throws Exception {
		String phone = "17712345678";
		MainActivity login = launch();
		click(login, R.id.login_regist);
		RegistActivity regist = open(login);
		type(regist, R.id.regist_phonenumber, phone);
		click(regist, R.id.regist_securityCode_btn);
		assertEquals("验证码已发送至手机！", toast());
		type(regist, R.id.regist_password, "pass+01");
		type(regist, R.id.confirm_regist_password, "pass+01");
		click(regist, R.id.regist_button);
		assertEquals("请输入手机验证码！", toast());
		// A null user shows that the refused submit created no account.
		assertNull(server.user(phone));

		type(regist, R.id.regist_securityCode, server.code(phone));
		click(regist, R.id.regist_button);
		assertEquals("注册成功", toast());
		MainFrameActivity frame = open(regist);
		assertEquals("pass+01", server.user(phone).getString("password"));
		assertEquals(PreferencesUtil.getStringByKey(app, "token"), SaveTokenUtil.readFile("/fsl/"));

		click(frame, R.id.account);
		waitFor(() -> frame.findViewById(R.id.icon_havingno_bill).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, frame.findViewById(R.id.repayment_layout).getVisibility());
	}
}
