/*
 * Pages a category's list of electronic books from the server into a pull-to-refresh ListView.
 * Each request posts the page number and page size, parses the JSON reply with Gson and appends
 * the beans to the adapter. initView must run before onStart, because initData and setFooterType
 * use the adapter, footer children and swipe layout that initView sets up. The flags isRefresh,
 * isLoading and isLast are shared by the swipe listener, the footer tap handler and the response
 * callbacks, and decide when another page may be requested.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.hb_mlib_second.R;
import com.google.gson.Gson;
import com.velretor.hb_mlib.activity.ElectronBooksDetailActivity;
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
import org.json.JSONObject;

public class AddElectronBook implements AdapterView.OnItemClickListener {
	private Context context;
	private BaseActivity baseActivity;
	private SwipeRefreshLayout swipe;
	private View footerView;
	private ListView listView;
	/**
	 * Scratch lists rebuilt on each successful response. Category 1 fills listRecommendBeans and
	 * category n from 2 to 9 fills arrylistRecommendBeans(n-1); that list is then copied into the
	 * adapter.
	 */
	private ArrayList<ElecBookBean> listRecommendBeans;
	private ArrayList<ElecBookBean> arrylistRecommendBeans1;
	private ArrayList<ElecBookBean> arrylistRecommendBeans2;
	private ArrayList<ElecBookBean> arrylistRecommendBeans3;
	private ArrayList<ElecBookBean> arrylistRecommendBeans4;
	private ArrayList<ElecBookBean> arrylistRecommendBeans5;
	private ArrayList<ElecBookBean> arrylistRecommendBeans6;
	private ArrayList<ElecBookBean> arrylistRecommendBeans7;
	private ArrayList<ElecBookBean> arrylistRecommendBeans8;
	private ArrayList<ElecBookBean> arrylistRecommendBeans9;
	private ElectronBookAdapter recommendAdapter;
	private ElecBookBean elecBookBean;
	private View footerViewType01, footerViewType02, footerViewType03,
			footerViewType04;
	/**
	 * A 1-based page number sent as curpage. A footer tap increments it before the request, and
	 * onFailure decrements it.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int category;
	private boolean isRefresh = true;
	private boolean isLoading = false;
	/**
	 * Set to true only by setFooterType(2); every other footer type clears it.
	 */
	private boolean isLast = false;

	/**
	 * context and baseActivity refer to the same activity object.
	 */
	public AddElectronBook(BaseActivity baseActivity) {
		this.context = baseActivity;
		this.baseActivity = baseActivity;
	}

	public void initView(View view) {
		this.footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_item, null);
		listView = (ListView) view
				.findViewById(R.id.Layout_swipeListViewDivider);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);

		// The footer is added before setAdapter because older Android releases reject
		// addFooterView once an adapter has been set.
		listView.addFooterView(footerView);
		recommendAdapter = new ElectronBookAdapter(context);
		listView.setAdapter(recommendAdapter);

		swipe = (SwipeRefreshLayout) view
				.findViewById(R.id.Layout_swipeParentLayoutDivider);
		swipe.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// isRefresh stays true until the first response, success or failure, has been
				// handled, and isLoading while any request is in flight, so a pull during a load
				// only stops the spinner and reloads nothing.
				if (!isRefresh && !isLoading) {
					// Back to page 1 with an emptied adapter, so the reload replaces the list
					// instead of appending to it.
					page = 1;
					recommendAdapter.getElecBookBeans().clear();
					recommendAdapter.notifyDataSetChanged();
					initData();
					// initData only posts the request and returns, so the spinner stops before any
					// response arrives.
					swipe.setRefreshing(false);
				} else {
					swipe.setRefreshing(false);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits right after the last item; tapping it loads the next page
				if (position == recommendAdapter.getElecBookBeans().size()
						&& !isRefresh && !isLoading && !isLast) {
					page++;
					initData();
				} else if (position == recommendAdapter.getElecBookBeans()
						.size()
						&& isLast) {
				} else if (position < recommendAdapter.getElecBookBeans()
						.size()) {
					Intent intent = new Intent();
					intent.setClass(context, ElectronBooksDetailActivity.class);
					// The detail screen receives the id as a string, built by concatenating it
					// with an empty string.
					intent.putExtra("id", recommendAdapter.getElecBookBeans()
							.get(position).getId()
							+ "");
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Receives no clicks from this class, because initView registers an anonymous listener on the
	 * ListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * category is a 1-based index that initData reads, so it must be set first and must be
	 * between 1 and GlobalConfig.listStr.length.
	 */
	public void onStart(int category) {
		// The footer shows the in-progress state as soon as a category starts loading.
		setFooterType(1);
		this.category = category;
		initData();
	}
	
	/**
	 * The masterId of the list this page shows. listStr is 0-based, so category 1 maps to
	 * listStr[0].
	 */
	protected String masterId() {
		// For example, category 3 reads listStr[2]. Category 0 or a value above the array length
		// throws ArrayIndexOutOfBoundsException.
		return GlobalConfig.listStr[category - 1];
	}

	private void initData() {
		// Set before posting so that a swipe or footer tap is ignored until a callback clears the
		// flag.
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("type", "Announcements");
		params.put("masterId", masterId());
		params.put("pagesize", pageSize);
		params.put("curpage", page);
		HttpHelper.post(context, GlobalConfig.SourceShare, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// Called when the request starts, so every page load, not just the first,
						// shows the in-progress footer.
						setFooterType(1);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						try {
							listRecommendBeans = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans1 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans2 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans3 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans4 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans5 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans6 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans7 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans8 = new ArrayList<ElecBookBean>();
							arrylistRecommendBeans9 = new ArrayList<ElecBookBean>();
							// The reply must be a JSON array whose first object holds totalPage
							// and a data array. data is parsed again from its string form, and any
							// malformed reply or missing key jumps to the catch block.
							JSONArray jsonArray = new JSONArray(response);
							JSONObject jsonObject = (JSONObject) jsonArray.get(0);
							int totalPage = jsonObject.getInt("totalPage");
							JSONArray data = new JSONArray(jsonObject
									.get("data").toString());

							if (data == null
									|| data.length() == 0) {
							} else {
								// Each category index collects into its own list
								for (int i = 0; i < data.length(); i++) {
									Gson gson = new Gson();
									elecBookBean = gson.fromJson(data
											.get(i).toString(),
											ElecBookBean.class);
									
									// Only categories 1 to 9 add beans; any other value parses
									// the page but shows nothing.
									if (category == 1) {
										listRecommendBeans.add(elecBookBean);
									} else if (category == 2) {
										arrylistRecommendBeans1.add(elecBookBean);
									} else if (category == 3) {
										arrylistRecommendBeans2.add(elecBookBean);
									} else if (category == 4) {
										arrylistRecommendBeans3.add(elecBookBean);
									} else if (category == 5) {
										arrylistRecommendBeans4.add(elecBookBean);
									} else if (category == 6) {
										arrylistRecommendBeans5.add(elecBookBean);
									} else if (category == 7) {
										arrylistRecommendBeans6.add(elecBookBean);
									} else if (category == 8) {
										arrylistRecommendBeans7.add(elecBookBean);
									} else if (category == 9) {
										arrylistRecommendBeans8.add(elecBookBean);
									}
								}
								
								if (category == 1) {
									recommendAdapter.getElecBookBeans()
											.addAll(listRecommendBeans);
								} else if (category == 2) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans1);
								} else if (category == 3) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans2);
								} else if (category == 4) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans3);
								} else if (category == 5) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans4);
								} else if (category == 6) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans5);
								} else if (category == 7) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans6);
								} else if (category == 8) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans7);
								} else if (category == 9) {
									recommendAdapter.getElecBookBeans()
											.addAll(arrylistRecommendBeans8);
								}
								
								recommendAdapter.notifyDataSetChanged();
							}

							// For example, with totalPage 3, page 3 shows the end footer and page
							// 2 shows the more-pages footer. A totalPage of 0 on page 1 also
							// counts as the end.
							if (page >= totalPage) {
								setFooterType(2);
							} else {
								setFooterType(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The error footer leaves isLast false, so a later footer tap can
							// start another request.
							setFooterType(3);
						} finally {
							// Runs after both the normal path and the catch block, so these flags
							// are always reset after a parsed or failed response.
							isRefresh = false;
							isLoading = false;
							setFooterVisibility();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failed request ends the initial-load state just as a successful one
						// does. The page goes back, so a tap on the error footer asks for it again.
						swipe.setRefreshing(false);
						isRefresh = false;
						isLoading = false;
						// For example, a footer tap on page 2 asks for page 3. If that fails, page
						// returns to 2, and the next tap raises it to 3 again.
						page--;
						setFooterType(3);
						setFooterVisibility();
					}
				});
	}

	/**
	 * Type 0 is used when more pages remain, 1 while a request runs, 2 at the last page and 3
	 * after an error. Each case shows exactly one of the four footer children and hides the
	 * others, and any other value changes nothing.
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
		// Only the footer row's own visibility is checked here; which child is shown stays with
		// setFooterType.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
