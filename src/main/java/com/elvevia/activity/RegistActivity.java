/*
 * Runs phone-number registration: the user requests an SMS code, then submits the phone number,
 * the code and a password typed twice. Each network call runs on a new background thread and
 * reports back by sending a message to one of two main-thread handlers. The message's what field
 * holds the status; the handler closes the wait dialog and shows a toast. On success the
 * registration reply's message is stored as the token in preferences, in GlobalData and in a file,
 * and the main frame screen opens. initView must run before any click, because it creates the
 * handlers, the countdown and the dialog that the other methods use.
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
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 返回界面Button
	 */
	private RelativeLayout backBtn;

	/**
	 * 注册Button
	 */
	private Button registBtn;

	/**
	 * 账号登录界面
	 */
	private TextView loginWithAccount;

	/**
	 * 手机号
	 */
	private EditText phonenumber;

	/**
	 * 手机验证码
	 */
	private EditText securityCodeInput;

	/**
	 * 密码
	 */
	private EditText passwordInput;

	/**
	 * 发送短信验证码
	 */
	private Button securityCodeBtn;

	/**
	 * 格式错误提示消息
	 */
	private TextView errorMessage;

	/**
	 * 计时器显示
	 */
	private TextView timer_text;

	/**
	 * 线程
	 */
	private Thread registThread;
	private Thread dynamicSecuritythread;

	/**
	 * Cancelled in onDestroy, which ends the Timer's background thread.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;

	private CountDownUtils countDown;

	/**
	 * Both handlers are built in initView on the main thread, so handleMessage runs there and may
	 * touch views, while worker threads only send them messages.
	 */
	private Handler securityHandler;
	private Handler registHandler;

	/**
	 * 注册返回成功失败的状态值
	 */
	private final static int LOGIN_FAIL = 0;

	/**
	 * The FAIL/SUCESS pairs share the values 0 and 1, which works because each pair is sent only
	 * to its own handler.
	 */
	private final static int LOGIN_SUCESS = 1;

	/**
	 * 获取验证码返回成功失败的状态值
	 */
	private final static int SECURITYCODE_FAIL = 0;

	private final static int SECURITYCODE_SUCESS = 1;

	/**
	 * returnDataCode is written by the code thread and read by securityHandler for its failure
	 * toast; if the request throws, the toast shows whatever value the field last held, initially
	 * empty.
	 */
	private String returnData = "";
	private String returnDataCode = "";

	/**
	 * Snapshotted by regist before its thread starts, and the worker reads these copies.
	 */
	private String phonenumberText;
	private String securityCodeText;
	private String passwordText;

	private EditText confirm_password;

	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regist_activity);

		initView();

	}

	protected void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.regist_back);
		backBtn.setOnClickListener(this);
		loginWithAccount = (TextView) findViewById(R.id.regist_login);
		loginWithAccount.setOnClickListener(this);
		registBtn = (Button) findViewById(R.id.regist_button);
		registBtn.setOnClickListener(this);
		securityCodeBtn = (Button) findViewById(R.id.regist_securityCode_btn);
		securityCodeBtn.setOnClickListener(this);

		phonenumber = (EditText) findViewById(R.id.regist_phonenumber);
		securityCodeInput = (EditText) findViewById(R.id.regist_securityCode);
		passwordInput = (EditText) findViewById(R.id.regist_password);

		errorMessage = (TextView) findViewById(R.id.regist_error_message);
		timer_text = (TextView) findViewById(R.id.timer_text);

		// Receives the timer text view and a label; its static isFinished flag is what onClick and
		// getSecutityCode test before requesting a code.
		countDown = new CountDownUtils(60000, 500, timer_text, "获取验证码");

		confirm_password = (EditText) findViewById(R.id.confirm_regist_password);

		waitDialog = new ProgressDialog(this);

		securityHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is cancelable and may already be gone, so it is cancelled only while
				// showing.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case SECURITYCODE_FAIL:
					// On failure the toast shows the raw server reply, which is any body other
					// than "1".
					Toast.makeText(RegistActivity.this, returnDataCode,
							Toast.LENGTH_LONG).show();
					break;
				case SECURITYCODE_SUCESS:
					Toast.makeText(RegistActivity.this, "验证码已发送至手机！",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

		};

		registHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case LOGIN_FAIL:
					Toast.makeText(RegistActivity.this, "注册是吧", Toast.LENGTH_LONG)
							.show();
					break;
				case LOGIN_SUCESS:
					Toast.makeText(RegistActivity.this, "注册成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(RegistActivity.this,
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
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.regist_button:
			regist();
			break;

		case R.id.regist_back:
			finish();
			break;

		case R.id.regist_securityCode_btn:
			// Taps are ignored while CountDownUtils.isFinished is false, so a new code can be
			// requested only when the countdown allows it.
			if (CountDownUtils.isFinished) {
				getSecutityCode();
			}
			break;

		case R.id.regist_login:
			Intent intent = new Intent(RegistActivity.this, MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	private void getSecutityCode() {
		if (checkPhone(phonenumber.getText().toString().trim())) {
			if (CountDownUtils.isFinished) {
				// The countdown starts before the request is sent, so it runs even if the request
				// later fails.
				countDown.start();
				dynamicSecuritythread = new Thread() {
					// Each thread instance has its own Message, and every path sends it exactly
					// once, since a Message must not be sent twice.
					Message msg = new Message();

					@Override
					public void run() {
						try {
							returnDataCode = HttpRequest.sendPost(GlobalData.httpPre
									+ "/index.php/Public/regsmscode",
									"phone="
											+ phonenumber.getText().toString()
													.trim());
							System.out.println("这里是获取验证码接口" + returnDataCode);
							// The endpoint's success reply is the bare string "1"; any other body
							// counts as failure.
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
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
		}
	}

	public void regist() {
		phonenumberText = phonenumber.getText().toString().trim();
		securityCodeText = securityCodeInput.getText().toString().trim();
		passwordText = passwordInput.getText().toString().trim();
		// The checks run in this order: phone present, phone format, code present, password
		// present, both passwords equal. The first failing check shows its toast and nothing is
		// sent.
		if (phonenumberText.equals("") || phonenumberText == null) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_LONG).show();
		} else if (checkPhone(phonenumberText)) {
			if (securityCodeText.equals("") || securityCodeText == null) {
				Toast.makeText(this, "请输入手机验证码！", Toast.LENGTH_LONG).show();
			} else if (passwordText.equals("") || passwordText == null) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
			} else if (passwordText.equals(confirm_password.getText()
					.toString().trim())) {
				registThread = new Thread() {
					Message msg = new Message();

					@Override
					public void run() {
						try {
							// Only the two password fields are URL-encoded as UTF-8; the phone has
							// already matched checkPhone, so it holds only digits, and device_id
							// comes from GlobalData.
							returnData = HttpRequest.sendPost(GlobalData.httpPre
									+ "index.php/Android/doreg", "phone="
									+ phonenumberText + "&smscode="
									+ securityCodeText + "&password="
									+ URLEncoder.encode(passwordText, "UTF-8") + "&device_id="
									+ GlobalData.digest_deviceID
									+ "&password2="
									+ URLEncoder.encode(confirm_password.getText().toString()
											.trim(), "UTF-8"));

							// The response carries the login token, so it is not logged
							System.out.println("这里是注册接口");

							// The reply must be a JSON object with string fields status and
							// message; a non-JSON body or a missing key throws and is handled in
							// the catch as a failure.
							JSONObject object = new JSONObject(returnData);
							String status = object.getString("status");
							String message = object.getString("message");
							if (status.equals("1")) {
								// On status "1" the message is the token: it is saved under the
								// key "token", read back into GlobalData.token, then written to a
								// file under "/fsl/".
								PreferencesUtil.putStringContent(
										RegistActivity.this, "token", message);

								GlobalData.token = PreferencesUtil
										.getStringByKey(RegistActivity.this,
												"token");
								SaveTokenUtil.saveFile(message, "/fsl/");

								msg.what = LOGIN_SUCESS;
								registHandler.sendMessage(msg);
							} else {
								msg.what = LOGIN_FAIL;
								registHandler.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
							msg.what = LOGIN_FAIL;
							registHandler.sendMessage(msg);
						}
					}
				};
				registThread.start();
				// Showing the dialog after start() is fine, because the handler runs on the main
				// thread and its cancel cannot run before this click handler returns.
				waitDialog.setMessage("正在注册，请等待...");
				// The dialog is cancelable, so the user can dismiss it; the request still
				// completes and the handler still reacts.
				waitDialog.setCancelable(true);
				waitDialog.show();
			} else {
				Toast.makeText(this, "两次输入的登录密码不一致！", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean checkPhone(String phone) {
		// The number is a listed three-digit prefix plus 8 digits, 11 in all. "13812345678"
		// matches, "12012345678" does not, and surrounding spaces fail.
		String regex = "^(13[0-9]|147|15[0-9]|153|15[6-9]|17[0-9]|18[0-9])\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer's thread so it does not outlive the screen.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens MainActivity and finishes this screen; the super call still runs afterwards,
		// so the default back handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RegistActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
