/*
 * Builds a GET address from a map and reads the whole reply as UTF-8 text on the calling thread.
 */
package com.velretor.hb_mlib.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking GET for callers that already run off the main thread.
 */
public class HttpGetPost {

	/**
	 * Appends params to url as a query (the url already ends with '?' or '&') and returns the
	 * response body.
	 */
	public static String httpConnection(String url, Map<String, String> params) throws Exception {
		// Each pair is encoded and followed by '&', so a url "list?" with {id=7} becomes
		// "list?id=7&" and the trailing '&' stays. Spaces encode as '+', and the pairs follow the
		// map's iteration order.
		StringBuilder query = new StringBuilder(url);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
		try {
			// HttpURLConnection throws here for an error status, so failures reach the caller as
			// exceptions.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs even when reading fails, so the connection is always released.
			conn.disconnect();
		}
	}
}
