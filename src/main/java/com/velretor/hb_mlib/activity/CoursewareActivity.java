/*
 * Opens a page from the launching intent. The "name" extra becomes the title text, and the "url"
 * extra is loaded into the WebView once the layout is in place.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.hb_mlib_second.R;

/**
 * 课件: shows the "url" extra in a web view, with the "name" extra above it.
 */
public class CoursewareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.courseware_activity);
		((TextView) findViewById(R.id.courseware_name)).setText(getIntent().getStringExtra("name"));
		WebView web = (WebView) findViewById(R.id.courseware_web);
		// Keeps the courseware's own links inside this view.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
