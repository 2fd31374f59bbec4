/*
 * Shows the details of one resource taken from GlobalConfig's current LeHuoBean: its poster, name,
 * category and date at the top, and below them a pull-to-refresh list of its serial items on a
 * single-tab pager, fetched by POST from the bean's show URL. Tapping an item reads a JSON "play"
 * address from the item's url. By the item's media format, it then opens a player, an audio
 * viewer, an image screen or a courseware screen, or downloads a PDF on a worker thread and opens
 * it in MuPDFActivity. The pager adapter's constructor fills the listView and swipe fields, so
 * initView must build the adapter before it wires their listeners.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.adapter.SerialAdapter;
import com.velretor.hb_mlib.beans.LeHuoBean;
import com.velretor.hb_mlib.beans.ResourcesShowBean;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 详情页
 */
public class ResourceDetailsActivity extends Activity {

	/**
	 * Used as the Context for the dialog, the adapter, every launched Intent and the HTTP call.
	 */
	private Context context=this;
	private ImageView img;
	private TextView  nameText,groupText,dateText;
	// UI对象
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private int currentColor = 0xFF12B5B0;
    /**
     * Read once in onCreate; initData and every initHttp call dereference it for the photo, the
     * text and the show URL.
     */
    private LeHuoBean leHuoBean;
    private ListView listView;
    private SerialAdapter serialAdapter;
    private SwipeRefreshLayout swipe;
    /**
     * Play address of the last tapped item; the click handler sets it and the download thread
     * later reads it through showPDF.
     */
    private String url;
    private  static DisplayImageOptions options;
    private ProgressDialog progressDialog;
    
    private ListView listView2;
    /**
     * Name of the last tapped item; it also names the stored PDF as name + ".pdf".
     */
    private String  name;
    
    static {
		// Built once for the class: the default poster shows while loading, for an empty URI and
		// on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultposter).showImageForEmptyUri(R.drawable.defaultposter)
				.showImageOnFail(R.drawable.defaultposter).cacheInMemory(true).cacheOnDisk(true)// 是否緩存都內存中
				.considerExifParams(true).build();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resource_details_ui);
		
		leHuoBean=GlobalConfig.getLeHuoBean();
		
		// A single dialog serves both page loading and PDF download, so the download branch
		// restyles it before each use.
		progressDialog=new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		
		// Created before initView so that the click listener, the refresh listener and initHttp's
		// callback all find it.
		serialAdapter = new  SerialAdapter(context);

