/*
 * Drives one category list of 乐活 items: initView wires a ListView, a four-state footer and a
 * SwipeRefreshLayout, and onStart(index) fetches that category with a single GET. The response is
 * parsed into LeHuoBean objects and sorted into one of twelve lists by the first item's groups
 * text. The list whose number equals index is then handed to the adapter. The flags isRefresh and
 * isLast are shared by the refresh listener, the click listener and the response handler, and they
 * decide whether a pull or a footer tap does anything. initView must run before onStart, because
 * the response code uses the footer views, swipe and listView that initView assigns.
 */
package com.velretor.hb_mlib.add;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.activity.ResourceDetailsActivity;
import com.velretor.hb_mlib.adapter.LeHuoAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.beans.LeHuoBean;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 乐活
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AddLeHuo {

    // Footer的类型
    private static final int FOOTER_TYPE_01 = 0;
    /**
     * Each type selects which one of the four child layouts in footer_item setFooterType shows: 02
     * while a request runs, 03 after a parsed response, 04 after an error.
     */
    private static final int FOOTER_TYPE_02 = 1;
    private static final int FOOTER_TYPE_03 = 2;
    private static final int FOOTER_TYPE_04 = 3;

    private Context context;
    private BaseActivity baseActivity;

    private SwipeRefreshLayout swipe;
    private ListView listView;

    private LeHuoAdapter leHuoAdapter;

    private View footerView;
    private View footerViewType01;
    private View footerViewType02;
    private View footerViewType03;
    private View footerViewType04;

    /**
     * Starts true, so a pull before the first response only hides the spinner; every response path
     * sets it false.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    /**
     * Becomes true only through footer type 03, and is reset by any other footer type, by onStart
     * and by a refresh.
     */
    private boolean isLast = false;
    /**
     * The twelve numbered lists are rebuilt empty on every successful response, so at most one of
     * them holds data at a time.
     */
    private List<LeHuoBean> leHuoList,leHuoList1,leHuoList2,leHuoList3,leHuoList4,leHuoList5,leHuoList6,leHuoList7,leHuoList8,leHuoList9,leHuoList10,leHuoList11,leHuoList12;
    /**
     * 1-based category number: it picks both the nav value sent to the server and which numbered
     * list the adapter shows.
     */
    private int index;

    public AddLeHuo(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.baseActivity = baseActivity;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void initView(View view) {
        leHuoAdapter = new LeHuoAdapter(context);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);

        listView = (ListView) view.findViewById(R.id.Layout_swipeListViewDivider);
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);

        // The footer is added before any adapter is set (setAdapter runs only in the response), as
        // older ListView versions require for addFooterView.
        listView.addFooterView(footerView);

        leHuoAdapter.notifyDataSetChanged();

        swipe = (SwipeRefreshLayout) view.findViewById(R.id.Layout_swipeParentLayoutDivider);

        // 设置进度动画的颜色
        swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 设置刷新监听器
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新
                if (!isRefresh) {
                    // With no rows, only a toast is shown and no request is made. Otherwise
                    // isRefresh blocks a second pull until the response clears it.
                    isLast = false;
                    // getData() is checked for null as well as empty before it is cleared.
                    if (leHuoAdapter.getData() == null || leHuoAdapter.getData().size() == 0) {
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        isRefresh = true;
                        leHuoAdapter.getData().clear();
                        leHuoAdapter.notifyDataSetChanged();
                        initData();
                    }
                    swipe.setRefreshing(false);
                } else {
                    swipe.setRefreshing(false);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击事件
                if((position == leHuoAdapter.getData().size() && !isRefresh && !isLoading && !isLast) || (position == leHuoAdapter.getData().size() && isLast)) {
                    // 点击Footer时不处理
                } else if (position < leHuoAdapter.getData().size()) {
                    // startActivity only queues the launch, so the tapped bean stored in
                    // GlobalConfig on the next line is already set when the details screen begins
                    // running on this thread.
                    context.startActivity(new Intent(context, ResourceDetailsActivity.class));
                    GlobalConfig.setLeHuoBean(leHuoAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Resets the flags and refetches; the rows already shown are not cleared here, because setData
     * in the response replaces them.
     */
    public void onStart(int index) {
        this.index = index;
        isRefresh = true;
        isLast = false;
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.add("catid", "5");
        params.add("max", "2");
        params.add("offset", "0");
        // index is 1-based, so index 1 reads listid[0]; an index of 0 would make this read fail.
        params.add("nav",GlobalConfig.listid[index-1]);
        Log.i("lb", "AddLeHuo+parames--" + params);

        // GET to the list endpoint; the handler runs onStart first, then exactly one of onSuccess
        // or onFailure.
        HttpHelper.get(context, "http://lehuo.example/api/mobile/list?", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                // Shows the loading footer; setFooterType(02) also sets isLast to false.
                setFooterType(FOOTER_TYPE_02);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body ends in the error footer, as a failed request does.
                if (responseString != null) {

                    try {
                        leHuoList1 = new ArrayList<LeHuoBean>();
                        leHuoList2 = new ArrayList<LeHuoBean>();
                        leHuoList3 = new ArrayList<LeHuoBean>();
                        leHuoList4 = new ArrayList<LeHuoBean>();
                        leHuoList5 = new ArrayList<LeHuoBean>();
                        leHuoList6 = new ArrayList<LeHuoBean>();
                        leHuoList7 = new ArrayList<LeHuoBean>();
                        leHuoList8 = new ArrayList<LeHuoBean>();
                        leHuoList9 = new ArrayList<LeHuoBean>();
                        leHuoList10 = new ArrayList<LeHuoBean>();
                        leHuoList11 = new ArrayList<LeHuoBean>();
                        leHuoList12 = new ArrayList<LeHuoBean>();
                        // An empty JSON array makes get(0) below throw, and the catch then shows
                        // footer type 04.
                        leHuoList = JSON.parseArray(responseString, LeHuoBean.class);
                        String groups = leHuoList.get(0).getGroups();
                        Log.i("lb","groups------"+groups);
                        // Only the first item's groups text is tested, and the whole response goes
                        // into one list. For example, if item 0 contains "经典诵读", every parsed item
                        // lands in leHuoList2, even items from other groups.
                        if (groups.contains("名人圣贤")) {
                            leHuoList1.addAll(0, leHuoList);
                        } else if (groups.contains("经典诵读")) {
                            leHuoList2.addAll(0, leHuoList);
                        } else if (groups.contains("文学艺术")) {
                            leHuoList3.addAll(0, leHuoList);
                        } else if (groups.contains("素质教育")) {
                            leHuoList4.addAll(0, leHuoList);
                        } else if (groups.contains("探索发现")) {
                            leHuoList5.addAll(0, leHuoList);
                        } else if (groups.contains("民风民俗")) {
                            leHuoList6.addAll(0, leHuoList);
                        } else if (groups.contains("说唱艺术")) {
                            leHuoList7.addAll(0, leHuoList);
                        } else if (groups.contains("手工技艺")) {
                            leHuoList8.addAll(0, leHuoList);
                        } else if (groups.contains("古建名迹")) {
                            leHuoList9.addAll(0, leHuoList);
                        } else if (groups.contains("生活保健")) {
                            leHuoList10.addAll(0, leHuoList);
                        } else if (groups.contains("餐饮美食")) {
                            leHuoList11.addAll(0, leHuoList);
                        } else if (groups.contains("休闲娱乐")) {
                            leHuoList12.addAll(0, leHuoList);
                        }

                        // If the matched group's number differs from index, the adapter receives
                        // one of the freshly emptied lists, so the screen shows no rows. An index
                        // outside 1..12 leaves the adapter's data unchanged.
                        if (index == 1) {
                            leHuoAdapter.setData(leHuoList1);

                        } else if (index == 2) {
                            leHuoAdapter.setData(leHuoList2);

                        } else if (index == 3) {
                            leHuoAdapter.setData(leHuoList3);

                        }else if (index == 4) {
                            leHuoAdapter.setData(leHuoList4);

                        } else if (index == 5) {
                            leHuoAdapter.setData(leHuoList5);

                        }else if (index == 6) {
                            leHuoAdapter.setData(leHuoList6);

                        } else if (index == 7) {
                            leHuoAdapter.setData(leHuoList7);

                        }else if (index == 8) {
                            leHuoAdapter.setData(leHuoList8);

                        } else if (index == 9) {
                            leHuoAdapter.setData(leHuoList9);

                        }else if (index == 10) {
                            leHuoAdapter.setData(leHuoList10);

                        } else if (index == 11) {
                            leHuoAdapter.setData(leHuoList11);

                        }else if (index == 12) {
                            leHuoAdapter.setData(leHuoList12);

                        }

                        // setAdapter runs on every successful response, and the footer added in
                        // initView stays attached.
                        listView.setAdapter(leHuoAdapter);
                        leHuoAdapter.notifyDataSetChanged();
                        setFooterType(FOOTER_TYPE_03);
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipe.setRefreshing(false);
                        setFooterType(FOOTER_TYPE_04);
                    } finally {
                        // The footer ends at type 03 with isLast true after a good response, and at
                        // type 04 after a parse error.
                        swipe.setRefreshing(false);
                        isRefresh = false;
                    }

                } else {
                    // The spinner is not stopped on this path, unlike the other two.
                    isRefresh = false;
                    setFooterType(FOOTER_TYPE_04);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request stops the spinner and re-enables pull-to-refresh. The error
                // footer is shown, and the footer view is forced visible.
                Log.i("lb", "AddLeHuo的数据--onFailure--" + responseString);
                swipe.setRefreshing(false);
                isRefresh = false;
                setFooterType(FOOTER_TYPE_04);
                setFooterVisibility();
            }
        });
    }


    /**
     * Exactly one of the four footer children is left VISIBLE. isLast is true only after type 03,
     * and an unknown type changes neither the views nor isLast.
     */
    private void setFooterType(int type) {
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
     * Only the outer footer view is touched; which child shows is left to setFooterType.
     */
    private void setFooterVisibility() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
