/*
 * A ListView that offers only the constructor used from code.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView of the 专题 and 影视 screens.
 */
public class AllListView extends ListView {

	public AllListView(Context context) {
		super(context);
	}
}
