/*
 * Main tab host: three bottom tabs each swap a newly built fragment into content_view and switch
 * the three tab icons. The fragment manager, the current fragment, the icon views and the screen
 * size are static, so changeFragment can be called from elsewhere once onCreate has run. The
 * screen opens on the mine tab, checks for an update on creation, and asks for confirmation before
 * Back finishes it and calls SysApplication's exit.
 */
package com.elvevia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvevia.application.SysApplication;
import com.elvevia.manager.UpdateManager;
import com.example.fsl.R;

/**
 * 主界面，放置fragment
 * <p>
 * 包含了累计收益、我的个月还款、个人信息的切换
 * 
 */
@SuppressLint( { "NewApi", "ResourceAsColor" })
public class MainFrameActivity extends FragmentActivity implements
		 View.OnClickListener {

	// Public and static, so they point at the icon views of the most recently created instance.
	public static ImageView monthPaymentImg;
	public static ImageView accountImg;
	public static ImageView mineImg;

	// Screen size in pixels, filled in onCreate from the default display.
	public static int deviceWidth ;
	public static int deviceHeight ;
	public FrameLayout contentView;

	private LinearLayout monthPayment;
	private LinearLayout mine;
	private LinearLayout  account;
	
	private MonthPaymentFragment monthPaymentFragment;
	private AccountTotalFragment accountTotalFragment;
	private MineloginToexitFragment mineloginToeixtFragment ;
	private MymonthlyAccountFragment mymonthlyAccountFragment;
	// Last fragment passed to changeFragment.
	private static BaseFragment currentFragment ;
	// Set in onCreate; changeFragment depends on it, so calling changeFragment before any instance
	// is created throws a NullPointerException.
	private static FragmentManager fragmentManager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fm);
		
		//获取屏幕的宽高
		WindowManager manager =  (WindowManager)getSystemService(Context.WINDOW_SERVICE) ;
		DisplayMetrics dm = new DisplayMetrics() ;
		manager.getDefaultDisplay().getMetrics(dm) ;
		deviceWidth = dm.widthPixels ;
		deviceHeight = dm.heightPixels ;
		
		// Must come before initView, which calls changeFragment.
		fragmentManager = getSupportFragmentManager() ;
		initView();
		
		SysApplication.getInstance().addActivity(this) ;
		// 打开主界面时检查新版本，只在有新版本时提示
		new UpdateManager(this).checkVersion(1);

	}
	private void initView() {
		
				
		monthPaymentImg = (ImageView) findViewById(R.id.monthlyPayment_img);
		accountImg = (ImageView) findViewById(R.id.account_img);
		mineImg = (ImageView) findViewById(R.id.mine_img);
		monthPayment = (LinearLayout) findViewById(R.id.monthlyPayment);
		account=(LinearLayout)findViewById(R.id.account);
		mine = (LinearLayout) findViewById(R.id.mine);
		
			monthPayment.setOnClickListener(this);
				account.setOnClickListener(this);
				mine.setOnClickListener(this);
				
				mineloginToeixtFragment = new MineloginToexitFragment();
				// The screen opens on the "mine" tab.
				changeFragment(mineloginToeixtFragment) ;

	}
	
	
	public static void changeFragment(BaseFragment fragment){
		FragmentTransaction transaction = fragmentManager.beginTransaction() ;
		// replace removes whatever fragment was in content_view, and the committed transaction
		// runs later on the main thread, not at once.
		transaction.replace(R.id.content_view, fragment) ;
		transaction.commit() ;
		currentFragment = fragment ;
		
	}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// 监听back键，这里是弹出提示是否退出改框框，退出后程序退出
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Only ACTION_DOWN opens the dialog, so one press shows it once; returning
					// true keeps the default Back handling, which would finish the activity, from
					// running.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						new AlertDialog.Builder(this).setTitle("温馨提示：").setMessage("您确定退出程序吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													// This screen is finished first, then
													// SysApplication's exit is called.
													finish();
													SysApplication.getInstance().exit();

												}
											}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
						// 由对话框决定是否退出
						return true;
					}
				}
				return super.onKeyDown(keyCode, event);
			}
			
	@Override
	public void onClick(View v) {
		// Each tab builds a fresh fragment, so state from an earlier visit to that tab is not
		// kept; its icon is then set to press and the other two to nopress.
		switch (v.getId()) {
		case R.id.monthlyPayment:
			monthPaymentFragment = new MonthPaymentFragment();
			changeFragment(monthPaymentFragment);
			monthPaymentImg.setImageResource(R.drawable.icon_monthlypay_press);
			mineImg.setImageResource(R.drawable.icon_mine_nopress);
			accountImg.setImageResource(R.drawable.icon_account_nopress);
			break;
		case R.id.account:
			accountTotalFragment = new AccountTotalFragment();
			changeFragment(accountTotalFragment);
			accountImg.setImageResource(R.drawable.icon_account_press);
			monthPaymentImg.setImageResource(R.drawable.icon_monthlypay_nopress);
			mineImg.setImageResource(R.drawable.icon_mine_nopress);
			break;
		case R.id.mine:
			mineloginToeixtFragment = new MineloginToexitFragment();
			changeFragment(mineloginToeixtFragment);
			monthPaymentImg.setImageResource(R.drawable.icon_monthlypay_nopress);
			mineImg.setImageResource(R.drawable.icon_mine_press);
			accountImg.setImageResource(R.drawable.icon_account_nopress);
			break;

		}

	}


}
