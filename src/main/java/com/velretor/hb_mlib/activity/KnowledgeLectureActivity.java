/*
 * Builds a screen with an image gallery above a three-tab ViewPager. The pager adapter's
 * constructor inflates one list page per tab, creates an AddLeHuo for each and binds it to that
 * page's view. initData then calls onStart on the three with 4, 5 and 6. initView must therefore
 * run before initData, because the AddLeHuo fields stay null until MyPagerAdapter is built.
 */
package com.velretor.hb_mlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class KnowledgeLectureActivity extends BaseActivity implements OnClickListener {
	private Context					context;
	/**
	 * Opaque ARGB colour used for the tab indicator.
	 */
	private int						currentColor	= 0xFF12B5B0;
	/**
	 * Lets the inner adapter hand the activity to AddLeHuo, where a bare this would mean the
	 * adapter.
	 */
	private KnowledgeLectureActivity	baseActivity	= this;
	private PagerSlidingTabStrip	tabs;
	private ViewPager				viewPager;
	private MyPagerAdapter			adapter;
	private AddLeHuo					addLeHuo1;
	private AddLeHuo					addLeHuo2;
	private AddLeHuo					addLeHuo3;
	private TextView				textView;
	private MyPagerGalleryView		imagesGallery;
	private LinearLayout			pointLayout;
	private String[]				imageStrs;
	/**
	 * Local drawables passed to the gallery alongside imageStrs.
	 */
	private int[]					imageId			= new int[] { R.drawable.ht1, R.drawable.ht2, R.drawable.ht3, R.drawable.ht4 };

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_resource_sharing);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);

		textView = (TextView) findViewById(R.id.id_title_text1);
		textView.setText("讲坛");
		findViewById(R.id.ui_news_back).setOnClickListener(this);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);

		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		imagesGallery.start(context, imageStrs, imageId, 3000, pointLayout, R.drawable.point_sel, R.drawable.point_nos);
	}

	private void initData() {
		// Each AddLeHuo is started only after the adapter constructor has bound it to its page
		// view.
		addLeHuo1.onStart(4);
		addLeHuo2.onStart(5);
		addLeHuo3.onStart(6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_news_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps all three page views for the activity's lifetime. instantiateItem adds the stored view
	 * instead of inflating a new one, and destroyItem only detaches it, so each page's list and
	 * its AddLeHuo survive being swiped away. TITLES and views must stay the same length, since
	 * getCount uses TITLES and instantiateItem indexes views.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private final String[]	TITLES	= { "素质教育", "探索发现", "民风民俗", };
		private List<View>		views	= new ArrayList<View>();
		private LayoutInflater	inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view03 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			addLeHuo1 = new AddLeHuo(baseActivity); // 在page中的数据处理类
			addLeHuo2 = new AddLeHuo(baseActivity); // 在page中的数据处理类
			addLeHuo3 = new AddLeHuo(baseActivity); // 在page中的数据处理类
			addLeHuo1.initView(view01);
			addLeHuo2.initView(view02);
			addLeHuo3.initView(view03);
			views.add(view01);
			views.add(view02);
			views.add(view03);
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
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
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
	}
}
