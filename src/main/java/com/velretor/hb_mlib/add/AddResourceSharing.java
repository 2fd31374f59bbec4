/*
 * Shows a paged list of "Announcements" items for one masterId. initView sets up the ListView, a
 * four-state footer and pull-to-refresh, and onStart loads page 1 by POST to
 * GlobalConfig.lib_service. Each response appends its page to the adapter's data. The footer then
 * shows type 01 when more pages remain, or type 03 at the end, judged against totalPage. Tapping
 * the footer requests page+1 when nothing is pending. Tapping a row sends a second POST for that
 * item and opens PlayActivity with its title and attachment. page, isRefresh, isLoading and isLast
 * are shared by the listeners and the response handlers.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.activity.PlayActivity;
import com.velretor.hb_mlib.adapter.NewsInformationAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.beans.ListNewsInformationBean;
import com.velretor.hb_mlib.beans.NewsInformationBean;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源共享
 */
public class AddResourceSharing {

	// Footer的类型
	private static final int FOOTER_TYPE_01 = 0;
	private static final int FOOTER_TYPE_02 = 1;
	private static final int FOOTER_TYPE_03 = 2;
	private static final int FOOTER_TYPE_04 = 3;

	private Context context;
	private BaseActivity baseActivity;

	private NewsInformationAdapter adapter;
	private SwipeRefreshLayout swipe; // SwipeRefreshLayout
	private ListView listView; // ListView

	private View footerView;
	private View footerViewType01;
	private View footerViewType02;
	private View footerViewType03;
	private View footerViewType04;
	/**
	 * 1-based number of the page last requested; pageSize is sent as the page length on every
	 * request.
	 */
	private int page = 1;
	private int pageSize = 10;
	// 判断
	private boolean isRefresh = true;
	/**
	 * Set true at the start of initHttp and cleared by either response callback, so pulls and
	 * footer taps during a request are ignored.
	 */
	private boolean isLoading = false;
	private boolean isLast = false;
	private int masterId;

	public AddResourceSharing(BaseActivity baseActivity,int masterId) {
		this.masterId = masterId;
		this.context = baseActivity;
		this.baseActivity = baseActivity;
	}


	public void initView(View view) {

		swipe = (SwipeRefreshLayout) view.findViewById(R.id.Layout_swipeParentLayoutDivider);// SwipeRefreshLayout
		listView = (ListView) view.findViewById(R.id.Layout_swipeListViewDivider); // ListView

		footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);

		listView.addFooterView(footerView);
		adapter = new NewsInformationAdapter(context);
		// The footer is added before setAdapter, as older ListView versions require; the footer's
		// position then equals getData().size().
		listView.setAdapter(adapter);

