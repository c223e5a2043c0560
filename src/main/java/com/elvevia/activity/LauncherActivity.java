/*
 * Entry screen that chooses between a timed splash and an introduction pager by the stored
 * isSecondStart value. When that value is set and is not "no", it shows the ad image and, after
 * two seconds, marks the value "yes" and opens MainFrameActivity if a token is stored, or
 * MainActivity if not. Otherwise it builds a pager of the four pics images plus a last page whose
 * button marks "yes" and opens MainActivity. Before choosing, it fills GlobalData with the device
 * id, its MD5 digest and the stored token for later requests.
 */
package com.elvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.MainActivity;
import com.elvevia.application.SysApplication;
import com.elvevia.http.RequestHandler;
import com.elvevia.http.RequestListener;
import com.elvevia.http.ResponseOwn;
import com.elvevia.model.AdvertisementModel;
import com.elvevia.model.GlobalData;
import com.elvevia.util.Md5digest;
import com.elvevia.util.PreferencesUtil;
import com.elvevia.util.SaveTokenUtil;
import com.elvevia.widget.BottomPointView;
import com.elvevia.widget.ViewPagerAdapter;
import com.example.fsl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 	启动页
 * 
 */
public class LauncherActivity extends BaseActivity implements ViewPager.OnPageChangeListener,RequestListener{
	
	private ViewPager viewPager;	//navigation bar
	
	private BottomPointView pointsView;
	private Context context;
	private ImageView lastImage;
	private AdvertisementModel model ;
	
	/**
	 * Each entry becomes one full-screen pager page and the inflated last page follows them, so 4
	 * pics give 5 pages and 5 indicator points.
	 */
	private static final int[] pics = {R.drawable.start_page,R.drawable.welcome_first, R.drawable.welcome_second,R.drawable.welcome_third };
	private ArrayList<View> views;
	private int currentIndex;   //current location
	private ViewPagerAdapter vpAdapter;
	private String isSecondStart;
	private View lastView;
	protected RequestHandler requestHandler;
	private ImageView adImageView;
	
	Bitmap bmp = null ;
	/**
	 * Decoded only on the introduction path and kept so onDestroy can recycle them; stays null on
	 * the delayed path.
	 */
	private Bitmap[] bitmaps = null;
	/**
	 * Set only on the delayed path; onDestroy clears its pending jump.
	 */
	private Handler handler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		
		System.out.println("这里是加载页面初始化+++++++");
		context = this ;
		pointsView = (BottomPointView) findViewById(R.id.point_view_bottom);
		lastImage = (ImageView) findViewById(R.id.ad_imageview) ;
		
		isSecondStart= PreferencesUtil.getStringByKey(context, "isSecondStart");
		// A null value or "no" means the introduction pager; any other value, such as the "yes"
		// written on leaving, means the delayed jump.
		if(isSecondStart!=null&&!"no".equals(isSecondStart)){
			lastImage.setVisibility(View.VISIBLE); }
		
		//进入首页加载activity
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		 // getDeviceId needs the READ_PHONE_STATE permission; the id and its digest are kept in
		 // GlobalData as request parameters.
		 GlobalData.device_id = tm.getDeviceId(); 
		 GlobalData.digest_deviceID = Md5digest.md5(GlobalData.device_id);
		 GlobalData.token =PreferencesUtil.getStringByKey(this, "token");
		
		System.out.println("这里是设备测试"+GlobalData.device_id);
		
		// True only when the stored token is neither null nor empty; it decides between
		// MainFrameActivity and MainActivity below.
		hasToken = PreferencesUtil.getStringByKey(this, "token")!=null&&!PreferencesUtil.getStringByKey(this, "token").equals("");
		String token =SaveTokenUtil.readFile("/fsl/");
		System.out.println("文件读取token*******"+(token != null));
		System.out.println("token*******"+hasToken);
		
