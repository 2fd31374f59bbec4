/*
 * Shows the intent's data as text, and "null" when there is none.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for MuPDF's PDF viewer, which no package registry serves: it renders nothing and only
 * shows which file it was handed.
 */
public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("PDF: " + getIntent().getData());
		setContentView(text);
	}
}
