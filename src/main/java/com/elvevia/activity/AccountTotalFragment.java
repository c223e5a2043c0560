/*
 * Shows either the current period's bills or the bill history, switched by a toggle. Each load
 * starts a background thread that posts the device id and token from GlobalData to a server
 * endpoint, parses the reply and sends a result code to one of two Handlers. Those Handlers run on
 * the main thread, close the progress dialog and update the lists, the no-bill panel and the
 * repayment button. initHandler must run before initView, because initView immediately calls
 * getCurrentAccount, whose thread sends to currentAccounthandler.
 */
package com.elvevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvevia.adapter.AccountCurrentListAdapter;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.AccountModel;
import com.elvevia.model.AccountModelParser;
import com.elvevia.model.GlobalData;
import com.example.fsl.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTotalFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so the lists and loaded data survive when the fragment's
	 * view is recreated.
	 */
	private View contentView;
	// 本期还款
	private Button repaymentBtn;
	// 展示还款
	private RelativeLayout repaymentLayout;
	// 切换到历史账单
	private ToggleButton historyAccount;
	// 返回
	private Button backBtn;
	// 本期账单字样
	private TextView currentMonthText;
	// 历史账单字样
	private TextView historyText;
	// 本期账单的list
	private ListView currentList;
	// 历史账单的list
	private ListView historyList;
	// 显示无账单
	private RelativeLayout noBillImage;

	/**
	 * Shared by both loads; whichever handler receives a reply cancels it.
	 */
	private ProgressDialog waitDialog;

	/**
	 * Assigned on the worker threads and handed to the main thread through msg.obj.
	 */
	private List<AccountModel> models = new ArrayList<AccountModel>();
	private List<AccountModel> historymodels = new ArrayList<AccountModel>();

	/**
	 * Replaced by whichever load last succeeded, current or history.
	 */
	private AccountCurrentListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view, handlers and first load are created only once. When the view is
		// reused while it still has its old parent, it is detached from it, because adding a view
		// that still has a parent throws IllegalStateException.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.account_history, null);
			waitDialog = new ProgressDialog(getActivity());
			initHandler();
			initView(contentView);
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	/**
	 * Result codes carried in Message.what from the worker threads; both handlers understand the
	 * same set. SEARCH_None covers a parse result that is null or empty.
	 */
	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAIL = 2;
	private static final int SEARCH_None = 3;
	private static final int SEARCH_EEEOR = 4;

	/**
	 * Both Handlers are created here during onCreateView, on the main thread, so they bind to its
	 * looper and handleMessage may safely touch views.
	 */
	private void initHandler() {
		currentAccounthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is cancelled before the activity check, so it also closes when the
				// reply is then dropped.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case SEARCH_SUCCESS:
					noBillImage.setVisibility(View.GONE);
					repaymentLayout.setVisibility(View.VISIBLE);
					repaymentBtn
							.setBackgroundResource(R.drawable.button_background_press);
					// msg.obj holds the non-empty list produced by getCurrentAccount.
					adapter = new AccountCurrentListAdapter(getActivity(), (List<AccountModel>) msg.obj);
					currentList.setAdapter(adapter);
					break;
				case SEARCH_FAIL:
					Toast.makeText(getActivity(), "加载数据失败，请检查您的网络!",
							Toast.LENGTH_LONG).show();
					break;
				// Hides both lists whichever tab is active. Toggling again restores only one of
				// them.
				case SEARCH_None:
					currentList.setVisibility(View.GONE);
					historyList.setVisibility(View.GONE);
					noBillImage.setVisibility(View.VISIBLE);
					repaymentLayout.setVisibility(View.GONE);
					break;
				case SEARCH_EEEOR:
					Toast.makeText(getActivity(), "数据错误!",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		historyAccounthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.cancel();
				}
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case SEARCH_SUCCESS:
					noBillImage.setVisibility(View.GONE);
					repaymentLayout.setVisibility(View.VISIBLE);
					// The history result gives the button a gray background. onClick also refuses
					// to navigate here, because currentList is hidden on this tab.
					repaymentBtn
							.setBackgroundResource(R.drawable.bg_btn_pay_off_gray);
					adapter = new AccountCurrentListAdapter(getActivity(), (List<AccountModel>) msg.obj);
					historyList.setAdapter(adapter);
					break;
				case SEARCH_FAIL:
					Toast.makeText(getActivity(), "加载数据失败，请检查您的网络!",
							Toast.LENGTH_LONG).show();
					break;
				case SEARCH_None:
					currentList.setVisibility(View.GONE);
					historyList.setVisibility(View.GONE);
					noBillImage.setVisibility(View.VISIBLE);
					repaymentLayout.setVisibility(View.GONE);
					break;
				case SEARCH_EEEOR:
					Toast.makeText(getActivity(), "数据错误!",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Binds the views and starts the first current-bill load right away. The toggle listener is
	 * attached afterwards and only fires on later user changes.
	 */
	private void initView(View view) {

		repaymentBtn = (Button) view.findViewById(R.id.account_repayment_button);
		repaymentBtn.setOnClickListener(this);
		backBtn = (Button) view.findViewById(R.id.account_total_back);
		backBtn.setOnClickListener(this);
		noBillImage = (RelativeLayout) view.findViewById(R.id.icon_havingno_bill);
		repaymentLayout = (RelativeLayout) view.findViewById(R.id.repayment_layout);
		historyText = (TextView) view.findViewById(R.id.history_account_text);
		currentMonthText = (TextView) view.findViewById(R.id.currentmonth_account_text);
		historyAccount = (ToggleButton) view.findViewById(R.id.toggle_histoty_account);
		currentList = (ListView) view.findViewById(R.id.account_current_list);
		historyList = (ListView) view.findViewById(R.id.account_history_list);

		getCurrentAccount();

		historyAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checked means the history tab. Every switch triggers a fresh network load,
				// because nothing is cached, and swaps the highlight colour between the two
				// labels.
				if (historyAccount.isChecked()) {
					currentList.setVisibility(View.GONE);
					historyList.setVisibility(View.VISIBLE);
					noBillImage.setVisibility(View.GONE);
					getHistoryAccount();
					historyText.setTextColor(getResources().getColor(
							R.color.themegreen));
					currentMonthText.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					historyList.setVisibility(View.GONE);
					currentList.setVisibility(View.VISIBLE);
					noBillImage.setVisibility(View.GONE);
					getCurrentAccount();
					historyText.setTextColor(getResources().getColor(
							R.color.white));
					currentMonthText.setTextColor(getResources().getColor(
							R.color.themegreen));
				}
			}
		});
	}

	private Handler historyAccounthandler;
	private Thread historyAccountthread;

	/**
	 * Starting the thread before showing the dialog is harmless. The reply is processed on the
	 * main thread, which is busy running this method, so cancel cannot happen before show.
	 */
	public void getHistoryAccount() {
		historyAccountthread = new Thread() {

			// One Message per thread instance. Each path through run sends it exactly once, which
			// matters because a sent Message must not be sent again.
			Message msg = new Message();

			public void run() {
				try {
					// Blocking call, which is why it runs on this worker thread. The body is
					// form-encoded with the device id and access token.
					String returnDataCode = HttpRequest.sendPost(
							GlobalData.httpPre + "index.php/Android/app_hbilling",
							"device_id=" + GlobalData.digest_deviceID
									+ "&access_token=" + GlobalData.token);
					System.out.println("历史账单接口" + returnDataCode);
					JSONObject json = new JSONObject(returnDataCode);
					// A reply that isn't JSON or lacks "status" throws here and reaches the outer
					// catch, so it is reported as SEARCH_FAIL rather than SEARCH_EEEOR.
					String status = json.getString("status");
					// A status other than "1" or a failed request sends SEARCH_FAIL, and bills the
					// parser rejects send SEARCH_EEEOR.
					if (status.equals("1")) {
						try {
							historymodels = new ArrayList<AccountModel>();
							// The parser reads the whole reply string again, not the JSONObject
							// built above.
							historymodels = AccountModelParser
									.getAccountListModelBYParseJson(returnDataCode);

							// A null list and an empty list both end as SEARCH_None, which shows
							// the no-bill panel.
							if (historymodels == null) {
								msg.what = SEARCH_None;
								historyAccounthandler.sendMessage(msg);
							} else {
								if (historymodels != null
										&& (historymodels.size() == 0)) {
									msg.what = SEARCH_None;
									historyAccounthandler.sendMessage(msg);
								} else {
									msg.obj = historymodels;
									msg.what = SEARCH_SUCCESS;
									historyAccounthandler.sendMessage(msg);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = SEARCH_EEEOR;
							historyAccounthandler.sendMessage(msg);
						}

					} else {
						msg.what = SEARCH_FAIL;
						historyAccounthandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SEARCH_FAIL;
					historyAccounthandler.sendMessage(msg);
				}
			}
		};
		historyAccountthread.start();
		waitDialog.setMessage("正在获取历史账单...");
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	private Handler currentAccounthandler;
	private Thread currentAccountthread;

	/**
	 * Same flow as getHistoryAccount, but it uses the current-bill endpoint and
	 * currentAccounthandler. It runs on first load and whenever the toggle is switched off.
	 */
	public void getCurrentAccount() {
		currentAccountthread = new Thread() {

			Message msg = new Message();

			public void run() {
				try {
					String returnDataCode = HttpRequest.sendPost(
							GlobalData.httpPre + "index.php/Android/app_billing",
							"device_id=" + GlobalData.digest_deviceID
									+ "&access_token=" + GlobalData.token);
					System.out.println("本期账单接口" + returnDataCode);
					JSONObject json = new JSONObject(returnDataCode);
					String status = json.getString("status");
					if (status.equals("1")) {
						try {
							models = new ArrayList<AccountModel>();
							models = AccountModelParser
									.getAccountListModelBYParseJson(returnDataCode);

							if (models == null) {
								msg.what = SEARCH_None;
								currentAccounthandler.sendMessage(msg);
							} else {
								if (models != null && (models.size() == 0)) {
									msg.what = SEARCH_None;
									currentAccounthandler.sendMessage(msg);
								} else {
									msg.obj = models;
									msg.what = SEARCH_SUCCESS;
									currentAccounthandler.sendMessage(msg);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = SEARCH_EEEOR;
							currentAccounthandler.sendMessage(msg);
						}

					} else {
						msg.what = SEARCH_FAIL;
						currentAccounthandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SEARCH_FAIL;
					currentAccounthandler.sendMessage(msg);
				}
			}
		};
		currentAccountthread.start();
		waitDialog.setMessage("正在获取本期账单...");
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.account_total_back:
			// Back finishes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.account_repayment_button:
			// Repayment only navigates while the current list is visible. It does nothing on the
			// history tab and after SEARCH_None, because both hide currentList.
			if (currentList.getVisibility() == View.VISIBLE) {
				Intent intent = new Intent(getActivity(),
						AccountPaymentActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