		// initView must come before initHttp because the response callback uses swipe and
		// listView, which are assigned while the views are built.
		initView();
		initData();
		initHttp();
	}
	private void initView() {
		
		// 初始化View
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		// 给tabs设置颜色
		tabs.setIndicatorColor(currentColor);
		// 这个adapter，也是自定义的
		adapter = new MyPagerAdapter(this);
		// Constructing MyPagerAdapter just above is what assigns listView and swipe; moving the
		// listener code ahead of it would dereference null fields.
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		
		img=(ImageView) findViewById(R.id.Resource_details_img);
		nameText=(TextView) findViewById(R.id.Resource_details_txt1);
		groupText=(TextView) findViewById(R.id.Resource_details_txt2);
		dateText=(TextView) findViewById(R.id.Resource_details_txt3);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.Resource_details_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// position indexes serialAdapter's current data, so the list must still hold the data that
		// was shown when the item was tapped.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				//获取资源跳转列表
				try {
					// The item's url is itself a JSON string; only its "play" entry is used as the
					// target. An item whose url is not such JSON opens nothing.
					JSONObject json=new JSONObject(serialAdapter.getData().get(position).getUrl());
					Log.i("lb", "serialAdapter.getData().get(position).getUrl()---"+serialAdapter.getData().get(position).getUrl());
					url=json.getString("play");
					name=serialAdapter.getData().get(position).getName();
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				// Format codes are compared as strings, and a code that matches none of the
				// branches opens nothing.
				if(serialAdapter.getData().get(position).getMediaformat().equals("0")){//程讲，启动播放器
					Intent intent=new Intent();
					intent.putExtra("name", serialAdapter.getData().get(position).getName());
					intent.putExtra("url", url);
					intent.setClass(context, PlayActivity.class);
					startActivity(intent);
				}else if (serialAdapter.getData().get(position).getMediaformat().equals("12")) {//声音
					Intent intent = new Intent();
					Uri uri = Uri.parse(url);
					intent.setDataAndType(uri, "audio/*");
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}else if (serialAdapter.getData().get(position).getMediaformat().equals("2")) {//图片
					
					Intent intent=new Intent();
					intent.putExtra("url", url);
					intent.setClass(context, ImageActivity.class);
					startActivity(intent);
				}else if (serialAdapter.getData().get(position).getMediaformat().equals("6")) {//课件
					Intent intent=new Intent();
					intent.putExtra("url", url);
					intent.putExtra("name", serialAdapter.getData().get(position).getName());
					intent.setClass(context, CoursewareActivity.class);
					startActivity(intent);
					
				}else if (serialAdapter.getData().get(position).getMediaformat().equals("4")) {//电子书
					
					System.out.println("url="+url);
					// Each setter replaces the previous value, so only the second title and
					// message set here are shown.
					progressDialog.setTitle("正在联网下载数据...");
					progressDialog.setMessage("请稍后...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设定风格
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在下载数据，请稍等....");
					progressDialog.setProgress(0);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
					
					// Created here on the main thread, so handleMessage runs there; it must exist
					// before the thread starts because run sends to it once showPDF returns or
					// throws.
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							progressDialog.cancel();
							progressDialog.setProgress(0);
						}
					};
					
					// The download runs off the main thread because showPDF does blocking network
					// and file I/O.
					loadDataThreah ldt = new loadDataThreah();
					ldt.start();
					
				}
				
			}
		});
		
		swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下启动刷新
			
			@Override
			public void onRefresh() {
				// Empties the visible list at once; initHttp refills it when the response arrives.
				serialAdapter.getData().clear();
				serialAdapter.notifyDataSetChanged();
				initHttp();
			}
		});
		
	}
	
	private void initData() {
		
		ImageLoader.getInstance().displayImage(leHuoBean.getUrl().getPhoto(), img, options);
		nameText.setText(leHuoBean.getName());
		groupText.setText("分类："+leHuoBean.getGroups());
		dateText.setText("时间："+leHuoBean.getDate());
		
	}
	
	private void initHttp() {
		
		RequestParams params = new RequestParams();
		// Posts an empty parameter set to the bean's show URL; the callbacks below run for this
		// single request.
		HttpHelper.post(context, leHuoBean.getUrl().getShow(), params, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				progressDialog.setMessage("正在加载中……");
				progressDialog.show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Both success and failure stop the swipe spinner and dismiss the dialog, so a
				// pull-to-refresh ends on either outcome.
				swipe.setRefreshing(false);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// fastjson maps the whole response text into ResourcesShowBean; the serial list
				// goes to the adapter even when null.
				ResourcesShowBean  resourcesShowBean=JSON.parseObject(responseString, ResourcesShowBean.class);
				serialAdapter.setData(resourcesShowBean.getSerial());
				// The adapter is attached only for a non-null list; otherwise the ListView keeps
				// whatever adapter it had.
				if (resourcesShowBean.getSerial()!=null) {
					listView.setAdapter(serialAdapter);
				}
				
				System.out.println("----------->"+resourcesShowBean.getMetadata());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				swipe.setRefreshing(false);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		
	}
	// 下载PDF（已存在则直接打开）并用阅读器打开
	public void showPDF(String urlpath) throws Exception {
		// Stores the PDF as name.pdf under /MyMobileDownlod on external storage. An existing file
		// is opened at once; otherwise the body is streamed in 8192-byte chunks, with progress
		// updates, and then opened.
		URL fileUrl = new URL(urlpath);
		
		File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/MyMobileDownlod");
		File targetFile = new File(downloadDir, name + ".pdf");
		// Comparing canonical paths rejects a name that, once joined, resolves outside the
		// download folder, for example one with ../ segments.
		if (!targetFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		
		// Only existence is checked, so a file of any size at that path is opened as is.
		if(fileIsExists(Environment.getExternalStorageDirectory().getPath()+"/MyMobileDownlod/"+name+".pdf")){
			
			final Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/MyMobileDownlod/"+name+".pdf");
			Intent intent = new Intent(context, MuPDFActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            
		}else{
		// createDir also creates the folder when it is absent and returns the full file path.
		String path = createDir(name+".pdf");// 获取文件路径

		int FileSize = 0;// 文件大小
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		final int BUFFER_SIZE = 8192;
		byte[] buf = new byte[BUFFER_SIZE];
		int size = 0;
		long beforeTime = System.currentTimeMillis();
		// 获取远程文件大小
		try {
			HttpURLConnection urlcon = (HttpURLConnection) fileUrl.openConnection();
			// Kept as a double so the percentage below divides in floating point; for example,
			// 4096 of 8192 bytes gives floor(0.5 * 100) = 50.
			double fileLen = urlcon.getContentLength();
			bis = new BufferedInputStream(urlcon.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(path));
			while ((size = bis.read(buf)) > -1) {
				bos.write(buf, 0, size);
				FileSize += size;
				int percent = (int) Math.floor((FileSize / fileLen) * 100);
				progressDialog.setProgress(percent);
				long afterTime = (System.currentTimeMillis() - beforeTime);
				// Bytes per millisecond, which is about kilobytes per second, the unit the log
				// line prints.
				long curSpeed = FileSize / afterTime;
				System.out.println("Download: " + FileSize + " byte(s)" + "    avg speed: " + curSpeed + "  (kb/s)");
			}
			// Flushed and closed before the viewer starts, so it reads a fully written file.
			bos.flush();
			bos.close();
			final Uri uri = Uri.parse(path);

			Intent intent = new Intent(context, MuPDFActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
            // A download cut short is not kept, so the next tap downloads it again.
            new File(path).delete();
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }

		}
	}
	class loadDataThreah extends Thread {
		@Override
		public void run() {
			try {
				showPDF(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent whether showPDF succeeded or threw, because the catch above takes any
			// Exception; this is what closes the download dialog.
			handler.sendEmptyMessage(0);
		}
	}
	// 创建目录
    private String createDir(String filename) {
        // Returns the folder path plus "/" plus filename, making the folder and any missing
        // parents first.
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + "/MyMobileDownlod";
        File path1 = new File(path);
        if (! path1.exists()) {
            path1.mkdirs();
        }
        return path + "/" + filename;
    }
    
	/**
	 * Returns true only when the path exists; any exception while checking also counts as absent.
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
    
	/**
	 * Assigned afresh on each ebook tap; loadDataThreah reads it after the download finishes.
	 */
	private Handler handler;
	
	/**
	 * Holds a single page whose constructor inflates the swipe list layout and assigns the outer
	 * listView and swipe fields from it.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private final String[] TITLES = { "列表" };
		private List<View> views = new ArrayList<View>();
		// 提供其他Layout转为View的工具
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			
			listView=(ListView) view01.findViewById(R.id.Layout_swipeListViewDivider);
			swipe=(SwipeRefreshLayout) view01.findViewById(R.id.Layout_swipeParentLayoutDivider);

			views.add(view01);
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
			// The same stored view is added and removed, so isViewFromObject can compare by
			// identity.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
