/*
 * Binds live items into recycled rows and looks up each view on every bind, with no holder. Each
 * bind sets two listeners that capture the row's position: the row click goes to itemClickListener
 * and the start button to streamingListener. Both listeners are read at click time and skipped
 * when null. type is fixed at construction; the shorter constructor uses 0.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LiveBean;

import java.util.List;

/**
 * 直播列表：封面、名称、主播、状态；type 为 1 时是我的直播，未结束的直播带“开始直播”按钮
 */
public final class LiveAdapter extends BaseAdapter {

    /** 点击第 position 项 */
    public interface LiveItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final Activity activity;
    private final int type;
    /**
     * setItems replaces the whole list; the list itself is not copied.
     */
    private List<LiveBean.ListItemBean> items;
    public LiveItemClickListener itemClickListener;
    /** 点“开始直播” */
    public LiveItemClickListener streamingListener;

    public LiveAdapter(Context context, List<LiveBean.ListItemBean> items, Activity activity) {
        this(context, items, 0, activity);
    }

    public LiveAdapter(Context context, List<LiveBean.ListItemBean> items, int type, Activity activity) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.activity = activity;
    }

    public void setItems(List<LiveBean.ListItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The same as setItems, including the refresh.
     */
    public void setData(List<LiveBean.ListItemBean> items) {
        setItems(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false);
        }
        LiveBean.ListItemBean item = items.get(position);
        // Glide is tied to the Activity rather than the row, so loads stop when the Activity is
        // destroyed.
        ImageLoader2.load(Glide.with(activity), item.livepic).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.iv_live_pic));
        ((TextView) convertView.findViewById(R.id.tv_live_name)).setText(item.livename);
        ((TextView) convertView.findViewById(R.id.tv_live_user)).setText(item.username);
        String status;
        // Status 0 is a preview that shows its scheduled time and 1 is live. Every other value,
        // unknown ones included, shows as a replay.
        if (item.livestatus == 0) {
            status = "预告 " + item.livetime;
        } else if (item.livestatus == 1) {
            status = "直播中";
        } else {
            status = "回顾";
        }
        ((TextView) convertView.findViewById(R.id.tv_live_status)).setText(status);
        ((TextView) convertView.findViewById(R.id.tv_view_count)).setText(item.viewcount + "人观看");
        View start = convertView.findViewById(R.id.tv_start_live);
        // With type 1, the button shows for any status except 2, so status 0 and 1 items get it.
        // With any other type it is always gone.
        start.setVisibility(type == 1 && item.livestatus != 2 ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, so a recycled row needs no cleanup.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamingListener != null) {
                    streamingListener.onItemClick(position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
