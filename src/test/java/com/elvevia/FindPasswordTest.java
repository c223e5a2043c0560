/*
 * Resets a password by SMS code, reading the code the server issued for the phone. The new
 * password must reach the stored account unchanged, its + and & characters included.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;

import com.MainActivity;
import com.elvevia.activity.FindbackPassword;
import com.example.fsl.R;

import org.junit.Test;

/** Find password by SMS code. */
public class FindPasswordTest extends WithBackend {

	@Test
	public void sentCodeResetsThePassword() throws Exception {
		MainActivity login = launch();
		click(login, R.id.login_findpassword);
		FindbackPassword find = open(login);
		type(find, R.id.findPassword_phonenumber, PHONE);
		click(find, R.id.findPassword_securitycode_btn);
		assertEquals("验证码已发送至手机！", toast());
		type(find, R.id.findPassword_securitycode, server.code(PHONE));
		type(find, R.id.new_password, "new+pw&1");
		click(find, R.id.reset_password);
		assertEquals("成功重置密码！", toast());
		assertEquals("new+pw&1", server.user(PHONE).getString("password"));
	}
}
