/*
 * Builds the rows of the browsing-history list, each showing a Link's favicon and URL. Recycled
 * row views are reused through a LinkHolder stored as their tag.
 */
package com.evderen.toutiao.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.Link;
import com.evderen.toutiao.bean.LinkHolder;

import java.util.List;

/**
 * 浏览记录列表：每行是网站图标和网址
 */
final class HistoryAdapter extends ArrayAdapter<Link> {

    private final HyperlinkInfoActivity activity;
    /**
     * Row layout id, kept because inflation happens here rather than in ArrayAdapter's own
     * getView.
     */
    private final int resource;

    HistoryAdapter(Context context, HyperlinkInfoActivity activity, int resource, List<Link> history) {
        super(context, resource, history);
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinkHolder holder;
        // A new row is inflated once and its two views are cached in a holder. Recycled rows reuse
        // that holder and skip repeated findViewById calls.
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself.
            convertView = activity.getLayoutInflater().inflate(resource, parent, false);
            holder = new LinkHolder();
            holder.setImageView((ImageView) convertView.findViewById(R.id.favicon));
            holder.setUrl((TextView) convertView.findViewById(R.id.url));
            convertView.setTag(holder);
        } else {
            holder = (LinkHolder) convertView.getTag();
        }
        Link link = getItem(position);
        holder.getImageView().setImageBitmap(link.getFavicon());
        holder.getUrl().setText(link.getUrl());
        return convertView;
    }
}
