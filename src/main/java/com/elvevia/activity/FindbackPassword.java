/*
 * Resets a password from a phone number, an SMS code and a new password. Requesting a code checks
 * the number, starts a 60-second countdown and posts on a worker thread, which keeps the raw reply
 * in returnDataCode and signals securityHandler. Resetting validates all three fields, posts them
 * with the password URL-encoded, and signals findPasswordHandler from the JSON status. Each
 * handler runs on the main thread, closes the wait dialog and shows a toast built from a constant
 * or from the shared reply field. The back key always leads to MainActivity.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MainActivity;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.util.CountDownUtils;
import com.example.fsl.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindbackPassword extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backBtn;
	private Button securityCodeBtn;
	private Button resetPassword;
	private EditText phonenumber;
	private EditText securityCodeInput;
	private EditText newPasswordInput;
	private Thread dynamicSecuritythread;
	private Thread findPasswordThread;
	private Handler securityHandler;
	private Handler findPasswordHandler;
	private TextView timer_text;
	private CountDownUtils countDown;
	private ProgressDialog waitDialog;
	/**
	 * Raw SMS-code reply, written by the code worker and shown by securityHandler on failure.
	 */
	private String returnDataCode = "";
	/**
	 * Raw reset reply, written by the reset worker and shown by findPasswordHandler on RESET_FAIL.
	 */
	private String returnData = "";
	/**
	 * Trimmed snapshots taken on the UI thread in findBackPassword; the reset worker reads these
	 * rather than the EditTexts.
	 */
	private String phoneNumber;
	private String securityCode;
	private String newPassword;

	/**
	 * The fail and success codes reuse 0 and 1 with the reset codes without clashing, because each
	 * set goes to its own handler.
	 */
	private static final int SECURITYCODE_FAIL = 0;
	private static final int SECURITYCODE_SUCESS = 1;

	private static final int RESET_FAIL = 0;
	private static final int REAET_SUCESS = 1;
	private static final int RESET_FAILNET = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findback_password_activity);
		initView();
	}

	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.findback_password_back);
		backBtn.setOnClickListener(this);
		securityCodeBtn = (Button) findViewById(R.id.findPassword_securitycode_btn);
		securityCodeBtn.setOnClickListener(this);
		resetPassword = (Button) findViewById(R.id.reset_password);
		resetPassword.setOnClickListener(this);
		phonenumber = (EditText) findViewById(R.id.findPassword_phonenumber);
		securityCodeInput = (EditText) findViewById(R.id.findPassword_securitycode);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		timer_text = (TextView) findViewById(R.id.findbackpassword_timer_text);
		// 60000 ms countdown ticking every 500 ms; its static isFinished flag gates code requests
		// here and in the click handler.
		countDown = new CountDownUtils(60000, 500, timer_text, "获取验证码");
		waitDialog = new ProgressDialog(FindbackPassword.this);

		securityHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case SECURITYCODE_FAIL:
					// If sendPost threw, returnDataCode keeps its earlier value, which is the
					// empty string before the first reply.
					Toast.makeText(FindbackPassword.this, returnDataCode,
							Toast.LENGTH_LONG).show();
					break;
				case SECURITYCODE_SUCESS:
					Toast.makeText(FindbackPassword.this, "验证码已发送至手机！",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};

		findPasswordHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case RESET_FAIL:
					Toast.makeText(FindbackPassword.this, returnData,
							Toast.LENGTH_LONG).show();
					break;
				case REAET_SUCESS:
					Toast.makeText(FindbackPassword.this, "成功重置密码！",
							Toast.LENGTH_LONG).show();
					break;
				// Sent for any exception in the reset worker, including JSON parse errors, not
				// only network failures.
				case RESET_FAILNET:
					Toast.makeText(FindbackPassword.this, "登录失败，请检查您的网络！",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findback_password_back:
			finish();
			break;
		case R.id.findPassword_securitycode_btn:
			if (CountDownUtils.isFinished) {
				getSecutityCode();
			}
			break;
		case R.id.reset_password:
			findBackPassword();
			break;
		}
	}

	// 检查手机号合法性
	public static boolean checkPhone(String phone) {
		Pattern pattern = Pattern
				.compile("^(13[0-9]|147|15[0-9]|153|15[6-9]|17[0-9]|18[0-9])\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	// 获取验证码
	private void getSecutityCode() {
		if (checkPhone(phonenumber.getText().toString().trim())) {
			if (CountDownUtils.isFinished) {

				// The countdown starts before the request, so the button stays locked for 60 s
				// whatever the reply.
				countDown.start();
				dynamicSecuritythread = new Thread() {

					Message msg = new Message();

					@Override
					public void run() {
						try {

							returnDataCode = HttpRequest
									.sendPost(
											"http://www.loan-app.example/index.php/Public/sendsmscodelogin.html",
											"phone="
													+ phonenumber.getText()
															.toString().trim());
							System.out.println("这里是动态网络调试" + returnDataCode);
							// Only the exact text "1" counts as sent; any other reply becomes the
							// failure toast.
							if (returnDataCode.equals("1")) {
								msg.what = SECURITYCODE_SUCESS;
								securityHandler.sendMessage(msg);

							} else {
								msg.what = SECURITYCODE_FAIL;
								securityHandler.sendMessage(msg);

							}
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = SECURITYCODE_FAIL;
							securityHandler.sendMessage(msg);

						}

					}
				};
				dynamicSecuritythread.start();

			}
		} else {
			Toast.makeText(FindbackPassword.this, "请输入正确的手机号码！",
					Toast.LENGTH_LONG).show();
		}

	}

	private void findBackPassword() {
		phoneNumber = phonenumber.getText().toString().trim();
		securityCode = securityCodeInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		// An empty phone number returns with no toast, unlike the other checks.
		if (phoneNumber == null || "".equals(phoneNumber)) {
			return;
		}
		if (!checkPhone(phoneNumber)) {
			Toast.makeText(FindbackPassword.this, "请输入正确的手机号码！",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (securityCode == null || "".equals(securityCode)) {
			Toast.makeText(FindbackPassword.this, "请输入短信验证码！",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (newPassword == null || "".equals(newPassword)) {
			Toast.makeText(FindbackPassword.this, "请输入新密码！",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Requires at least 6 characters after trimming: "abc12" is rejected, "abc123" passes. The
		// empty case was already caught above.
		if ("".equals(newPassword) || newPassword.length() < 6) {
			Toast.makeText(FindbackPassword.this, "新密码格式不对！",
					Toast.LENGTH_LONG).show();
			return;
		}

		findPasswordThread = new Thread() {
			Message msg = new Message();

			@Override
			public void run() {
				try {

					// Only the password is URL-encoded as UTF-8, so characters such as & or =
					// cannot split the form body. The phone is digits by checkPhone, and the code
					// is sent as typed.
					returnData = HttpRequest
							.sendPost(
									GlobalData.httpPre
											+ "index.php/Android/app_dogetpwd.html",
									"phone=" + phoneNumber + "&smscode="
											+ securityCode + "&password="
											+ URLEncoder.encode(newPassword, "UTF-8"));
					System.out.println("这里是网络调试" + returnData);
					JSONObject obj = new JSONObject(returnData);
					String status = obj.getString("status");
					// Status "1" means reset; any other status shows the raw reply through
					// RESET_FAIL.
					if (status.equals("1")) {
						msg.what = REAET_SUCESS;
						findPasswordHandler.sendMessage(msg);

					} else {
						msg.what = RESET_FAIL;
						findPasswordHandler.sendMessage(msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = RESET_FAILNET;
					findPasswordHandler.sendMessage(msg);

				}

			}
		};
		// The thread starts before the dialog is shown, but the handler cannot run until this
		// method returns, so cancel finds the dialog showing.
		findPasswordThread.start();
		waitDialog.setMessage("正在重置密码...");
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens MainActivity and finishes this screen rather than returning to the previous
		// one; the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(FindbackPassword.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
