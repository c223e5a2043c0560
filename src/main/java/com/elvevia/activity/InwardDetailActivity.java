/*
 * Screen for a repayment form: the user enters a transaction number, an amount and a remark, and a
 * click on next checks them and posts them to the server on a background thread. The thread reads
 * the JSON reply and reports one of three result codes through a Handler built on the main thread,
 * which closes the wait dialog and shows a toast. On success the thread also opens the waiting
 * screen and closes this one. The endpoint prefix, device digest and token come from the shared
 * GlobalData fields.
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
import android.widget.Toast;

import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.example.fsl.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class InwardDetailActivity extends BaseActivity implements View.OnClickListener{
	private Button nextBtn;
	private RelativeLayout backBtn;
	private EditText dealNumber;
	private EditText repayMoney;
	private EditText remark;
	/**
	 * Latest submit thread; a new one is built and started on each accepted click.
	 */
	private Thread submitRepay;
	private Handler submitRepayHandler;
	/**
	 * Values of Message.what sent from the submit thread to submitRepayHandler.
	 */
	private static final int LOGIN_FAIL = 0;
	private static final int SUBMIT_FAIL = 1 ;
	private static final int SUBMIT_SUCCESS = 2 ;
	/**
	 * Created once in initView and reused for every submit; the handler hides it when a result
	 * arrives.
	 */
	private ProgressDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inward_detail);
		initView();
	}

	/**
	 * 初始化组件控件
	 */
	private void initView() {
		waitDialog = new ProgressDialog(InwardDetailActivity.this);
		nextBtn = (Button) findViewById(R.id.inward_detail_nextbutton);
		nextBtn.setOnClickListener(this);
		backBtn = (RelativeLayout) findViewById(R.id.inward_detail_back);
		backBtn.setOnClickListener(this);
		dealNumber = (EditText) findViewById(R.id.deal_number_input);
		repayMoney = (EditText) findViewById(R.id.repay_money_input);
		remark = (EditText) findViewById(R.id.repay_remark_input);
		
		// Built on the main thread with no Looper given, so handleMessage runs on the main looper;
		// the submit thread goes through it to touch the dialog and show toasts.
		submitRepayHandler = new Handler() {
			

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is cancelable, so the user may already have closed it; the check
				// skips cancelling a dialog that is not showing.
				if (waitDialog != null && waitDialog.isShowing())
					waitDialog.cancel() ;
				switch (msg.what){
				case LOGIN_FAIL:
					Toast.makeText(InwardDetailActivity.this, "登录验证失败！", Toast.LENGTH_LONG).show() ;
					break ;
					
				case SUBMIT_FAIL:
					Toast.makeText(InwardDetailActivity.this, "表单提交失败！", Toast.LENGTH_LONG).show() ;
					break ;
					
				case SUBMIT_SUCCESS:
					Toast.makeText(InwardDetailActivity.this, "表单提交成功！", Toast.LENGTH_LONG).show() ;
					break ;
				}
	
			}
		};
	}
	
	
	/**
	 * 点击下一步按钮
	 */
	public void gotoRepayment() {

		// 网络连接
		if (!dealNumber.getText().toString().trim().equals("")) {
			// Fields are checked in screen order and only the first blank one, after trimming,
			// gets a toast; e.g. with the number filled and the amount "  " the amount toast shows
			// and nothing is sent.
			if (!repayMoney.getText().toString().trim().equals("")) {
				if (!remark.getText().toString().trim().equals("")) {
					submitRepay = new Thread() {
						// One Message per submit thread; whichever branch runs sets its what and
						// sends it.
						Message msg = new Message();
						
						public void run() {
							
							try {
								String returnDataCode=null;
								// Type 1 is sent only when repayFlagGlobal is exactly "1" (null
								// and "" fail the same test); anything else sends type 2. The
								// flag stays as the route screen set it, so a second submit keeps
								// its route.
								if(GlobalData.repayFlagGlobal!=null&& !GlobalData.repayFlagGlobal.equals("")&&GlobalData.repayFlagGlobal.equals("1")){
									 // Fields are trimmed and URL-encoded as UTF-8 so an "&" or
									 // "=" typed in a remark cannot split the form body; device_id
									 // and access_token go in as stored.
									 returnDataCode = HttpRequest.sendPost(
											GlobalData.httpPre + "index.php/Android/app_dorepayhand","device_id="
													+ GlobalData.digest_deviceID + "&" + "access_token="
													+ GlobalData.token + "&" + "type=" + "1"+"&"+ "nid="
													+ URLEncoder.encode(dealNumber.getText().toString().trim(), "UTF-8") + 
													"&" + "money=" + URLEncoder.encode(repayMoney.getText().toString().trim(), "UTF-8")+"&"+"remark="+URLEncoder.encode(remark.getText().toString().trim(), "UTF-8"));
								}
								else{
								 // Same request as the branch above except type=2.
								 returnDataCode = HttpRequest.sendPost(
											GlobalData.httpPre + "index.php/Android/app_dorepayhand","device_id="
													+ GlobalData.digest_deviceID + "&" + "access_token="
													+ GlobalData.token + "&" + "type=" + "2"+"&"+ "nid="
													+ URLEncoder.encode(dealNumber.getText().toString().trim(), "UTF-8") + 
													"&" + "money=" + URLEncoder.encode(repayMoney.getText().toString().trim(), "UTF-8")+"&"+"remark="+URLEncoder.encode(remark.getText().toString().trim(), "UTF-8"));
									
								}
								
								System.out.println("线下还款接口"+returnDataCode);
								JSONObject jsonObj = new JSONObject(
										returnDataCode);
								// A "status" other than "1" is shown as a login failure. Only with
								// status "1" does "success" decide between success and failure. A
								// missing key, a non-JSON reply or a failed request is shown as a
								// submit failure.
								if (jsonObj.getString("status").equals("1")) {
									try {
										if (jsonObj.getString("success").equals(
												"1")) {
											
											msg.what = SUBMIT_SUCCESS;
											submitRepayHandler.sendMessage(msg);
											
											// Runs on the submit thread after the success message
											// is queued; finish() takes this form off the back
											// stack so Back from the waiting screen does not
											// return here.
											Intent intent = new Intent(
													InwardDetailActivity.this,
													HavePayedForWaitingActivity.class);
											startActivity(intent);
											finish();

										} else {

											msg.what = SUBMIT_FAIL;
											submitRepayHandler.sendMessage(msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										msg.what = SUBMIT_FAIL;
										submitRepayHandler.sendMessage(msg);
									}
								
								} else {

									msg.what = LOGIN_FAIL;
									submitRepayHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = SUBMIT_FAIL;
								submitRepayHandler.sendMessage(msg);
							}

						}
					};
					// The thread starts before the dialog is shown, yet its result cannot close
					// the dialog early: the handler runs on this same main thread only after this
					// click handler returns.
					submitRepay.start();
					waitDialog.setMessage("正在提交表单...");
					waitDialog.setCancelable(true);
					waitDialog.show();

				} else {
					Toast.makeText(InwardDetailActivity.this, "请输入备注！", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(InwardDetailActivity.this, "请输入汇款金额！", Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(InwardDetailActivity.this, "请输入流水交易号", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; next runs the field checks and the submit.
		switch (v.getId()) {
		case R.id.inward_detail_back:
			finish();
			break;
		case R.id.inward_detail_nextbutton:
			gotoRepayment();
			break;
		}
	}
	


}
