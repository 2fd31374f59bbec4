/*
 * Displays the lehuo_detail_activity layout and nothing more, extending Activity directly rather
 * than BaseActivity.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.hb_mlib_second.R;

public class LeHuoDetailActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lehuo_detail_activity);
	}

}
