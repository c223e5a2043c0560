/*
 * Dialog-styled screen that shows a manager's name, phone number and photo, taken from the
 * launching Intent's extras "manager", "managerphone" and "managerphoto". The photo is loaded
 * through Universal Image Loader with rounded corners and fades in the first time it is shown. The
 * call button dials the shown number, and the close button finishes the screen.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fsl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ConnectManagerHintActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton closeBtn;
	private Button callBtn;
	private TextView name, number;
	private ImageView photo;
	ImageLoaderConfiguration config;
	DisplayImageOptions options;
	/**
	 * The field belongs to each instance, but the listener's record of shown URIs is static, so
	 * that record outlives any one screen.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_layout);
        initView();
	}

	public void initView() {
		
		// 通用图片载入初始化图片设置
		config = new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(60, 60).build();
		// Configures the process-wide ImageLoader singleton each time this screen is created;
		// bitmaps kept in the memory cache are limited to 60 by 60 pixels.
		ImageLoader.getInstance().init(config);

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageForEmptyUri(R.drawable.pic_nopicture)
				.showImageOnFail(R.drawable.pic_nopicture).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				// 设置成圆角图片
				.build();
        
		closeBtn = (ImageButton) findViewById(R.id.hint_manager_close);
		callBtn = (Button) findViewById(R.id.hint_manager_call);
		closeBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		
		number = (TextView) findViewById(R.id.manage_phone_number);
		name = (TextView) findViewById(R.id.manage_name);
		String managerName = getIntent().getStringExtra("manager");
		photo = (ImageView) findViewById(R.id.manage_photo);
		String photoPath = getIntent().getStringExtra("managerphoto");
		name.setText(managerName);
		number.setText(getIntent().getStringExtra("managerphone"));
		ImageLoader.getInstance().displayImage("http://images.example/Public/uploads/"+photoPath,
				photo, options, animateFirstListener);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.hint_manager_close:
			finish();
			break;
		case R.id.hint_manager_call:
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission; the number is read back from the TextView, which holds
			// the "managerphone" extra.
			Intent intentcall = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number.getText().toString()));
			startActivity(intentcall);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 图片首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Because the URI list is static, an image fades in only the first time its URI
				// completes in this process; later loads rely on the rounded displayer alone.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					imageView.setImageBitmap(loadedImage);
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
