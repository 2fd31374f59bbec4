/*
 * Shows a screen titled with a fixed label, with an image gallery above a four-tab ViewPager
 * linked to a PagerSlidingTabStrip. Each tab page is a pre-inflated list layout driven by its own
 * AddResourceSharing helper, which is created with an integer key from 332 to 335. The pager
 * adapter's constructor creates these helpers and stores them in the activity's fields. initView
 * therefore builds the adapter before calling onStart on the four helpers. The back control closes
 * the activity.
 */
package com.velretor.hb_mlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.add.AddResourceSharing;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.view.AllListView;
import com.velretor.hb_mlib.view.MyPagerGalleryView;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MoviesActivity extends BaseActivity{
	private Context context = this;
	private MoviesActivity baseActivity = this;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private AddResourceSharing addResourceSharing1,addResourceSharing2,addResourceSharing3,addResourceSharing4; 
	private AllListView listView;
	private SwipeRefreshLayout swipe;
	private int page=1;
	private int pagesize=10;
	private MyPagerGalleryView imagesGallery;
	private LinearLayout pointLayout;
	private String[] imageStrs;
	/**
	 * Local drawables handed to the gallery together with imageStrs; the three entries here decide
	 * how many slides the gallery receives from this array.
	 */
	private int[] imageId=new int[]{R.drawable.ys1,R.drawable.ys2,R.drawable.ys3};
	private TextView title;
	/**
	 * 滑动界面的主题色 
	 */
	private int currentColor = 0xff1c7b8f;
	/**
	 * The title bar is removed before setContentView, because Android does not accept window
	 * features after content exists.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_resource_sharing);
		initView();
	}
	
	private void initView() {
		title=(TextView) findViewById(R.id.id_title_text1);
		title.setText("影视");
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Creating the adapter also assigns addResourceSharing1 through addResourceSharing4, so it
		// must come before the onStart calls below.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		addResourceSharing1.onStart();
		addResourceSharing2.onStart();
		addResourceSharing3.onStart();
		addResourceSharing4.onStart();
		findViewById(R.id.ui_news_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoviesActivity.this.finish();
			}
		});
		// pointLayout and the two point drawables are passed in so the gallery can draw its own
		// page indicator next to the slides.
		imagesGallery.start(context, imageStrs, imageId, 3000, pointLayout,R.drawable.point_sel, R.drawable.point_nos);
	}

	/**
	 * Four cached pages are matched by index to TITLES; getCount reads TITLES.length, so adding a
	 * tab means adding both a title and a view in the constructor.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private final String[] TITLES = new String[] {"国产电影","外国电影","电视剧","动漫" };
		private List<View> views = new ArrayList<View>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			View view03 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			View view04 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			// Each helper gets its integer key and then binds to its inflated view via initView,
			// and views are added in the same order, so tab i is driven by
			// addResourceSharing(i+1).
			addResourceSharing1 = new AddResourceSharing(baseActivity, 332);
			addResourceSharing2 = new AddResourceSharing(baseActivity, 333);
			addResourceSharing3 = new AddResourceSharing(baseActivity, 334);
			addResourceSharing4 = new AddResourceSharing(baseActivity, 335);
			addResourceSharing1.initView(view01);
			addResourceSharing2.initView(view02);
			addResourceSharing3.initView(view03);
			addResourceSharing4.initView(view04);
			views.add(view01);views.add(view02);views.add(view03);views.add(view04);
		}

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
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching leaves the view cached in the list, so a page brought back by swiping
			// reuses the same instance and keeps its state.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		 
	}

}
