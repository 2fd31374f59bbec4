/*
 * Feeds a list view with LeHuoBean rows showing name, date, group and a photo. setData installs
 * the list, and getCount turns a null list into an empty one so the view can ask for a count
 * before any data arrives. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag, and images go through the shared ImageLoader with a placeholder poster.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.beans.LeHuoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐活
 */
public class LeHuoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<LeHuoBean> beans;



    public LeHuoAdapter(Context contex) {
        this.context = contex;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * After this call beans is the passed list itself. The list filled by addAll is dropped, so
     * the net effect replaces the data rather than appending, and a null argument throws at
     * addAll.
     */
    public void setData(List<LeHuoBean> bean){
        if (beans == null) {
            beans = new ArrayList<LeHuoBean>();
        }
        beans.addAll(beans.size(), bean);
        this.beans = bean;

    }

    public List<LeHuoBean> getData(){
        return beans;
    }

    @Override
    public int getCount() {
        if (beans == null) {
            beans = new ArrayList<LeHuoBean>();
        }
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and getItemId always 0, so callers must read rows through getData.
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
            convertView = mInflater.inflate(R.layout.list_book_recommend_ui, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_news_recommend_Name);
            holder.groups = (TextView) convertView.findViewById(R.id.i_goods_recommend_Content);
            holder.time = (TextView) convertView.findViewById(R.id.i_goods_recommend_Time);
            holder.img = (ImageView) convertView.findViewById(R.id.ui_news_recommend_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i("lb", beans.get(position).getGroups());
        holder.title.setText(beans.get(position).getName());
        holder.time.setText("时间：" +beans.get(position).getDate());
        holder.groups.setText("分类：" + beans.get(position).getGroups());
        // The image URL comes from the nested object returned by getUrl, so that object must be
        // present for each bean.
        ImageLoader.getInstance().displayImage(beans.get(position).getUrl().getPhoto(), holder.img, options);//设置读取网络图片
        return convertView;
    }

    static class ViewHolder {
        public TextView title;

        public TextView time;

        public TextView groups;

        public ImageView img;
    }



    /**
     * Shared by all instances. It shows defaultposter while loading, for an empty URI and on
     * failure, and caches images in memory and on disk.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defaultposter)
            .showImageForEmptyUri(R.drawable.defaultposter)
            .showImageOnFail(R.drawable.defaultposter).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();
}
