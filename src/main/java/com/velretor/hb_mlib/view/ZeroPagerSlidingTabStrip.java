/*
 * Adds no behaviour to PagerSlidingTabStrip; its attribute constructor lets layouts inflate it.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the 图书 and 期刊 screens.
 */
public class ZeroPagerSlidingTabStrip extends PagerSlidingTabStrip {

	public ZeroPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
