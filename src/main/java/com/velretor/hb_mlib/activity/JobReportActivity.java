/*
 * Shows a paged list of announcement entries fetched by POST, and opens a detail screen when an
 * entry is tapped. initData sends the current page number. Its response handler appends the parsed
 * beans to the adapter, picks one of four footer layouts through setFooterType, and clears the
 * isLoading and isRefresh flags that gate pull-to-refresh and footer taps. Pull-to-refresh empties
 * the list and restarts at page 1. A footer tap advances page and loads again unless the footer
 * marks the last page.
 */
package com.velretor.hb_mlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.example.hb_mlib_second.R;
import com.google.gson.Gson;
import com.velretor.hb_mlib.adapter.ElectronBookAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.beans.ElecBookBean;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobReportActivity extends BaseActivity implements OnClickListener {
	ListView						listView;
	private ElectronBookAdapter		recommendAdapter;
	ElecBookBean					elecBookBean;
	private ArrayList<ElecBookBean>	listRecommendBeans;
	private View					footerView;
	private View					footerViewType01, footerViewType02, footerViewType03, footerViewType04;
	private SwipeRefreshLayout		swipe;
	/**
	 * 1-based page number sent as curpage. It is advanced before the request, so it names the page
	 * being loaded, and stepped back when the request fails, so a tap on the error footer asks for
	 * that page again.
	 */
	int								page		= 1;
	int								pagesize	= 10;
	/**
	 * True from creation until the first request answers, so neither pull-to-refresh nor a footer
	 * tap can start a request before the initial load ends.
	 */
	private boolean					isRefresh	= true;
	/**
	 * True while a request is in flight; footer taps and pulls wait for its answer.
	 */
	private boolean					isLoading	= false;
	/**
	 * Set only by setFooterType: true after a page reaches totalPage (type 2) and false for the
	 * other footers, so footer taps stop once the last page is shown.
	 */
	private boolean					isLast		= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.electron_book_gonggao);
		initView();
		initData();
	}

	public void initView() {
		findViewById(R.id.elecbook_back_gao).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.main_ListUI_viewPager_gao);
		recommendAdapter = new ElectronBookAdapter(getApplicationContext());
		// The footer holds four alternative layouts, and each case of setFooterType leaves exactly
		// one of them visible.
		footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_item, null);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
		// addFooterView is called before setAdapter, which ListView requires on older Android
		// releases.
		listView.addFooterView(footerView);
		listView.setAdapter(recommendAdapter);
		recommendAdapter.notifyDataSetChanged();

		swipe = (SwipeRefreshLayout) findViewById(R.id.Layout_swipeParentLayoutDivider_gao);
		swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refreshing mid-request is refused because the pending response would still
				// append its beans to the just-cleared list.
				if (!isRefresh && !isLoading) {
					recommendAdapter.getElecBookBeans().clear();
					recommendAdapter.notifyDataSetChanged();
					page = 1;
					initData();
					// The spinner is hidden at once, not when the reload answers; the footer's
					// loading layout, set in onStart, shows progress instead.
					swipe.setRefreshing(false);
				} else {
					swipe.setRefreshing(false);
					return;
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click on the footer loads the next page
				if (position == recommendAdapter.getElecBookBeans().size() && !isRefresh && !isLoading && !isLast) {
					// page is raised before the request so curpage names the next page; for
					// example, 1 becomes 2.
					page++;
					initData();
				} else if (position < recommendAdapter.getElecBookBeans().size()) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ElectronBooksDetailActivity.class);
					// The id is sent as a String built by concatenation, so the receiving screen
					// must read it as a string extra.
					intent.putExtra("id", recommendAdapter.getElecBookBeans().get(position).getId()+"");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initData() {
		// Set before the request is built so that taps and pulls during the call are refused;
		// onSuccess (in its finally block) and onFailure both clear it.
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("type", "Announcements");
		params.put("masterId", "374");
		params.put("pagesize", pagesize);
		params.put("curpage", page);
		HttpHelper.post(getApplicationContext(), GlobalConfig.SourceShare, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				// Type 1 is the footer shown while a request is running.
				setFooterType(1);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					listRecommendBeans = new ArrayList<ElecBookBean>();
					// The body must be a JSON array whose first element is an object carrying
					// totalPage and data. A non-array body or a missing key throws JSONException
					// and ends in the error footer.
					JSONObject jsonObject = (JSONObject) new JSONArray(responseString).get(0);
					int totalPage = jsonObject.getInt("totalPage");
					JSONArray data = new JSONArray(jsonObject.get("data").toString());
					// An empty data array appends nothing, but a footer is still chosen below.
					if (data != null && data.length() != 0) {
						for (int j = 0; j < data.length(); j++) {
							Gson gson = new Gson();
							elecBookBean = gson.fromJson(data.get(j).toString(), ElecBookBean.class);
							listRecommendBeans.add(elecBookBean);
						}
						// Beans are appended, not replaced, so pages accumulate; onRefresh is the
						// only place the list is cleared.
						recommendAdapter.getElecBookBeans().addAll(listRecommendBeans);
						recommendAdapter.notifyDataSetChanged();
					}

					// Example: with totalPage 3, pages 1 and 2 show footer type 0 and stay
					// tappable, while page 3 shows type 2 and sets isLast, which ends footer
					// loads.
					if (page >= totalPage) {
						setFooterType(2);
					} else {
						setFooterType(0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					setFooterType(3);
				} finally {
					// The finally block runs after either branch, so the flags are cleared even on
					// a parse error and refresh and footer taps reopen.
					isRefresh = false;
					isLoading = false;
					setFooterVisibility();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure also clears isRefresh, so a failed first load still unlocks
				// pull-to-refresh.
				swipe.setRefreshing(false);
				isRefresh = false;
				isLoading = false;
				page--;
				setFooterType(3);
				setFooterVisibility();
			}
		});
	}

	/**
	 * Maps 0, 1, 2 and 3 to the first, second, third and fourth footer layout; only 2 sets isLast.
	 * Callers pass 1 when a request starts, 0 when more pages remain, 2 on the last page, and 3 on
	 * failure or a parse error. Other values change nothing and leave isLast as it was.
	 */
	private void setFooterType(int type) {
		switch (type) {
		case 0:
			isLast = false;
			footerViewType01.setVisibility(View.VISIBLE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 1:
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.VISIBLE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;

		case 2:
			isLast = true;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.VISIBLE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 3:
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

	private void setFooterVisibility() {
		// Only ever makes the footer visible; it never hides it.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.elecbook_back_gao:
			finish();
			break;

		default:
			break;
		}
	}

}
