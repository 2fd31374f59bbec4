/*
 * Shows a home screen with a grid of eight categories and a two-page ViewPager tied to a
 * PagerSlidingTabStrip. Each grid tile opens its own activity when tapped. The pager adapter's
 * constructor inflates both pages and creates the two AddWorkBrief helpers, storing them in this
 * activity's fields. For that reason initView must run before initData calls onStart on those
 * helpers. After setup, onCreate checks for an app update using the installed version name, and
 * the back key must be pressed twice within two seconds to end the process.
 */
package com.velretor.hb_mlib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.adapter.HomeAdapter;
import com.velretor.hb_mlib.add.AddWorkBrief;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.beans.HomeBean;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private MainActivity baseActivity = this;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * Parallel to imgRes: index i of both arrays forms grid tile i, and that index is the position
	 * onItemClick switches on, so reordering one array means reordering the other and the switch
	 * cases too.
	 */
	private String[] title=new String[]{"经典","讲坛","冀韵","乐活","图书","期刊","专题","影视"};
	private int[] imgRes=new int[]{R.drawable.logo_jingdian,R.drawable.logo_jiangtan,R.drawable.logo_jiyun,R.drawable.logo_lehuo,
			R.drawable.logo_tushu,R.drawable.logo_qikan,R.drawable.logo_zhuanti,R.drawable.logo_wenhua};
	private AddWorkBrief addWorkBrief,addWorkBrief1;
	private GridView homeGrid;
	private HomeAdapter homeAdapter;
	private HomeBean homeBean;
	private ArrayList<HomeBean> homeList;
	/**
	 * 滑动界面的主题色 
	 */
	private int currentColor = 0xff1c7b8f;
	/**
	 * requestWindowFeature has to come before setContentView, since Android rejects window
	 * features once content is set; the initView, initData, isUpdate order matters because
	 * initData uses helpers created inside initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_cultural_resource);
		initView();
		initData();
		isUpdate();
	}
	
	/**
	 * Both helpers are assigned in the MyPagerAdapter constructor, so calling this before initView
	 * would hit null fields.
	 */
	private void initData() {
		
		addWorkBrief.onStart();
		addWorkBrief1.onStart();
	}
	
	/**
	 * 判断是否更新
	 */
	private void isUpdate(){
		// Sends the package name and the versionName string (not versionCode) to UpdateManager;
		// any failure, including NameNotFoundException, is only logged and the screen carries on.
		PackageManager manager = context.getPackageManager();
		
		Log.e("zp", "进了");
		//获取packageinfo  
		try {
			 PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
			 String 	vertionCodes=info.versionName;    
				UpdateManager updateManager=new UpdateManager(context);
				updateManager.checkUpdateInfo(context.getPackageName(), vertionCodes);
		} catch (Exception e) {
			Log.e("zp", "error1"+e.toString());
		}
	}
	private void initView() {
		
		homeGrid = (GridView) findViewById(R.id.ui_main_gridview);
		homeAdapter = new HomeAdapter(context);
		homeList = new ArrayList<HomeBean>();
		// Builds one HomeBean per title, storing the drawable resource id in the bean's id field,
		// then hands the whole list to the adapter at once.
		for (int i = 0; i < title.length; i++) {
			homeBean = new HomeBean();
			homeBean.setId(imgRes[i]);
			homeBean.setName(title[i]);
			homeList.add(homeBean);
		}
		homeAdapter.setData(homeList);
		homeGrid.setAdapter(homeAdapter);
		homeGrid.setOnItemClickListener(this);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Constructing the adapter has the side effect of filling addWorkBrief and addWorkBrief1,
		// with the string keys "361" and "374" bound to pages 0 and 1.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	private long exitTime = 0;// 记录点击返回键的时间
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the key-down event of BACK is consumed (returns true); every other key goes to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press or a late one shows the toast and records the time; for example,
			// presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so the
			// second press calls System.exit. A gap of exactly 2000 also exits.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
				exitTime = System.currentTimeMillis();   
			} else {
				System.exit(0);
			}
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
		
	}

	/**
	 * Keeps a fixed list of pre-inflated pages instead of inflating on demand; TITLES.length
	 * drives getCount, so it must match the number of views added in the constructor.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private final String[] TITLES = new String[] { "文化信息","工作简报"};
		private List<View> views = new ArrayList<View>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider,null);
			
			addWorkBrief = new AddWorkBrief(baseActivity, "361");
			addWorkBrief1 = new AddWorkBrief(baseActivity, "374");
			addWorkBrief.initView(view01);
			addWorkBrief1.initView(view02);
			views.add(view01);views.add(view02);
			
			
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
			// Removes the cached view but keeps it in the list, so instantiateItem can add the
			// same instance again later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The returned view itself serves as the page key, which is why isViewFromObject
			// compares by identity.
			container.addView(views.get(position));
			return views.get(position);
		}
		 
	}
 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the title array; an index with no case, which cannot occur
		// with eight tiles, does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(context, TheaterArtActiviy.class));
			break;
		case 1:
			startActivity(new Intent(context, KnowledgeLectureActivity.class));
			break;
		case 2:
			startActivity(new Intent(context, JiYunActivity.class));
			break;
		case 3:
			startActivity(new Intent(context, LeHuoActivity.class));
			break;
		case 4:
			startActivity(new Intent(context, ElectronBooksActivity.class));
			break;
		case 5:
			startActivity(new Intent(context, ShareGardenActivity.class));
			break;
		case 6:
			startActivity(new Intent(context, ExclusiveFilmActivity.class));
			break;
		case 7:
			startActivity(new Intent(context, MoviesActivity.class));
			break;

		}
	}
}
