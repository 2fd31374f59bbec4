/*
 * Sends every GET and POST through one static AsyncHttpClient, passing the caller's context,
 * parameters and handler through unchanged. Replies reach the handler on the thread that created
 * it.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.velretor.hb_mlib.http.RequestParams;
import com.velretor.hb_mlib.http.TextHttpResponseHandler;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One shared asynchronous client for every list and detail request.
 */
public class HttpHelper {
	/**
	 * Built once per process, so its settings and connection pool are shared by every caller of
	 * get and post.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request runs in its own context on top of the shared one: the connection that a
		 * request holds is kept in its context, and requests running at once must not read each
		 * other's.
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// A BasicHttpContext built on the shared one reads the shared attributes but keeps its
			// own writes. A request's connection state therefore stays local, while anything set
			// on the shared context is still seen by every request.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	public static void post(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}
}
