/*
 * Shows a journal screen titled "期刊" with four swipeable tabs, each an inflated list layout driven
 * by its own AddElectronBook. The pager adapter's constructor creates the four AddElectronBook
 * objects and gives each its page view. initView must therefore run before initData, which starts
 * them with the values 5 to 8 in tab order. Both the on-screen back button and the system back key
 * end the activity.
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

public class ShareGardenActivity extends BaseActivity implements View.OnClickListener{

	private Context context=this;
	
	TextView textView;
	// UI对象
    private ZeroPagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private int currentColor = 0xFF1C7B8F;
	/**
	 * Lets the inner adapter pass the activity to AddElectronBook, since this inside the adapter
	 * refers to the adapter.
	 */
	private ShareGardenActivity baseActivity=this;
    
	// 底部小点的图片
	private LinearLayout pointLayout;
	// 动态轮播条
	private MyPagerGalleryView imagesGallery;
	private AddElectronBook addElectronBook,addElectronBook2,addElectronBook3,addElectronBook4;
	private String[] imageStrs;
	private int[] imageId = { R.drawable.ht1, R.drawable.ht2, R.drawable.ht3, R.drawable.ht4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.electron_books_classify);
		
		initView();
		initData();
	}

	private void initView() {
		textView=(TextView) findViewById(R.id.id_title_text_ele);
		textView.setText("期刊");
		
		findViewById(R.id.elecbook_back).setOnClickListener(this);
		
		// 初始化View
		tabs = (ZeroPagerSlidingTabStrip) findViewById(R.id.main_ListUI_pagerSlidingTabStrip);
		
		viewPager = (ViewPager) findViewById(R.id.main_ListUI_viewPager);
		// 给tabs设置颜色
		tabs.setIndicatorColor(currentColor);

		// 这个adapter，也是自定义的
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
	}
	private void initData() {
		// These fields exist only after MyPagerAdapter's constructor has run in initView; each tab
		// gets its own value, from 5 for the first tab to 8 for the fourth.
		addElectronBook.onStart(5);
		addElectronBook2.onStart(6);
		addElectronBook3.onStart(7);
		addElectronBook4.onStart(8);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.elecbook_back:
			finish();
			break;
		}
	}
	
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * The title count sets the page count, and the order here must match the order in which
		 * views are added below.
		 */
		private final String[] TITLES = { "公告", "网络培训","政策文件","图片新闻" };
		private List<View> views = new ArrayList<View>();
		// 提供其他Layout转为View的工具
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view03 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view04 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			
			// Assigns the activity's fields from inside the adapter, which is why initView has to
			// build the adapter before initData uses them.
			addElectronBook=new AddElectronBook(baseActivity);
			addElectronBook2=new AddElectronBook(baseActivity);
			addElectronBook3=new AddElectronBook(baseActivity);
			addElectronBook4=new AddElectronBook(baseActivity);
			
			// Each helper is bound to its own inflated page view before that view is added to the
			// page list.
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
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept in the list after removal, so returning to a tab re-adds the same
			// view with its state.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject then matches by
			// identity.
			container.addView(views.get(position));
			return views.get(position);
		}
		
	}
	
	
	
}
