/*
 * Shows a topic screen with an image carousel above four tabs, each tab a list page. The pager
 * adapter's constructor inflates four pages, creates one AddResourceSharing helper per page with
 * the numbers 323 to 326, and binds each helper to its view. initView then calls onStart on all
 * four helpers, starts the carousel with the four local drawables in imageId, and wires the back
 * button to finish. The tab strip shares the same ViewPager, so tab selection and swiping stay in
 * step.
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

public class ExclusiveFilmActivity extends BaseActivity{
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private String[] imageStrs;// 图片地址
	private AddResourceSharing addResourceSharing1, addResourceSharing2, addResourceSharing3, addResourceSharing4;
	private AllListView listView;
	private TextView title;
	private ExclusiveFilmActivity baseActivity = this;
	private Context context = this;
	private int page = 1;
	private int pagesize = 10;
	private MyPagerGalleryView imagesGallery;
	private LinearLayout pointLayout;
	private PagerSlidingTabStrip tabs;
	private int[] imageId = new int[]{R.drawable.ztp1,R.drawable.ztp2,R.drawable.ztp3,R.drawable.ztp4};
	private SwipeRefreshLayout swipe;
	private int currentColor = 0xff1c7b8f;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_resource_sharing);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.id_title_text1);
		title.setText("专题");
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);
		//Initialize the instance of PagerSlidingTabStrip
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Must precede the onStart calls: the four helper fields are only assigned inside the
		// adapter's constructor.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		// Here onStart takes no argument; each helper's number was already given to its
		// constructor.
		addResourceSharing1.onStart();
		addResourceSharing2.onStart();
		addResourceSharing3.onStart();
		addResourceSharing4.onStart();
		findViewById(R.id.ui_news_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Gets the activity context, the image array field, the four drawables in imageId, 3000
		// and the selected and unselected dot drawables, with pointLayout holding the dots.
		imagesGallery.start(context,imageStrs, imageId, 3000, pointLayout, R.drawable.point_sel,  R.drawable.point_nos);
	}

	/**
	 * Same fixed-page pattern: four views built once, attached and detached by position, with the
	 * view itself as the page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * getCount uses this length, so it must stay equal to the four views added to the list.
		 */
		private final String[] TITLES = { "非物质文化遗产", "传世国宝", "古代名人圣贤",
				"民俗大观" };

		private List<View> views = new ArrayList<View>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider,
					null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider,
					null);
			View view03 = inflater.inflate(R.layout.layout_swipe_list_divider,
					null);
			View view04 = inflater.inflate(R.layout.layout_swipe_list_divider,
					null);

			// The second argument is passed through unchanged; each page differs from the others
			// only by this number.
			addResourceSharing1 = new AddResourceSharing(baseActivity,323);
			addResourceSharing2 = new AddResourceSharing(baseActivity,324);
			addResourceSharing3 = new AddResourceSharing(baseActivity,325);
			addResourceSharing4 = new AddResourceSharing(baseActivity,326);

			addResourceSharing1.initView(view01);
			addResourceSharing2.initView(view02);
			addResourceSharing3.initView(view03);
			addResourceSharing4.initView(view04);

			views.add(view01);
			views.add(view02);
			views.add(view03);
			views.add(view04);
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
			// Detaches the cached view without discarding it, so the page and its helper survive
			// swiping away and back.
			container.removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}
}
