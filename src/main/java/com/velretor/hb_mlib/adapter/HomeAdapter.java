/*
 * Feeds a grid with HomeBean cells. setData swaps in a new list and asks the view to redraw, and
 * getView fills a recycled or freshly inflated home_item with the bean's icon and name.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.beans.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页宫格: each cell shows its icon with the name under it.
 */
public class HomeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so the view can ask for a count before setData runs. setData keeps the
	 * caller's list itself, not a copy.
	 */
	private List<HomeBean> beans = new ArrayList<HomeBean>();

	public HomeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<HomeBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check here, so setData must always be given a list.
		return beans.size();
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
		// Inflates only when there is no row to recycle. A recycled row has both its icon and its
		// text overwritten, so no earlier cell shows through.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.home_item_img)).setImageResource(beans.get(position).getId());
		((TextView) convertView.findViewById(R.id.home_item_name)).setText(beans.get(position).getName());
		return convertView;
	}
}
