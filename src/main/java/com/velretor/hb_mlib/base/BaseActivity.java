package com.velretor.hb_mlib.base;

import android.app.Activity;

/**
 * Common parent of the app's screens; the Add* page helpers take it as their context.
 */
public class BaseActivity extends Activity {
}
