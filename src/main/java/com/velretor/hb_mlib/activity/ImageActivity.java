/*
 * Shows one image whose URL comes from the starting intent's "url" extra, loaded by Universal
 * Image Loader into a MatrixImageView.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.utils.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class  ImageActivity extends Activity {
	private MatrixImageView image;
	private String url;
	private Context context = this;
	/**
	 * Built once and shared by every instance, so all loads use the same placeholder and caching
	 * rules.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defaultposter) // resource or
			// drawable
			// 在ImageView加载过程中显示图片
			.showImageForEmptyUri(R.drawable.defaultposter) // resource or
			// drawable
			// image显示空uri
			.showImageOnFail(R.drawable.defaultposter) // resource or drawable
			.cacheInMemory(true) // default false
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // default false
			// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // default
			// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build(); // 构建完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_ui);
		initView();
	}

	private void initView() {
		image = (MatrixImageView) findViewById(R.id.imageView);
		// A missing extra yields null, which the loader treats as an empty URI, so the default
		// poster is shown.
		url = getIntent().getStringExtra("url");
		// ImageLoader must already be initialised with a configuration, or
		// getInstance().displayImage throws IllegalStateException.
		ImageLoader.getInstance().displayImage(url, image, options);

	}

}
