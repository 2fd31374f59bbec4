/*
 * Feeds a list view with electronic-book entries, one row per ElecBookBean. Rows are inflated once
 * and reused through a ViewHolder stored in the view's tag. Each row shows the title with SPAN
 * tags stripped, the publish time and a cover image loaded by the shared ImageLoader. The list may
 * start as null, either from the one-argument constructor or through setElecBookBeans, until
 * getCount replaces it with an empty list.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.beans.ElecBookBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子图书
 */
public class ElectronBookAdapter extends BaseAdapter {
    Context context;
    List<ElecBookBean> elecBookBeans;
    private LayoutInflater mInflater;

    public ElectronBookAdapter(Context context, List<ElecBookBean> elecBookBeans) {
        this.context = context;
        this.elecBookBeans = elecBookBeans;
        this.mInflater = LayoutInflater.from(context);
    }

    public ElectronBookAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<ElecBookBean> getElecBookBeans() {
        return elecBookBeans;
    }

    /**
     * Stores the caller's list reference itself, so later appends also change the caller's list.
     */
    public void setElecBookBeans(List<ElecBookBean> elecBookBeans) {
        this.elecBookBeans = elecBookBeans;
    }

    /**
     * Appends at the end of the current list, which must already exist. Nothing here refreshes the
     * list view, so the caller has to notify it.
     */
    public void addElecBookBeans(List<ElecBookBean> elecBookBean) {
        if (elecBookBean != null) {
            elecBookBeans.addAll(elecBookBeans.size(), elecBookBean);
        }
    }

    /**
     * 如果elecBookBeans 为空则new ArrayList<ElecBookBean>(),最后返回list长度
     */
    @Override
    public int getCount() {
        if (elecBookBeans == null) {
            elecBookBeans = new ArrayList<ElecBookBean>();
        }
        return elecBookBeans.size() ;
    }

    @Override
    public Object getItem(int position) {
        return elecBookBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.electron_book_adapter, null);
            holder.title = (TextView) convertView.findViewById(R.id.electron_book_adapter_Name);//标题
            holder.time = (TextView) convertView.findViewById(R.id.electron_book_adapter_Time);//时间
            holder.img = (ImageView) convertView.findViewById(R.id.electron_book_adapter_img);//图片
            holder.linearLayout =(LinearLayout) convertView.findViewById(R.id.electron_book_adapter_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = elecBookBeans.get(position).getTitle();
        // Removes only the exact uppercase tags, so "<SPAN>A</SPAN>B" becomes "AB", while
        // lowercase tags or tags with attributes stay in the text.
        title = title.replace("</SPAN>", "");
        title = title.replace("<SPAN>", "");
        holder.title.setText(title);//去掉标题中的SPAN标签
        holder.time.setText("时间：" + elecBookBeans.get(position).getPubTime());
        ImageLoader.getInstance().displayImage(elecBookBeans.get(position).getPiclinks(), holder.img, options);
        return convertView;
    }

    static class ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;

        public TextView time;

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
