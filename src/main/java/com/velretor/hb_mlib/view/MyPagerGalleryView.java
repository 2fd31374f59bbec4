/*
 * Builds one ImageView and one dot per picture and pages through them with an adapter over that
 * fixed list. The dots follow page changes, and a self-reposting timer advances the page until the
 * view leaves its window.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播条: shows its pictures one after another, with one dot per picture.
 */
public class MyPagerGalleryView extends ViewPager {
	/**
	 * Runs the auto-advance on the thread that created the view; both start and
	 * onDetachedFromWindow clear it.
	 */
	private Handler handler = new Handler();

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the pictures at urls, or the drawables of imageIds when urls is null, and moves to the
	 * next every switchMillis. The current picture's dot in pointLayout is selectedDot, the rest
	 * normalDot.
	 */
	public void start(Context context, String[] urls, int[] imageIds, final int switchMillis,
			final LinearLayout pointLayout, final int selectedDot, final int normalDot) {
		final List<ImageView> images = new ArrayList<ImageView>();
		// urls takes priority over imageIds whenever it is not null.
		final int count = urls != null ? urls.length : imageIds.length;
		// Clears the dots of any earlier call, so that dot index i matches page index i in
		// onPageSelected.
		pointLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (urls != null) {
				ImageLoader.getInstance().displayImage(urls[i], image);
			} else {
				image.setImageResource(imageIds[i]);
			}
			images.add(image);
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			dot.setImageResource(i == 0 ? selectedDot : normalDot);
			pointLayout.addView(dot);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages reuse the views built above. The view itself serves as the page key, which
				// isViewFromObject matches by identity.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(images.get(position));
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < count; i++) {
					((ImageView) pointLayout.getChildAt(i)).setImageResource(i == position ? selectedDot : normalDot);
				}
			}
		});
		// Cancels the timer from any earlier start call; otherwise two timers would both advance
		// the page.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Wraps back to the first page: with 3 pictures, page 2 moves to (2+1)%3 = 0.
				setCurrentItem((getCurrentItem() + 1) % count);
				handler.postDelayed(this, switchMillis);
			}
		}, switchMillis);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting timer so it does not keep running once the view is off screen.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
