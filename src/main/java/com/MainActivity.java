/*
 * Account login screen. It checks the typed phone number and password, posts them to the server's
 * dologin endpoint on a background thread, and passes the outcome back to a main-thread Handler
 * through the shared message field and the Message's what code. On success the returned token is
 * stored in preferences, in GlobalData and in a file on external storage; then the main frame
 * opens and this screen finishes. On failure it toasts the server's text or a network hint. The
 * other three links open registration, dynamic login and password recovery.
 */
package com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevia.activity.BaseActivity;
import com.elvevia.activity.DynamicLoginActivity;
import com.elvevia.activity.FindbackPassword;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.activity.RegistActivity;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 账号登录
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Button loginBtn;
	private EditText phonenumber;
	private EditText passwordInput;
	private TextView registText;// 注册
	private TextView dynamicText;// 动态登录
	private TextView findPasswordText;// 找回密码
	private Thread loginThread;
	private Handler loginHandler;
	private ProgressDialog waitDialog;
	/**
	 * 成功时为登录令牌，失败时为提示内容
	 */
	private String message = "";

	/**
	 * Codes the login thread puts in Message.what and that loginHandler switches on; any other
	 * value is ignored.
	 */
	private static final int LOGIN_FAIL = 0;
	private static final int LOGIN_SUCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
	}

	private void initView() {
		loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(this);
		registText = (TextView) findViewById(R.id.login_regist);
		registText.setOnClickListener(this);
		dynamicText = (TextView) findViewById(R.id.login_dynamic);
		dynamicText.setOnClickListener(this);
		findPasswordText = (TextView) findViewById(R.id.login_findpassword);
		findPasswordText.setOnClickListener(this);

		phonenumber = (EditText) findViewById(R.id.login_phonenumber);
		passwordInput = (EditText) findViewById(R.id.login_password);
		waitDialog = new ProgressDialog(MainActivity.this);

		// The Handler is created on the main thread in onCreate, so handleMessage runs there and
		// may show toasts and start activities; the login thread only sends to it.
		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The wait dialog is closed whatever the outcome; it may already be gone, because
				// it is cancelable.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case LOGIN_FAIL:
					Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG)
							.show();
					break;
				case LOGIN_SUCESS:
					Toast.makeText(MainActivity.this, "登录成功！",
							Toast.LENGTH_LONG).show();
					// 令牌存入配置和文件，我的页面从文件读取
					PreferencesUtil.putStringContent(MainActivity.this, "token",
							message);
					GlobalData.token = message;
					SaveTokenUtil.saveFile(message, "/fsl/");
					Intent intent = new Intent(MainActivity.this,
							MainFrameActivity.class);
					startActivity(intent);
					// finish() takes the login screen off the back stack, so Back from the main
					// frame does not return here.
					finish();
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
		case R.id.login_button:
			login();
			break;
		case R.id.login_regist:
			startActivity(new Intent(MainActivity.this, RegistActivity.class));
			break;
		case R.id.login_dynamic:
			startActivity(new Intent(MainActivity.this,
					DynamicLoginActivity.class));
			break;
		case R.id.login_findpassword:
			startActivity(new Intent(MainActivity.this, FindbackPassword.class));
			break;
		}
	}

	private void login() {
		final String phoneText = phonenumber.getText().toString().trim();
		final String passwordText = passwordInput.getText().toString().trim();
		// The checks run in order and stop at the first one that fails, so only one toast shows;
		// for example, an empty phone never reaches checkPhone.
		if (phoneText.equals("")) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_LONG).show();
		} else if (!RegistActivity.checkPhone(phoneText)) {
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
		} else if (passwordText.equals("")) {
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
		} else {
			loginThread = new Thread() {
				// Each login() call builds a new thread with its own Message, so a Message is
				// never reused across attempts.
				Message msg = new Message();

				@Override
				public void run() {
					try {
						// Only the password is URL-encoded, so characters such as & or = in it
						// stay inside its field; sendPost writes the string as given.
						String returnData = HttpRequest.sendPost(
								GlobalData.httpPre + "index.php/Android/dologin",
								"phone=" + phoneText + "&password="
										+ URLEncoder.encode(passwordText, "UTF-8") + "&device_id="
										+ GlobalData.digest_deviceID);
						// 返回数据含登录令牌，不打印内容
						JSONObject object = new JSONObject(returnData);
						// getString throws when message or status is missing; the catch below then
						// reports it as a network failure.
						message = object.getString("message");
						if (object.getString("status").equals("1")) {
							msg.what = LOGIN_SUCESS;
						} else {
							msg.what = LOGIN_FAIL;
						}
					} catch (Exception e) {
						// Any failure here, whether no connection, a non-JSON body or a missing
						// key, replaces message with the network hint.
						e.printStackTrace();
						message = "登录失败，请检查您的网络！";
						msg.what = LOGIN_FAIL;
					}
					loginHandler.sendMessage(msg);
				}
			};
			// The thread is started before the dialog shows, but the reply is handled on the main
			// thread, and handleMessage cannot run until this click handler returns.
			loginThread.start();
			waitDialog.setMessage("正在登录，请等待...");
			// Back can dismiss the dialog, but that does not stop the thread, and its result is
			// still handled when it arrives.
			waitDialog.setCancelable(true);
			waitDialog.show();
		}
	}
}
