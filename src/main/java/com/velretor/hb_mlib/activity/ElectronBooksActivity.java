/*
 * Shows a four-tab book screen: a ViewPager with one page per tab, and a ZeroPagerSlidingTabStrip
 * bound to that pager. The pager adapter's constructor inflates each page and binds it to its own
 * AddElectronBook helper, storing the helpers in this activity's fields. Because of that, onCreate
 * must run initView before initData, which passes 1 to 4 to the helpers' onStart calls. The
 * title-bar back button and the system back key both finish the activity.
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
import com.velretor.hb_mlib.add.AddElectronBook;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.view.MyPagerGalleryView;
import com.velretor.hb_mlib.view.ZeroPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ElectronBooksActivity extends BaseActivity implements View.OnClickListener{

	private String[] imageStrs;// 图片地址
	TextView textView;
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private AddElectronBook addElectronBook, addElectronBook2, addElectronBook3, addElectronBook4;
	private ElectronBooksActivity baseActivity=this;
	private Context context = this;
	private MyPagerGalleryView imagesGallery;
	private LinearLayout pointLayout;
	private ZeroPagerSlidingTabStrip tabs;
	private int currentColor = 0xff1c7b8f;
	private int[] imageId = new int[]{R.drawable.ht1,R.drawable.ht2,R.drawable.ht3,R.drawable.ht4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.electron_books_classify);
		// Must come first: the four helper fields stay null until initView builds the adapter, and
		// initData would then throw NullPointerException on the first onStart call.
		initView();
		initData();
	}

	private void initView(){
		textView = (TextView) findViewById(R.id.id_title_text_ele);
		textView.setText("图书");
		findViewById(R.id.elecbook_back).setOnClickListener(this);

		//Initialize the instance of PagerSlidingTabStrip
		tabs = (ZeroPagerSlidingTabStrip) findViewById(R.id.main_ListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.main_ListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Building the adapter is what assigns addElectronBook to addElectronBook4.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
	}

	private void initData(){
		addElectronBook.onStart(1);
		addElectronBook2.onStart(2);
		addElectronBook3.onStart(3);
		addElectronBook4.onStart(4);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Holds all pages in a list built once. instantiateItem and destroyItem only attach and detach
	 * these same View objects, so each page keeps its state while it is scrolled off screen.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * getCount returns this array's length, so it must match the number of views added below
		 * (4); an extra title would make instantiateItem throw IndexOutOfBoundsException.
		 */
		private final String[] TITLES = { "推荐书目", "图书点击排行", "图书吧",
				"期刊点击排行" };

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

			// Each helper gets the outer activity, and is stored in the outer field so initData
			// can reach it.
			addElectronBook = new AddElectronBook(baseActivity);
			addElectronBook2 = new AddElectronBook(baseActivity);
			addElectronBook3 = new AddElectronBook(baseActivity);
			addElectronBook4 = new AddElectronBook(baseActivity);

			addElectronBook.initView(view01);
			addElectronBook2.initView(view02);
			addElectronBook3.initView(view03);
			addElectronBook4.initView(view04);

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
			// instantiateItem returns the page View itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the list entry for this position, which is the same View that was returned
			// as the key.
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
		switch (v.getId()){
			case R.id.elecbook_back:
				finish();
				break;
			default:
				break;
		}
	}
}
