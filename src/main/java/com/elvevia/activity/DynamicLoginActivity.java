/*
 * Lets a user log in with a phone number and an SMS code. The code button checks the number,
 * starts a 60-second countdown and posts the phone number on a worker thread; any reply other than
 * "1" is shown raw as a toast. The login button checks the number and a non-empty code, then posts
 * phone, code and device digest on a worker thread and parses a JSON reply. The worker hands the
 * outcome to loginHandler on the main thread through a message code and the shared message field,
 * and the handler stores the token and opens the main frame.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.util.CountDownUtils;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 动态登陆
 * 
 */
public class DynamicLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backBtn;
	private Button securityCodeBtn;
	private Button dynamiclogin;

	private EditText phonenumber;
	private EditText securityCodeInput;
	private TextView error_message;
	private Thread dynamicSecuritythread;
	private Thread loginThread;
	private Handler loginHandler;
	private TextView dynamic_timer_text;
	private ProgressDialog waitDialog;
	private CountDownUtils countDown;
	/**
	 * Holds the "message" value of the last login reply; the worker writes it before sending
	 * LOGIN_SUCESS and the handler reads it as the token, so that write must stay ahead of
	 * sendMessage.
	 */
	private String message = "";

	/**
	 * Values for Message.what sent to loginHandler, which switches on them.
	 */
	private static final int LOGIN_FAIL = 0;
	private static final int LOGIN_SUCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_login);
		// Must follow setContentView, because initView looks up every view in the inflated layout.
		initView();
	}

	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.dynamic_login_back);
		backBtn.setOnClickListener(this);
		securityCodeBtn = (Button) findViewById(R.id.dynamic_securitycode_btn);
		securityCodeBtn.setOnClickListener(this);

		dynamiclogin = (Button) findViewById(R.id.dynamic_login_button);
		dynamiclogin.setOnClickListener(this);

		phonenumber = (EditText) findViewById(R.id.dynamic_login_phonenumber);
		securityCodeInput = (EditText) findViewById(R.id.dynamic_login_securitycode);
		error_message = (TextView) findViewById(R.id.dynamic_error_message);

		dynamic_timer_text = (TextView) findViewById(R.id.dynamic_timer_text);
		// Counts down 60000 ms in 500 ms ticks on the timer text; the static
		// CountDownUtils.isFinished flag gates new code requests and is shared by every user of
		// that class.
		countDown = new CountDownUtils(60000, 500, dynamic_timer_text,
				"获取验证码");
		waitDialog = new ProgressDialog(DynamicLoginActivity.this);

		// Created on the main thread with no looper argument, so handleMessage runs on the UI
		// thread; that is why the login worker reports here instead of touching views.
		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Closed for every message code, so the wait dialog never outlives the request.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case LOGIN_FAIL:
					Toast.makeText(DynamicLoginActivity.this, "登录失败，请检查您的网络！",
							Toast.LENGTH_LONG).show();
					break;
				case LOGIN_SUCESS:
					Toast.makeText(DynamicLoginActivity.this, "登录成功！",
							Toast.LENGTH_LONG).show();
					// The token goes to preferences, is read back into GlobalData.token, and is
					// also written to a file under "/fsl/"; this activity stays open after the
					// main frame starts.
					PreferencesUtil.putStringContent(DynamicLoginActivity.this,
							"token", message);
					GlobalData.token = PreferencesUtil.getStringByKey(
							DynamicLoginActivity.this, "token");
					SaveTokenUtil.saveFile(message, "/fsl/");
					Intent intent = new Intent(DynamicLoginActivity.this,
							MainFrameActivity.class);
					startActivity(intent);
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
		case R.id.dynamic_login_back:
			finish();
			break;
		case R.id.dynamic_securitycode_btn:
			// Ignores taps while the countdown runs; getSecutityCode checks the same flag again.
			if (CountDownUtils.isFinished) {
				getSecutityCode();
			}
			break;
		case R.id.dynamic_login_button:
			login();
			break;
		}
	}

	private void login() {
		if (checkPhone(phonenumber.getText().toString().trim())) {
			// The code is only checked for being non-empty after trimming; its format is left to
			// the server.
			if (!securityCodeInput.getText().toString().trim().equals("")) {
				// 动态登录连网取数据
				loginThread = new Thread() {
					// Each login thread owns one Message, filled in and sent by whichever branch
					// ends the request.
					Message msg = new Message();

					@Override
					public void run() {
						try {
							final String returnData = HttpRequest
									.sendPost(
											GlobalData.httpPre
													+ "index.php/Android/dologinsms",
											"phone="
													+ phonenumber.getText()
															.toString().trim()
													+ "&smscode="
													+ securityCodeInput
															.getText()
															.toString().trim()
													+ "&device_id="
													+ GlobalData.digest_deviceID);
							// 返回数据含登录令牌，不打印内容
							System.out.println("这里是动态验证码网络调试");
							// A non-JSON reply or a missing "status" or "message" key throws and
							// lands in the catch below as LOGIN_FAIL.
							JSONObject object = new JSONObject(returnData);
							String status = object.getString("status");
							message = object.getString("message");
							// Any status but "1" shows the raw reply and then the generic
							// network-failure toast, so the user sees both.
							if (status.equals("1")) {
								msg.what = LOGIN_SUCESS;
								loginHandler.sendMessage(msg);
							} else {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(DynamicLoginActivity.this,
												returnData, Toast.LENGTH_LONG).show();
									}
								});
								msg.what = LOGIN_FAIL;
								loginHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = LOGIN_FAIL;
							loginHandler.sendMessage(msg);
							return;

						}

					}

				};

				// The thread starts before the dialog is shown, yet the handler cannot run until
				// this click handler returns on the main thread, so the dialog is always up when
				// the reply arrives.
				loginThread.start();
				waitDialog.setMessage("正在登录，请等待...");
				// Dismissing the dialog does not stop the request; its result is still handled.
				waitDialog.setCancelable(true);
				waitDialog.show();
			} else {
				Toast.makeText(DynamicLoginActivity.this, "验证码不能为空！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(DynamicLoginActivity.this, "请输入正确的手机号码！",
					Toast.LENGTH_LONG).show();
		}
	}

	// 获取验证码
	private void getSecutityCode() {
		if (checkPhone(phonenumber.getText().toString().trim())) {
			error_message.setVisibility(View.GONE);
			if (CountDownUtils.isFinished) {
				// The countdown starts before the request is sent, so a failed or throwing request
				// still locks the button for the full 60 s.
				countDown.start();
				dynamicSecuritythread = new Thread() {

					@Override
					public void run() {
						try {

							final String returnData = HttpRequest
									.sendPost(
											"http://www.loan-app.example/index.php/Public/sendsmscodelogin.html",
											"phone="
													+ phonenumber.getText()
															.toString().trim());
							System.out.println("这里是动态网络调试" + returnData);
							// The reply is compared as plain text: exactly "1" means the code was
							// sent and nothing is shown.
							if (returnData.equals("1")) {

							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(DynamicLoginActivity.this,
												returnData, Toast.LENGTH_LONG).show();
									}
								});
							}
						} catch (Exception e) {
							// Errors are only logged; the user gets no message and the countdown
							// keeps running.
							e.printStackTrace();
						}

					}
				};
				dynamicSecuritythread.start();
			}
		} else {
			Toast.makeText(DynamicLoginActivity.this, "请输入正确的手机号码！",
					Toast.LENGTH_LONG).show();
		}

	}

	// 检查手机号合法性
	public static boolean checkPhone(String phone) {
		// Accepts exactly 11 digits: a prefix such as 13x, 147, 15x, 17x or 18x, then 8 digits.
		// For example "13812345678" matches, while "12812345678" or "+8613812345678" do not.
		// Leading or trailing spaces fail, which is why callers trim first.
		Pattern pattern = Pattern
				.compile("^(13[0-9]|147|15[0-9]|153|15[6-9]|17[0-9]|18[0-9])\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

}
