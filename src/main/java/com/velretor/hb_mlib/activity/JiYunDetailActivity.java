/*
 * Shows the static lehuo_detail_activity layout, with no data loading, listeners or intent
 * handling.
 */
package com.velretor.hb_mlib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.hb_mlib_second.R;

public class JiYunDetailActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lehuo_detail_activity);
    }
}
