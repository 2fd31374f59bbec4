/*
 * Checks a server for a newer build of the app and, if the user agrees, downloads and installs it.
 * checkUpdateInfo stores the name and version and starts a CheckUpdate thread. That thread queries
 * UPDATEURL, checks the reply and records the target file and download URL, then messages mHandler
 * to show the confirm dialog. Confirming opens a progress dialog and starts a download thread,
 * which streams into saveFileName, posts progress and finally asks mHandler to install. The fields
 * apkUrl, saveFileName, progress and interceptFlag are written on one thread and read on another,
 * and every dialog step runs through mHandler.
 */
package com.velretor.hb_mlib.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.utils.HttpGetPost;
import com.velretor.hb_mlib.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {

	public static final String UPDATEURL = "http://updates.example:8088/VersionUpdate/servlet/ServletDemo?type=versionupdate&";

	public static final String sdcard = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Ends with a slash so the server's appName can be appended directly in CheckUpdate.
	 */
	private static final String savePath = sdcard + "/HBSX_UPDATE/";// download dir

	private Context context;

	private int progress;

	private Thread downLoadThread;

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private static final int GET_SERVER = 0;

	private Dialog noticeDialog;

	private Dialog downloadDialog;

	private String saveFileName;

	private ProgressBar progressBar;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * UpdateManager has to be created on the UI thread for the dialogs to work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DOWN_UPDATE:
				progressBar.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			case GET_SERVER:
				showNoticeDialog();
				break;
			default:
				break;
			}
		};
	};

	private String updateMsg = "有新的版本，请更新";

	private String apkUrl = "";
	private String appVersion = "";
	private String appName = "";

	public void checkUpdateInfo(String appName, String appVersion) throws Exception {
		this.appName = appName;
		this.appVersion = appVersion;
		CheckUpdate cu = new CheckUpdate();
		cu.start();

	}

	/**
	 * show update info
	 */
	private void showNoticeDialog() {
		final ConfirmDialog confirmDialog=new ConfirmDialog(context,
				R.drawable.ic_warn, 
				"有新的版本请及时更新", "确定","取消", 1);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setClicklistener(new com.velretor.hb_mlib.view.ConfirmDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				confirmDialog.dismiss();
				showDownloadDialog();
			}
			@Override
			public void doCancel() {
				confirmDialog.dismiss();
			}
		});
		
	}

	/**
	 * show download dialog
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		// Assigned before downloadApk starts the thread, so DOWN_UPDATE messages always find a
		// progress bar.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// The dialog can only be closed through the cancel button, which also raises
		// interceptFlag.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Used as the percentage base, for example 512000 of 1024000 bytes gives 50; this
				// is -1 when the server sends no length.
				int lenth = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buffer[] = new byte[1024];
				while (true) {
					int numread = ins.read(buffer);
					// read returns -1 at end of stream, and max keeps that from lowering the
					// running count.
					count += Math.max(numread, 0);
					progress = (int) (((float) count / lenth) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// End of stream sends DOWN_OVER, which leads to installApk on the handler's
					// thread.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buffer, 0, numread);
					// Checked after each 1024-byte chunk, and breaking here skips DOWN_OVER, so a
					// cancelled download is never installed.
					if (interceptFlag) {
						break;
					}
				}

				fos.close();
				ins.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};


	/**
	 * Set from the cancel button on the UI thread and read by the download thread.
	 */
	private boolean interceptFlag = false;

	/**
	 * download apk
	 */
	private void downloadApk() {
		downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/**
	 * install apk, only when it is signed with this app's own key
	 * 
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// Returns silently when the file is missing or its signatures differ from the running
		// app's.
		if (!apkfile.exists() || !signedLikeThisApp(apkfile)) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Arrays.equals compares the signature arrays element by element and in order. An archive that
	 * cannot be parsed gives null info and thus false, as does a missing own package.
	 */
	private boolean signedLikeThisApp(File apkfile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo update = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		try {
			return update != null && Arrays.equals(update.signatures,
					pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Resolves ".." and links on both sides and appends a separator, so a sibling such as
	 * HBSX_UPDATE_x cannot match the prefix. For example, an appName of "../x.apk" resolves
	 * outside the save directory and is rejected.
	 */
	private static boolean isInsideSaveDir(File file) throws IOException {
		String base = new File(savePath).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	class CheckUpdate extends Thread {

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appName", appName);
			params.put("appVersion", appVersion);
			String url = UPDATEURL;
			String resultStr;
			try {
				resultStr = HttpGetPost.httpConnection(url, params);
				Log.e("zp", "resultStr:" + resultStr);
				JSONObject resultObject = new JSONObject(resultStr);
				// Only code 1 continues. Any other code, and any network or JSON exception, is
				// just logged, and no dialog appears.
				int code = resultObject.getInt("code");
				if (code == 1) {
					String dataStr = resultObject.getString("data");
					JSONObject dataObject = new JSONObject(dataStr);
					String fileName = savePath
							+ dataObject.getString("appName");
					if (!isInsideSaveDir(new File(fileName))) {
						Log.e("zp", "error: invalid appName");
						return;
					}
					saveFileName = fileName;
					apkUrl = dataObject.getString("appUrl");
					// Posted so the dialog is shown on the handler's thread rather than on this
					// worker thread.
					mHandler.sendEmptyMessage(GET_SERVER);
				}
			} catch (Exception e) {
				Log.e("zp", "error:" + e.toString());
			}
		}
	}

}
