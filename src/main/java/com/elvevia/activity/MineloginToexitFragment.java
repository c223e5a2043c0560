/*
 * Renders the signed-in "mine" page: menu rows that open other screens, the user's ID card number
 * and a logout button. The layout is built once and cached; building it starts a background thread
 * that loads the saved token into GlobalData.token and asks the server whether the session is
 * valid. The reply's status goes into the shared status field. "1" shows the ID number, and any
 * other value opens MainActivity. The monthly-account row reads that field, so it works only after
 * the check has answered. Logout posts from a second thread and, on success, returns to
 * MainActivity and blanks the token file.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MainActivity;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.example.fsl.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MineloginToexitFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Kept across onCreateView calls, so switching away and back shows the same widgets without
	 * repeating the login check.
	 */
	private View contentView;
	// 创建控件
	private RelativeLayout novice_guide;// 新手指南
	private RelativeLayout commander_lesson;// 指挥官教程

	private RelativeLayout monthly_account;// 我的月供前
	private RelativeLayout commander_story;// 指挥官故事
	private RelativeLayout backBtn;// 返回
	private Button setBtn;// 隐私设置

	private RelativeLayout shareToFriendsBtn;// 分享好友

	private TextView idcardNumber;// IDCARD号码

	private Button exitBtn;// 注销登录按钮
	private ProgressDialog waitDialog;// 网络请求对话框
	private int ifLogin;
	private Handler handler;
	private Thread loginCheckThread;
	private Thread exitThread;
	/**
	 * Written by both background threads and read on the main thread by onClick. It stays "" until
	 * the login check answers, so tapping the monthly row before then shows the not-logged-in
	 * toast.
	 */
	private String status ="";

	// 加载视图（在视图中进行初始化）
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the layout. Later calls reuse the cached view, so
		// initView and its network check run once per fragment instance.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.mine_logintoexit, null);
			initView(contentView);
		} else {
			// 缓存的视图需要先从原父布局中移除
			ViewGroup parent = (ViewGroup) contentView.getParent();
			// A View may have only one parent, and adding a view that is still attached to its
			// previous container throws IllegalStateException. So it is detached before being
			// returned.
			if (parent != null) {
				parent.removeView(contentView);
			}
		}

		return contentView;
	}

	// 创建视图
	private void initView(View view) {
		// 获取控件
		novice_guide = (RelativeLayout) view.findViewById(R.id.novice_guide);
		novice_guide.setOnClickListener(this);

		commander_lesson = (RelativeLayout) view
				.findViewById(R.id.commander_lesson_id);
		commander_lesson.setOnClickListener(this);

		monthly_account = (RelativeLayout) view
				.findViewById(R.id.my_monthly_payment);
		monthly_account.setOnClickListener(this);

		commander_story = (RelativeLayout) view
				.findViewById(R.id.commander_story_id);
		commander_story.setOnClickListener(this);

		backBtn = (RelativeLayout) view.findViewById(R.id.minelogin_exit_back);
		backBtn.setOnClickListener(this);

		setBtn = (Button) view.findViewById(R.id.minelogin_exit_setbutton);
		setBtn.setOnClickListener(this);

		shareToFriendsBtn = (RelativeLayout) view
				.findViewById(R.id.share_tofriends);
		shareToFriendsBtn.setOnClickListener(this);
		
		exitBtn = (Button) view.findViewById(R.id.mine_eixt_button);
		exitBtn.setOnClickListener(this);

		waitDialog = new ProgressDialog(getActivity());

		idcardNumber = (TextView) view.findViewById(R.id.idcard_number);

		// 启动线程读取token,并且判断是否登录
		loginCheckThread = new Thread() {
			public void run() {

				try {
					// This stored token becomes GlobalData.token, which postExit and
					// MymonthlyAccountFragment send with their requests. A failure here is only
					// logged, and the check below still runs.
					GlobalData.token = PreferencesUtil.getStringByKey(getActivity(), "token");
				} catch (Exception e) {
					try {
						System.out.println("我的调试获取token出错*******" + e);
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
				}

				try {

					// The session check sends the token from the "/fsl/" file, not the preferences
					// token loaded just above.
					String token = SaveTokenUtil.readFile("/fsl/");

					// 发送请求
					String returnData = HttpRequest.sendPost(GlobalData.httpPre
							+ "/index.php/Android/appmyapp", "device_id="
							+ GlobalData.digest_deviceID + "&access_token="
							+ token);

					JSONObject object = new JSONObject(returnData);
					// A reply without "status", or with a body that is not JSON, throws. The outer
					// catch only logs this, so status keeps its earlier value.
					status = object.getString("status");
					System.out.println("我的调试*******" + status);
					// 判断是否未登录
					if (status.equals("1")) {
						try {

							String data = object.getString("datalist");

							JSONObject Data = new JSONObject(data);
							// The value is discarded, but a datalist without "uid" throws
							// JSONException here, and then the ID number is never shown.
							Data.getString("uid");
							final String IDnumber = Data.getString("sfzhm");
							// For a JSON null, org.json's getString returns the text "null". That
							// case is skipped, so the view keeps its layout text.
							if (!IDnumber.equals("null")) {
								// Views may be touched only on the main thread, so the text update
								// is posted to the TextView's queue rather than set from this
								// worker thread.
								idcardNumber.post(new Runnable() {
									public void run() {
										idcardNumber.setText(IDnumber);
									}
								});
							}

							return;

						} catch (JSONException e) {

							e.printStackTrace();

						}

					} else {
						// Every non-"1" status, such as an expired token, sends the user to
						// MainActivity. This fragment's activity is not finished here.
						Intent intent = new Intent(getActivity(),
								MainActivity.class);
						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		loginCheckThread.start();

	}// 结束initView方法

	// 退出登录判断

	public void postExit() {
		// 启动线程，进行退出判断
		exitThread = new Thread() {

			@Override
			public void run() {

				try {

					String returnData = HttpRequest.sendPost(
							GlobalData.httpPre
									+ "index.php/Android/app_login_out",
							"device_id=" + GlobalData.digest_deviceID
									+ "&access_token=" + GlobalData.token);
					System.out.println("退出调试" + returnData);
					JSONObject object = new JSONObject(returnData);

					status = object.getString("status");

					// On success, MainActivity is started and the host activity finished first.
					// Only then is the token file overwritten with an empty string, on this same
					// worker thread.
					if (status.equals("1")) {

						Intent intentexit = new Intent(getActivity(),
								MainActivity.class);
						startActivity(intentexit);
						getActivity().finish();

						SaveTokenUtil.saveFile("", "/fsl/");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		exitThread.start();

	}

	/**
	 * 处理返回键
	 */
	public boolean onBackPressed(int keyCode, KeyEvent event) {
		// The key always reaches the activity's onKeyDown first. With an empty back stack, Back
		// then opens MainActivity and closes this activity. The method returns true for every key,
		// so callers always see it as consumed.
		getActivity().onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getFragmentManager().getBackStackEntryCount() == 0) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
			getActivity().finish();
			return true;
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.novice_guide:// 新手指南
			Intent intent = new Intent(getActivity(), NoviceGuideActivity.class);
			startActivity(intent);

			break;
		case R.id.commander_lesson_id:// 指挥官教程

			Intent intent_lessons = new Intent(getActivity(),
					CommanderLessonActivity.class);
			startActivity(intent_lessons);

			break;
		case R.id.minelogin_exit_back:// 返回

			getActivity().finish();
			
			break;
		case R.id.minelogin_exit_setbutton:// 隐私设置
			Intent intent_privacy = new Intent(getActivity(),
					MinePrivacyActivity.class);
			startActivity(intent_privacy);

			break;
		case R.id.my_monthly_payment:// 我的月供前

			// Relies on the status from the last request. After a successful logout it is also
			// "1", so the row still opens.
			if (status.equals("1")) {
				
				MainFrameActivity.changeFragment(new MymonthlyAccountFragment());

				// Set after the switch; MymonthlyAccountFragment's back button reads "mine" to
				// return to a MineloginToexitFragment.
				GlobalData.orderFlag = "mine";

			} else {
				Toast.makeText(getActivity(), "尚未登录！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.commander_story_id:// 指挥官故事

			Intent intent_story = new Intent(getActivity(),
					CommanderStoryActivity.class);
			startActivity(intent_story);

			break;
		case R.id.share_tofriends:// 分享好友
			Intent intent_share = new Intent(getActivity(),
					ShareToFriendsActivity.class);
			startActivity(intent_share);

			break;
		case R.id.mine_eixt_button:// 注销登录

			// Returns immediately; navigation happens later on the exit thread, and only if the
			// server answers status "1".
			postExit();

			break;

		default:
			break;
		}

	}// 结束 click 方法
}
