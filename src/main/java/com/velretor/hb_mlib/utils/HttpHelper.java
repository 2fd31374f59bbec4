package com.velretor.hb_mlib.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;

/**
 * One shared asynchronous client for every list and detail request.
 */
public class HttpHelper {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}
}
