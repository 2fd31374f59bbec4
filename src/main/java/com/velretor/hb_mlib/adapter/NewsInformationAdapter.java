/*
 * Feeds a list view with news rows showing a title, a publish time and a picture. setData replaces
 * the list reference, and addAll appends to it; getCount turns a null list into an empty one. Rows
 * are inflated once and reused through a ViewHolder kept in the view's tag. Images load through
 * the shared ImageLoader, using a placeholder poster while loading, for an empty URI and on
 * failure.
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
import com.velretor.hb_mlib.beans.NewsInformationBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯适配器
 */
public class NewsInformationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<NewsInformationBean> beans;

    public NewsInformationAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later addAll calls grow the caller's list too.
     */
    public void setData(List<NewsInformationBean> beans) {
        this.beans = beans;
    }

    /**
     * Needs beans to exist already, through setData or an earlier getCount, otherwise beans.size()
     * throws. A null argument is ignored, and the caller must refresh the view.
     */
    public void addAll(List<NewsInformationBean> newBeans) {
        if (newBeans != null) {
            this.beans.addAll(beans.size(), newBeans);
        }
    }

    public List<NewsInformationBean> getData() {
        return beans;
    }

    @Override
    public int getCount() {
        if (beans == null) {
            beans = new ArrayList<NewsInformationBean>();
        }
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and getItemId always 0, so callers read rows through getData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_newslist_xw, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_news_information_Name);
            holder.content = (TextView) convertView.findViewById(R.id.i_goods_information_Content);
            holder.time = (TextView) convertView.findViewById(R.id.i_goods_information_Time);
            holder.image = (ImageView) convertView.findViewById(R.id.ui_news_information_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(beans.get(position).getTitle());
        // Hidden on every bind, including recycled rows, so the content view is never shown in
        // this list.
        holder.content.setVisibility(View.GONE);
        holder.time.setText("发布时间:" + beans.get(position).getPubTime());
        ImageLoader.getInstance().displayImage(beans.get(position).getPiclinks(), holder.image, options);
        return convertView;
    }

    static class ViewHolder {
        public TextView title;

        public TextView time;

        public TextView content;

        public ImageView image;
    }


    /**
     * Shared by all instances. It caches images in memory and on disk and shows defaultposter when
     * a picture is loading, missing or fails.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defaultposter)
            .showImageForEmptyUri(R.drawable.defaultposter)
            .showImageOnFail(R.drawable.defaultposter).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();
}
