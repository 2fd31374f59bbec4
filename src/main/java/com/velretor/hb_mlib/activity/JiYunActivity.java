/*
 * Shows a three-tab screen under an image carousel, each tab backed by an AddLeHuo helper. The
 * pager adapter's constructor inflates the three pages and binds one helper to each, storing the
 * helpers in this activity's fields. initData then passes 7, 8 and 9 to the helpers' onStart
 * calls, so it must run after initView. The tab strip follows the same ViewPager, and the back
 * button finishes the activity.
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

public class JiYunActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView textView;
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private String[] imageStrs;// 图片地址
	private AddLeHuo addLeHuo1, addLeHuo2, addLeHuo3;
	private JiYunActivity baseActivity =this;
	private MyPagerGalleryView imagesGallery;
	private LinearLayout pointLayout;
	private PagerSlidingTabStrip tabs;
	private int currentColor = 0xff12b5b0;
	private int[] imageId = new int[]{R.drawable.ht1,R.drawable.ht2,R.drawable.ht3,R.drawable.ht4};
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_resource_sharing);
		// Unlike the field in the other screens, context has no initialiser, so it must be set
		// here before initView hands it to the carousel.
		context = this;
		initView();
		// Runs after initView, because the helpers it calls only exist once the adapter has been
		// built.
		initData();
	}

	private void initView() {
		imagesGallery = (MyPagerGalleryView) findViewById(R.id.ui_goods_imagesGallery);
		pointLayout = (LinearLayout) findViewById(R.id.ui_goods_pointLayout);
		textView = (TextView) findViewById(R.id.id_title_text1);
		textView.setText("冀韵");
		findViewById(R.id.ui_news_back).setOnClickListener(this);
		//Initialize the instance of PagerSlidingTabStrip
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Building the adapter creates addLeHuo1 to addLeHuo3, which initData then starts.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		// Uses the context assigned in onCreate, plus the image array field and the four local
		// drawables with their dot indicators in pointLayout.
		imagesGallery.start(context,imageStrs, imageId, 3000, pointLayout, R.drawable.point_sel,  R.drawable.point_nos);
	}

	private void initData(){
		addLeHuo1.onStart(7);
		addLeHuo2.onStart(8);
		addLeHuo3.onStart(9);
	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Three titles for three pages; getCount returns this length, and it must match the views
		 * list or instantiateItem overruns it.
		 */
		private final String[] TITLES = { "说唱艺术", "手工技艺",
				"古建名迹" };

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
			// Only detaches the cached view; it stays in the list for the next instantiateItem at
			// this position.
			container.removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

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
}
