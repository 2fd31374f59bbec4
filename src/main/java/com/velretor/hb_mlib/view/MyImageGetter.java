/*
 * Gives Html an empty drawable for each picture straight away, then fills that same drawable in
 * place when ImageLoader delivers the bitmap. The ImageSpan keeps pointing at this drawable, so it
 * picks up the change.
 */
package com.velretor.hb_mlib.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads each picture of an HTML text through ImageLoader and shows it in the TextView once it has
 * arrived.
 */
public class MyImageGetter implements Html.ImageGetter {
	private Activity activity;
	private TextView textView;

	public MyImageGetter(Activity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Has no levels and zero bounds at first, so it draws nothing and takes no space until the
		// bitmap arrives.
		final LevelListDrawable drawable = new LevelListDrawable();
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The level range 1 to 1 holds the bitmap and setLevel(1) selects it. The bounds
				// take the bitmap's pixel size, so a 400 by 300 picture gets bounds (0,0,400,300).
				drawable.addLevel(1, 1, new BitmapDrawable(activity.getResources(), bitmap));
				drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				drawable.setLevel(1);
				// Setting the same text again lays it out with the picture's size.
				textView.setText(textView.getText());
			}
		});
		return drawable;
	}
}