		if(isSecondStart!=null&&!"no".equals(isSecondStart)){
			//有token，进入首页我的frament,没token，跳转至登录界面
			if(hasToken){
				handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					System.out.println("这里是线程睡眠测试");
					// Reread when the delay ends so GlobalData carries the token stored at the
					// moment of the jump.
					GlobalData.token=PreferencesUtil.getStringByKey(LauncherActivity.this, "token");
					// Written before leaving so the next launch takes the delayed path instead of
					// the pager.
					PreferencesUtil.putStringContent(LauncherActivity.this, "isSecondStart", "yes");
					
					Intent intent = new Intent(LauncherActivity.this, MainFrameActivity.class);
					startActivity(intent);
					System.out.println("这里是欢迎页跳入我的页");
					finish();
				}
			}, 2 * 1000);// 2秒后跳转
		}else{
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					System.out.println("这里是线程睡眠测试");
					PreferencesUtil.putStringContent(LauncherActivity.this, "isSecondStart", "yes");
					
					Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
					startActivity(intent);
					System.out.println("这里是欢迎页跳入登录页");
					finish();
				}
			}, 2 * 1000);// 2秒后跳转
			}
			}else{
				// No timer is set on this path; moving on to MainActivity goes through the last
				// page's button.
				initIntroductionView();
			}
		
		// Registered with SysApplication on both paths.
		SysApplication.getInstance().addActivity(this) ;
	}
	boolean hasToken;
	//初始化介绍界面
	private void initIntroductionView() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		initData();
		
	}
	
	/**
	 * Inflates the last pager page; its button stores "yes" before starting MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP, so a later launch takes the delayed path. If inflation throws, the
	 * error is only printed and lastView keeps its prior value.
	 */
	public void getLastView(){
		
		try {
			lastView =LayoutInflater.from(context).inflate(R.layout.launch_last,null);
			
			
			Button goMainBtn =(Button) lastView.findViewById(R.id.goMainBtn);
			
			goMainBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					PreferencesUtil.putStringContent(LauncherActivity.this, "isSecondStart", "yes");
					isSecondStart= PreferencesUtil.getStringByKey(context, "isSecondStart");
					Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
							}
			});
			
		} catch (InflateException e) {
			e.printStackTrace();
		}		
		
	}

	//加载数据
	private void initData() {
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,

				LinearLayout.LayoutParams.MATCH_PARENT);
		//初始化引导页视图列表
		bitmaps = new Bitmap[pics.length];
		for (int i = 0; i < pics.length; i++) {

			ImageView iv = new ImageView(this);

			iv.setLayoutParams(mParams);
			
			// Each drawable is decoded from its raw stream into bitmaps so the same objects can be
			// recycled in onDestroy; the stream is closed right after decoding.
			InputStream in =getResources().openRawResource( pics[i]);
			 bitmaps[i] =   BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv.setImageBitmap(bitmaps[i]);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			views.add(iv);
		}
		//最后一个视图
		getLastView();
		views.add(lastView);
		
		vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);  

		viewPager.setOnPageChangeListener(this);
		// Point count follows the page list: pics plus the last page.
		pointsView.setPointCount(views.size());
		pointsView.setSelectedIndex(0);
	}

	@Override
	public void onPageScrollStateChanged(int state){
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Detaches the drawable's callback and clears both image and background so the view no longer
	 * references the bitmap.
	 */
	private void releaseImageView(ImageView imageView){
		Drawable d = imageView.getDrawable();
		if (d != null)
		d.setCallback(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	private void releaseImageViews(){

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Only the introduction path fills bitmaps, so this loop runs only there.
		if(bitmaps!=null){
			for(int i =0;i<bitmaps.length;i++){
				bitmaps[i].recycle() ;
			}
		}
		// A launcher closed within the delay opens no next screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPageSelected( int position) {
		// Keeps the indicator point on the page the pager settled on.
		pointsView.setSelectedIndex(position);
	}

	/**
	 * 	切换到指定页
	 * @param position
	 */
	private void setCurView(int position){
		// Bounds are 0 to pics.length inclusive: with 4 pics, positions 0 to 4 pass, which are the
		// four image pages and the last page; 5 or -1 return without moving.
		if (position < 0 || position > pics.length) {
			return;
		}

		viewPager.setCurrentItem(position);

	}

	@Override
	public void onRequestSuccess(ResponseOwn response) {
	}

	@Override
	public void onRequestError(ResponseOwn response) {
	}

}
