package com.velretor.hb_mlib.adapter;

import android.content.Context;

/**
 * Made by the detail screen for a record's metadata, which it attaches to no view.
 */
public class MetadataAdapter {
	private Context context;

	public MetadataAdapter(Context context) {
		this.context = context;
	}
}
