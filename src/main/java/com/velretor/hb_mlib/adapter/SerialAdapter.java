/*
 * Lists ResourcesShowBean.Serial rows by name. setData replaces the list and redraws, and getData
 * hands back that same list, so a caller can find the row behind a tapped position.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.beans.ResourcesShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集列表: one row per serial item, showing its name.
 */
public class SerialAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ResourcesShowBean.Serial> beans = new ArrayList<ResourcesShowBean.Serial>();

	public SerialAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<ResourcesShowBean.Serial> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public List<ResourcesShowBean.Serial> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// Null counts as empty, so setData(null) clears the list instead of failing.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.serial_item, parent, false);
		}
		((TextView) convertView).setText(beans.get(position).getName());
		return convertView;
	}
}
