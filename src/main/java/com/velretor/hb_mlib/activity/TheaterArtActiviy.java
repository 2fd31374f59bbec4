/*
 * Shows a screen with an image gallery at the top and three swipeable tabbed pages below it, each
 * page driven by its own AddLeHuo. onCreate sets the layout, then initView finds the views, starts
 * the gallery and builds MyPagerAdapter. The adapter's constructor creates the three AddLeHuo
 * objects and hands each its inflated page. initData must therefore run after initView: before the
 * adapter exists the addLeHuo fields are still null. The back control closes the activity.
 */
package com.velretor.hb_mlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.add.AddLeHuo;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.view.MyPagerGalleryView;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TheaterArtActiviy extends BaseActivity implements View.OnClickListener {

	/**
	 * Drawable ids handed to the gallery in initView together with pointLayout and the two point
	 * drawables.
	 */
	private int[] imageId = { R.drawable.ht1, R.drawable.ht2, R.drawable.ht3,
			R.drawable.ht4 };

	private MyPagerGalleryView imagesGallery;

	private String[] imageStrs;

	private LinearLayout pointLayout;

	private Context context;

	/**
	 * Assigned only inside the MyPagerAdapter constructor, so they stay null until initView has
	 * built the adapter.
	 */
	private AddLeHuo addLeHuo1;
	private AddLeHuo addLeHuo2;
	private AddLeHuo addLeHuo3;

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	/**
	 * Opaque ARGB color used for the tab indicator.
	 */
	private int currentColor = 0xFF12B5B0;

	private MyPagerAdapter adapter;

	private TextView textView;
	/**
	 * Kept so the inner adapter can pass the activity to AddLeHuo, since inside MyPagerAdapter
	 * "this" is the adapter.
	 */
	private TheaterArtActiviy baseActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_resource_sharing);
		context = TheaterArtActiviy.this;
		initView();
		initData();
	}

	private void initView() {
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);
		textView = (TextView) findViewById(R.id.id_title_text1);
		textView.setText("经典");
		findViewById(R.id.ui_news_back).setOnClickListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Building the adapter also creates and initialises addLeHuo1..3, which initData relies
		// on.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		imagesGallery.start(context, imageStrs, imageId, 3000, pointLayout,
				R.drawable.point_sel, R.drawable.point_nos);
	}

	private void initData() {
		// Started with 1, 2 and 3 in the same order as the pages and TITLES.
		addLeHuo1.onStart(1);
		addLeHuo2.onStart(2);
		addLeHuo3.onStart(3);
	}

	/**
	 * Holds three fixed pages built eagerly in the constructor. instantiateItem and destroyItem
	 * only attach and detach these same view objects, so a page keeps its content when swiped away
	 * and back. Position i of views matches TITLES[i], and getCount comes from TITLES, so both
	 * must keep the same length.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private final String[] TITLES = { "名人圣贤", "经典诵读", "文学艺术" };

		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			View view01 = inflater.inflate(
					R.layout.layout_swipe_list_divider, null);
			View view02 = inflater.inflate(
					R.layout.layout_swipe_list_divider, null);
			View view03 = inflater.inflate(
					R.layout.layout_swipe_list_divider, null);

			addLeHuo1 = new AddLeHuo(baseActivity);
			addLeHuo2 = new AddLeHuo(baseActivity);
			addLeHuo3 = new AddLeHuo(baseActivity);

			addLeHuo1.initView(view01);
			addLeHuo2.initView(view02);
			addLeHuo3.initView(view03);
			views.add(view01);
			views.add(view02);
			views.add(view03);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		/**
		 * Declared after the constructor but initialised before its body runs, so the adds in the
		 * constructor find a non-null list.
		 */
		private List<View> views = new ArrayList<View>();

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity test works because instantiateItem returns the page view itself as the key.
			return view == object;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back control is registered with this listener, so every other id is ignored.
		switch (view.getId()) {
		case R.id.ui_news_back:
			this.finish();
			break;
		}
	}
}
