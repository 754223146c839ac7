/*
 * Shows the channels not yet chosen as a grid on the channel-management screen. Tapping a cell
 * moves that channel to the user's channels. While a channel flies into this grid, the page can
 * set isVisible to false so the last cell stays invisible, then set it back. setRemove drops a
 * cell that moved away and refreshes the grid.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelItem;

import java.util.List;

/**
 * 栏目管理中“其他频道”的格子，点击移到我的频道
 */
public class OtherChannelGridAdapter extends BaseAdapter {
    private final Context context;
    public List<ChannelItem> channelList;
    /** 为 false 时最后一格（正在飞入的频道）先不显示 */
    public boolean isVisible = true;

    public OtherChannelGridAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ChannelItem getChannel(int position) {
        return channelList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_channel_grid, parent, false);
        ((TextView) view.findViewById(R.id.text_item)).setText(channelList.get(position).getName());
        // For example, with five channels and isVisible false, position 4 is INVISIBLE, keeping
        // its space, and positions 0 to 3 show. Visibility is set both ways because cells are
        // recycled.
        view.setVisibility(!isVisible && position == channelList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /** 移除该位置的频道（已移到我的频道） */
    public void setRemove(int position) {
        // An out-of-range position, such as -1, skips the removal but still triggers a refresh.
        if (position >= 0 && position < channelList.size()) {
            channelList.remove(position);
        }
        notifyDataSetChanged();
    }
}
