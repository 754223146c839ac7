/*
 * Binds the article list of an art-number page, with a thumbnail, title, formatted publish time
 * and read count per row. The constructor initialises ImageLoader2 with the context before any row
 * asks it for an image. The page replaces items directly and then calls notifyDataSetChanged. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ArtNoDetailsResult;

import java.util.List;

/**
 * 艺术号页的文章列表：缩略图、标题、发布时间和阅读数。items 由页面直接替换后通知刷新
 */
public final class NewsAdapter extends BaseAdapter {

    final Context context;
    /**
     * The page assigns this list directly. If it is null, getCount reports zero rows.
     */
    public List<ArtNoDetailsResult.NewsListBean> items;

    public NewsAdapter(Context context, List<ArtNoDetailsResult.NewsListBean> items) {
        this.context = context;
        this.items = items;
        // Runs before the first displayImage call in getView, and runs again for each new adapter.
        ImageLoader2.init(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout params fit the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_artno_news, parent, false);
            holder = new ViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_artno_news_thumb);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_artno_news_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_artno_news_time);
            holder.clickView = (TextView) convertView.findViewById(R.id.tv_artno_news_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArtNoDetailsResult.NewsListBean news = items.get(position);
        holder.titleView.setText(news.title);
        holder.timeView.setText(CommonUtils.formatTime(String.valueOf(news.publishtime)));
        // For example, a dummy_click_num of 120 shows as "120阅读".
        holder.clickView.setText(news.dummy_click_num + "阅读");
        // An empty or null artThumb hides the image slot. Both branches set visibility because a
        // recycled row may hold the other state.
        if (TextUtils.isEmpty(news.artThumb)) {
            holder.thumbView.setVisibility(View.GONE);
        } else {
            holder.thumbView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(news.artThumb, holder.thumbView);
        }
        return convertView;
    }

    /**
     * Caches the four views of a row so rebinding skips findViewById.
     */
    final class ViewHolder {
        ImageView thumbView;
        TextView titleView;
        TextView timeView;
        TextView clickView;
    }
}