		// 设置进度动画的颜色
		swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// 设置刷新监听器
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新
				if (!isRefresh && !isLoading) {
					// Refresh drops all loaded rows and restarts at page 1. The spinner is hidden
					// at once, and the footer shows progress instead.
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					page = 1;
					initHttp();
					swipe.setRefreshing(false);
				} else {
					swipe.setRefreshing(false);
				}
			}
		});

		// 设置点击监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击事件
				if (position == adapter.getData().size()
						&& !isRefresh && !isLoading && !isLast) {
					// 下一页
					page = page +1;
					// A footer click loads the next page only when no request is pending and the
					// last page has not been reached.
					initHttp();
				} else if (position == adapter.getData().size()
						&& isLast) {
					// 已经是最后一页了

				} else if (position < adapter.getData().size()) {
					// 各个列表点击进入
					String id1 = adapter.getData()
							.get(position).getId();
					// The row's id is sent to initMovies, which opens the player only if the
					// detail request succeeds.
					initMovies(id1);
				}
			}
		});
	}

	// 数据在Start中请求
	public void onStart() {
		// Shows the loading footer straight away; the handler's onStart sets the same type again
		// when the request begins.
		setFooterType(FOOTER_TYPE_02);
		initHttp();
	}

	// 请求网络数据
	private void initHttp() {
		// Set before the request is sent, so a tap or pull arriving meanwhile fails the !isLoading
		// checks.
		isLoading = true;
		RequestParams params_new = new RequestParams();
		params_new.put("type", "Announcements");
		params_new.put("masterId", masterId);
		params_new.put("curPage", page);
		params_new.put("pageSize", pageSize);

		HttpHelper.post(context,GlobalConfig.lib_service, params_new, new TextHttpResponseHandler() {


			@Override
			public void onStart() {
				setFooterType(FOOTER_TYPE_02);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String pageJson = null;
				try {
					JSONArray array = new JSONArray(responseString);
					// The page object is the first element of the outer array, held as a string.
					// If this fails, pageJson stays null, and the next block throws and ends at
					// footer type 04.
					pageJson = array.getString(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ListNewsInformationBean listNewsInformationBean = JSON.parseObject(pageJson, ListNewsInformationBean.class);
					System.out.println("------->"+listNewsInformationBean.getData());
					// Rows are appended, not replaced, so pages pile up in order. A null data list
					// makes addAll throw, which leads to footer type 04.
					adapter.getData().addAll(listNewsInformationBean.getData());
					adapter.notifyDataSetChanged();
					// totalPage arrives as a string. With page 2 and totalPage "2", footer 03 sets
					// isLast and stops footer taps. With page 1 of "3", footer 01 allows the next
					// tap. A non-numeric value throws, which leads to footer 04.
					int totalPage = Integer.parseInt(listNewsInformationBean.getTotalPage());
					if (page >= totalPage) {
						setFooterType(FOOTER_TYPE_03);
					}else {
						setFooterType(FOOTER_TYPE_01);
					}
				} catch (Exception e) {
					Log.e("cmz", "error:" + e.toString());
					setFooterType(FOOTER_TYPE_04);
				}finally {
					// Clearing isRefresh and isLoading enables both pull-to-refresh and next-page clicks.
					isRefresh = false;
					isLoading = false;
					setFooterVisibility();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Rolling page back lets the next footer tap retry the same page. If page 3 fails,
				// page becomes 2 and footer 04 leaves isLast false, so the tap's page+1 asks for 3
				// again. A failed refresh drops page to 0.
				swipe.setRefreshing(false);
				isRefresh = false;
				isLoading = false;
				// 失败的页下次重新请求
				page--;
				setFooterType(FOOTER_TYPE_04);
				setFooterVisibility();
			}
		});
	}

	/**
	 * Expects a JSON array whose first element holds a data object with title and multiAttach.
	 * These go to PlayActivity as "name" and "url". A JSONException only prints a stack trace, and
	 * a failed request does nothing, so no screen opens in either case.
	 */
	private void initMovies(String id) {
		RequestParams params= new RequestParams();
		params.put("type", "GetWebInfo");
		params.put("id",id);
		
		HttpHelper.post(context,GlobalConfig.lib_service, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONArray array = new JSONArray(responseString);
					JSONObject object = (JSONObject) array.get(0);
					JSONObject data = object.getJSONObject("data");
					String multiAttach = data.getString("multiAttach");
					String title = data.getString("title");
					Intent intent = new Intent();
					intent.putExtra("name",title);
					intent.putExtra("url",multiAttach);
					intent.setClass(context, PlayActivity.class);
					context.startActivity(intent);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}


	/**
	 * 设置Footer的类型
	 */
	private void setFooterType(int type) {
		// Exactly one footer child is shown. Type 03 is the only one that sets isLast true, which
		// makes footer taps do nothing until a refresh.
		switch (type) {
		case FOOTER_TYPE_01:
			isLast = false;
			footerViewType01.setVisibility(View.VISIBLE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case FOOTER_TYPE_02:
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.VISIBLE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case FOOTER_TYPE_03:
			isLast = true;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.VISIBLE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case FOOTER_TYPE_04:
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置Footer的显示方式
	 */
	private void setFooterVisibility() {
		// Only the outer footer view is touched; which child shows is left to setFooterType.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
