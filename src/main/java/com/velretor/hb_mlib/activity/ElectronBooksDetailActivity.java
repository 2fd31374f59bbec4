/*
 * Loads one item's title and HTML body from the server and shows them, using the id taken from the
 * starting intent's "id" extra. getData clears both text views, then posts type=GetWebInfo and the
 * id to GlobalConfig.SourceShare through HttpHelper. A successful reply is parsed as a JSON array
 * whose first element holds a "data" object with "title" and "content". The content is rendered as
 * HTML with a custom image getter and tag handler, and its links are clickable. Pull-to-refresh
 * repeats the same request, and the back button finishes the activity.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.MyTagHandler;
import com.velretor.hb_mlib.view.MyImageGetter;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElectronBooksDetailActivity extends Activity implements View.OnClickListener {
    Context context;
    TextView textView, title;
    String DetailTile, BookId;
    Intent intent;
	private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.electron_books_detail_activity);
        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCanceledOnTouchOutside(false);
        initView();
        // initView has to run first because getData reads BookId and writes to the text views it
        // looks up.
        getData();
    }

    public void initView() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.ui_new_content_swipe);
        title = (TextView) findViewById(R.id.ui_elec_content_txt1);
        textView = (TextView) findViewById(R.id.electron_books_detail_text);
        intent = getIntent();
        // null if the starting intent carries no "id" extra; it is still put into the request as
        // is.
        BookId = intent.getStringExtra("id");
        findViewById(R.id.ui_news_back).setOnClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getData();
                // The spinner is switched off as soon as the request is queued; both reply
                // callbacks switch it off again when the answer arrives.
                swipe.setRefreshing(false);
            }
        });

        // 顶部刷新的样式
        swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    // 链接数据
    private void getData() {
        // Clearing first means old content disappears during a reload and stays cleared if the
        // request fails.
        title.setText("");
        textView.setText("");

        RequestParams params = new RequestParams();
        params.put("type", "GetWebInfo");
        params.put("id", BookId);
        HttpHelper.post(getApplicationContext(), GlobalConfig.SourceShare, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					System.out.println("responseString= " + responseString);
					// Expected shape: [{"data": {"title": ..., "content": ...}}]; only element 0
					// is read, and an empty array throws into the catch below.
					JSONObject jsonObject = (JSONObject) new JSONArray(responseString).get(0);
                    // Re-parsing the toString of "data" accepts it either as a nested JSON object
                    // or as a string holding JSON text.
                    JSONObject data = new JSONObject(jsonObject.get("data").toString());
                    Log.i("lb", "" + data.get("content"));
                    title.setText(data.get("title").toString());
                    // Without LinkMovementMethod, anchor spans produced by Html.fromHtml would
                    // display but not respond to taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
					MyImageGetter imageGetter = new MyImageGetter(ElectronBooksDetailActivity.this,
							textView);
					MyTagHandler tagHandler = new MyTagHandler(ElectronBooksDetailActivity.this);
                    textView.setText(Html.fromHtml(data.getString("content"),
                            imageGetter, tagHandler));
                    } catch (Exception e) {
					// Any missing key or malformed JSON ends here, leaving the fields empty from
					// the start of getData, and is told as a failed request is.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "刷新失败！", Toast.LENGTH_SHORT).show();
				} finally {
					// set swipeRefresh state to normal after get data finished
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "刷新失败！", Toast.LENGTH_SHORT).show();
				swipe.setRefreshing(false);
			}


		});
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
