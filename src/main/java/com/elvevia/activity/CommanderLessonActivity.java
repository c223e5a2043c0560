/*
 * Loads the lesson list on a background thread and shows it as an expandable list of groups and
 * their children. initView builds a Handler and then calls getLessons, which posts the request,
 * parses groups and children, and sends one Message whose what code selects the outcome. The
 * handler closes the progress dialog for every outcome, then builds the adapter on success or
 * shows a toast otherwise. The worker assigns models and modelsch, and the handler later reads
 * modelsch, so the handler must exist before the thread starts.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvevia.adapter.CommanderLessonAdapter;
import com.elvevia.adapter.LessonsAdapter;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.model.LessonChildModel;
import com.elvevia.model.LessonModel;
import com.elvevia.model.LessonModelParser;
import com.example.fsl.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommanderLessonActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout back_Btn;
	private ExpandableListView lessons_list;
	private ProgressDialog waitDialog;
	private LessonsAdapter lessonsAdapter;
	private CommanderLessonAdapter adapter;
	private Thread lessonThread;
	/**
	 * Codes carried in Message.what from the worker thread to lessonhandler; each selects one
	 * branch of handleMessage.
	 */
	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAIL = 2;
	private static final int SEARCH_None = 3;
	private static final int SEARCH_EEEOR = 4;
	private Handler lessonhandler;
	private List<LessonModel> models = new ArrayList<LessonModel>();
	private List<LessonChildModel> modelsch = new ArrayList<LessonChildModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commander_class);
		initView();

	}
	
	public void initView(){
		back_Btn = (RelativeLayout) findViewById(R.id.commander_class_back);
		back_Btn.setOnClickListener(this);
		lessons_list = (ExpandableListView) findViewById(R.id.list);
		waitDialog = new ProgressDialog(this);
		
		// Created on the UI thread with no Looper argument, so handleMessage runs there and may
		// touch views, which the worker thread may not.
		lessonhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (waitDialog!=null&&waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				switch (msg.what) {
				case SEARCH_SUCCESS:
					// Children are read from the modelsch field the worker assigned, and groups
					// from msg.obj, which holds the same list as models.
					List<List<LessonChildModel>> childs = LessonChildModel
							.getChildsFromAllNewsAndTypes(modelsch,
									(List<LessonModel>) msg.obj);
					// 界面数据
					lessonsAdapter = new LessonsAdapter(
							CommanderLessonActivity.this,
							(List<LessonModel>) msg.obj, childs);
					lessons_list.setAdapter(lessonsAdapter);
					lessons_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView arg0, View view,
								int groupPosition, int childPosition, long arg4) {
							return false;
						}
					});
					break;
				case SEARCH_None:
					Toast.makeText(CommanderLessonActivity.this, "没有找到符合项!",
							Toast.LENGTH_SHORT).show();
					break;
				case SEARCH_FAIL:
					Toast.makeText(CommanderLessonActivity.this, "加载数据失败，请检查您的网络!",
							Toast.LENGTH_LONG).show();
					break;
				case SEARCH_EEEOR:
					Toast.makeText(CommanderLessonActivity.this, "数据错误!",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		getLessons();
	}
	
	
	public void getLessons(){
		lessonThread = new Thread() {
			// One Message per thread, sent once. A status other than "1" or a failed request sends
			// SEARCH_FAIL, and data the parser rejects sends SEARCH_EEEOR.
			Message msg = new Message();

			public void run() {
				try {
					/* 返回数据 */
					String returnDataCode = HttpRequest
							.sendPost(GlobalData.httpPre + "index.php/Android/app_ketang", "device_id="+GlobalData.digest_deviceID+"&access_token="
									+ GlobalData.token);
					System.out.println("司令课堂接口"+returnDataCode);
					JSONObject json = new JSONObject(returnDataCode);
					// A reply that is not JSON or has no status key makes these calls throw, and
					// the outer catch maps that to SEARCH_FAIL rather than SEARCH_EEEOR.
					if (json.getString("status").equals("1")) {
						try {
							models = new ArrayList<LessonModel>();
							modelsch = new ArrayList<LessonChildModel>();
							models = LessonModelParser
									.getLessonListModelBYParseJson(returnDataCode);
							modelsch = LessonModelParser
									.getChildLessonListModelBYParseJson(returnDataCode);
							// A null list becomes an error and an empty list becomes the no-result
							// toast, so only a non-empty list reaches the adapter.
							if (models == null ) {
								msg.what = SEARCH_EEEOR;
								lessonhandler.sendMessage(msg);
							} else if (models != null && models.size() == 0) {
								msg.what = SEARCH_None;
								lessonhandler.sendMessage(msg);
							} else {
								msg.obj = models;
								msg.what = SEARCH_SUCCESS;
								lessonhandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = SEARCH_EEEOR;
							lessonhandler.sendMessage(msg);
						}

					} else {
						msg.what = SEARCH_FAIL;
						lessonhandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SEARCH_FAIL;
					lessonhandler.sendMessage(msg);
				}
			}
		};

		// The reply is handled on the UI thread only after this method returns, so show() has
		// already run by the time handleMessage checks isShowing.
		lessonThread.start();
		waitDialog.setMessage("正在获取数据...");
		// The user may dismiss the dialog; the request keeps running and its result is still
		// delivered.
		waitDialog.setCancelable(true);
		waitDialog.show();
	
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.commander_class_back:
			finish();
			break;
		default:
			break;
		}
	}

}
