/*
 * Lists the user's installment orders. Building the view sets up two main-thread handlers and
 * starts a first load; the refresh button starts a second load through static members. Both loads
 * post device id and token to appmystaging, parse the reply with MyStagesOrderParser, and send a
 * single result code to their handler. The handler closes its progress dialog and then switches
 * between the order list and the empty-order panel. The static refresh path uses the handler,
 * dialog and list that the latest initView stored in static fields, so refreshStagesOeder needs a
 * view to have been built first. The back button picks its target from GlobalData.orderFlag, which
 * the opening screen sets.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevia.adapter.StagesOederListAdapter;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.model.MyStagesOederModel;
import com.elvevia.model.MyStagesOrderParser;
import com.example.fsl.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MymonthlyAccountFragment extends BaseFragment implements
		View.OnClickListener {

	// 界面控件
	private Button refreshBtn;
	private RelativeLayout backBtn;
	private ListView stagesOrderList;
	private RelativeLayout noOrder;// 无账单界面

	private RelativeLayout stagesorder_state;// 账单状态
	private TextView state_text;
	/**
	 * Result codes placed in Message.what by both loader threads and switched on by both handlers.
	 * SEARCH_SUCCESS carries the parsed list in Message.obj.
	 */
	private static final int SEARCH_None = 3;
	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAIL = 2;
	private static final int SEARCH_EEEOR = 4;
	private static final int GET_SUCESS = 1;
	private static final int GET_FAIL = 0;
	private ProgressDialog waitDialog;
	/**
	 * Static so that the static refreshStagesOeder can reach them. Each initView overwrites them,
	 * so they belong to the most recently built instance.
	 */
	private static ProgressDialog refreshDialog;
	private MonthPaymentFragment monthPaymentFragment;
	private MineloginToexitFragment mineloginToeixtFragment;

	private static Handler refreshHandler;
	private static Thread refreshThread;
	private static List<MyStagesOederModel> refreshList = new ArrayList<MyStagesOederModel>();

	private Thread deviceIdThread;
	private StagesOederListAdapter adapter;
	private View contentView;
	private ImageView urge_manager;
	private ImageView stateitem_close;
	private TextView totalAccount;
	private TextView monthlyRepayment;// 已还款月份
	private TextView rentMonths;
	private ImageView phone_manager;// 电话联系客服
	private Handler stagesorderHandler;
	private Thread stagesorderThread;
	/**
	 * Replaced by the first-load thread with the parser's result; loadData rebuilds the adapter
	 * from whatever it holds.
	 */
	private List<MyStagesOederModel> modelList = new ArrayList<MyStagesOederModel>();

	// 加载视图（在视图中进行初始化）
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and loads only once per instance; a reused view is detached from its old parent
		// because a View can have only one parent.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.my_stagesorder, null);
			initView(contentView);
		} else {
			// 缓存的视图需要先从原父布局中移除
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}

		return contentView;
	}

	// 创建视图
	private void initView(View view) {
		GlobalData.stagesOrderState = "waiting";
		// 获取控件
		backBtn = (RelativeLayout) view.findViewById(R.id.mystagesorder_back);
		backBtn.setOnClickListener(this);
		noOrder = (RelativeLayout) view
				.findViewById(R.id.icon_havingno_stagesorder);

		refreshBtn = (Button) view.findViewById(R.id.my_stagesorder_refresh);
		refreshBtn.setOnClickListener(this);

		stagesOrderList = (ListView) view.findViewById(R.id.stages_order_list);
		waitDialog = new ProgressDialog(getActivity());
		refreshDialog = new ProgressDialog(getActivity());
		// 设置消息机制
		stagesorderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before the activity check, so it disappears even when the
				// reply is dropped.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case SEARCH_SUCCESS:// 账单存在
					noOrder.setVisibility(View.GONE);

					// The first load only attaches an adapter when none exists yet. Replacing the
					// list's contents is left to the refresh handler, which always builds a new
					// adapter.
					if (adapter == null) {
						adapter = new StagesOederListAdapter(getActivity(),
								(List<MyStagesOederModel>) msg.obj);
						stagesOrderList.setAdapter(adapter);
					}

					break;
				case SEARCH_FAIL:// 刷新失败
					Toast.makeText(getActivity(), "加载数据失败，请检查您的网络!",
							Toast.LENGTH_LONG).show();

					break;
				case SEARCH_None:// 没有账单
					noOrder.setVisibility(View.VISIBLE);
					// Hides the list, which is why the refresh success branch makes it visible
					// again.
					stagesOrderList.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "没有账单数据!", Toast.LENGTH_SHORT)
							.show();

					break;
					
				case SEARCH_EEEOR:// 错误
					Toast.makeText(getActivity(), "数据错误!",
							Toast.LENGTH_SHORT).show();

					break;
				default:
					break;
				}
			}
		};

		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (refreshDialog != null && refreshDialog.isShowing()) {
					refreshDialog.cancel();
				}
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case SEARCH_SUCCESS:// 账单存在
					noOrder.setVisibility(View.GONE);
					// Needed because an earlier SEARCH_None reply may have hidden the list.
					stagesOrderList.setVisibility(View.VISIBLE);

					adapter = new StagesOederListAdapter(getActivity(),
							(List<MyStagesOederModel>) msg.obj);
					stagesOrderList.setAdapter(adapter);

					break;
				case SEARCH_FAIL:// 刷新失败
					Toast.makeText(getActivity(), "加载数据失败，请检查您的网络!",
							Toast.LENGTH_LONG).show();

					break;
				case SEARCH_None:// 没有账单
					noOrder.setVisibility(View.VISIBLE);
					stagesOrderList.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "没有账单数据!", Toast.LENGTH_SHORT)
							.show();

					break;
				case SEARCH_EEEOR:// 错误
						Toast.makeText(getActivity(), "数据错误!",
								Toast.LENGTH_SHORT).show();

						break;
				default:
					break;
				}
			}
		};

		// 请求数据
		getStagesOeder();
	}

	// 请求数据
	public void getStagesOeder() {

		stagesorderThread = new Thread() {
			// One Message per thread, and each path through run sends it exactly once. A second
			// send would reuse a message already in the queue.
			Message msg = new Message();

			public void run() {
				String returnData;
				try {
					returnData = HttpRequest.sendPost(GlobalData.httpPre
							+ "index.php/Android/appmystaging", "device_id="
							+ GlobalData.digest_deviceID

							+ "&access_token=" + GlobalData.token);

					System.out.println("分期订单调试" + returnData);
					JSONObject object = new JSONObject(returnData);

					String status = object.getString("status");

					if (status.equals("1")) {
						// 有数据
						try {

							// The parser may return null or an empty list. Both count as "no
							// orders", while a parser JSONException counts as a failed load.
							modelList = new ArrayList<MyStagesOederModel>();
							// 解析返回的数据
							modelList = MyStagesOrderParser
									.getStagesListModelBYParseJson(returnData);

							if (modelList == null) {

								msg.what = SEARCH_None;
								stagesorderHandler.sendMessage(msg);
							} else if (modelList != null
									&& modelList.size() == 0) {
								msg.what = SEARCH_None;
								stagesorderHandler.sendMessage(msg);
							} else {

								msg.obj = modelList;
								msg.what = SEARCH_SUCCESS;
								stagesorderHandler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = SEARCH_FAIL;
							stagesorderHandler.sendMessage(msg);
						}

					} else {

						// A status other than "1" is shown as a network failure, the same as an
						// exception during the request.
						msg.what = SEARCH_FAIL;
						stagesorderHandler.sendMessage(msg);

					}

				} catch (Exception e) {
					e.printStackTrace();

					msg.what = SEARCH_FAIL;
					stagesorderHandler.sendMessage(msg);
				}

			}
		};
		stagesorderThread.start();
		// The dialog is shown after the thread starts; being cancelable, the user may dismiss it
		// early, which the handler allows for by checking isShowing.
		waitDialog.setMessage("正在获取数据，请等待...");
		waitDialog.setCancelable(true);
		waitDialog.show();

	}

	// 刷新数据
	public static void refreshStagesOeder() {

		refreshThread = new Thread() {
			Message msg = new Message();

			public void run() {
				String returnData;
				try {

					returnData = HttpRequest.sendPost(GlobalData.httpPre
							+ "index.php/Android/appmystaging", "device_id="
							+ GlobalData.digest_deviceID

							+ "&access_token=" + GlobalData.token);

					System.out.println("分期订单调试" + returnData);
					JSONObject object = new JSONObject(returnData);

					String status = object.getString("status");

					if (status.equals("1")) {
						// 有数据
						try {

							// A static field, so a refresh from any instance overwrites the list
							// shared by all of them.
							refreshList = new ArrayList<MyStagesOederModel>();
							// 解析返回的数据
							refreshList = MyStagesOrderParser
									.getStagesListModelBYParseJson(returnData);

							if (refreshList == null) {

								msg.what = SEARCH_None;
								refreshHandler.sendMessage(msg);
							} else if (refreshList != null
									&& refreshList.size() == 0) {
								msg.what = SEARCH_None;
								refreshHandler.sendMessage(msg);
							} else {

								msg.obj = refreshList;
								msg.what = SEARCH_SUCCESS;
								refreshHandler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = SEARCH_FAIL;
							refreshHandler.sendMessage(msg);
						}

					} else {

						msg.what = SEARCH_FAIL;
						refreshHandler.sendMessage(msg);

					}

				} catch (Exception e) {
					e.printStackTrace();

					msg.what = SEARCH_FAIL;
					refreshHandler.sendMessage(msg);
				}

			}
		};
		refreshThread.start();
		refreshDialog.setMessage("正在刷新数据，请等待...");
		refreshDialog.setCancelable(true);
		refreshDialog.show();
	}

	// 加载列表视图数据
	public void loadData() {
		// Builds a new adapter over modelList; it should be called on the main thread after
		// initView has found stagesOrderList.
		adapter = new StagesOederListAdapter(getActivity(), modelList);
		stagesOrderList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.mystagesorder_back:// 返回

			// 按来源返回对应页面
			if (GlobalData.orderFlag != null
					&& GlobalData.orderFlag.equals(("bystages"))) {

				// The target fragment is created once and reused, keeping its cached view.
				if (monthPaymentFragment == null) {
					monthPaymentFragment = new MonthPaymentFragment();
				}
				MainFrameActivity.changeFragment(monthPaymentFragment);
				// 清除来源标志
				GlobalData.orderFlag = "";

			} else if (GlobalData.orderFlag != null
					&& GlobalData.orderFlag.equals(("mine"))) {

				if (mineloginToeixtFragment == null) {
					mineloginToeixtFragment = new MineloginToexitFragment();
				}
				MainFrameActivity.changeFragment(mineloginToeixtFragment);
				// 清除来源标志
				GlobalData.orderFlag = "";

			}

			break;

		// 刷新
		case R.id.my_stagesorder_refresh:
			refreshStagesOeder();

			break;

		default:
			break;
		}

	} // 结束click

	/**
	 * Back always goes to MineloginToexitFragment, whatever orderFlag holds, and the method
	 * returns true for every key code.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (mineloginToeixtFragment == null) {
				mineloginToeixtFragment = new MineloginToexitFragment();
			}
			MainFrameActivity.changeFragment(mineloginToeixtFragment);
		}
		return true;
	}

}
