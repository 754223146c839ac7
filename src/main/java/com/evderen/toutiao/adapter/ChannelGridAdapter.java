/*
 * Backs the my-channels grid. exchange and setRemove change channelList in place, which is the
 * caller's own list, and set isListChanged. The drag and fly-in steps set isVisible, normalMode
 * and holdPosition, and getView reads them on every redraw to hide the cell being animated.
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
 * 栏目管理中“我的频道”的格子：前两个固定不动；可拖动换位（DragGridView），点击移到其他频道
 */
public class ChannelGridAdapter extends BaseAdapter {
    private final Context context;
    public List<ChannelItem> channelList;
    /** 增、删、换过位置，退出时保存 */
    public boolean isListChanged = false;
    /** 为 false 时最后一格（正在飞入的频道）先不显示 */
    public boolean isVisible = true;
    /** 为 false 时正在拖动，holdPosition 上的格子（拖动中的频道）不显示 */
    public boolean normalMode = true;
    /**
     * List index of the channel being dragged. exchange moves it to the drop position.
     */
    public int holdPosition = -1;

    public ChannelGridAdapter(Context context, List<ChannelItem> channelList) {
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

    // 每次新建格子，拖动时加在旧格子上的位移动画随之清掉
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_grid, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        textView.setText(channelList.get(position).getName());
        // The first two channels are greyed to show they are fixed. exchange does not check this,
        // so callers must keep drags away from positions 0 and 1.
        if (position == 0 || position == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // With isVisible false and 8 channels, cell 7 is inflated but left invisible, so it keeps
        // its slot while the moving view lands.
        if ((!isVisible && position == channelList.size() - 1) || (!normalMode && position == holdPosition)) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /** 拖动中的频道从 dragPosition 移到 dropPosition，其余依次让位 */
    public void exchange(int dragPosition, int dropPosition) {
        // Removing and then inserting shifts the cells in between by one. For example, dragging 2
        // to 5 turns [a,b,c,d,e,f] into [a,b,d,e,f,c]. dropPosition must not exceed the size after
        // removal.
        ChannelItem item = channelList.remove(dragPosition);
        channelList.add(dropPosition, item);
        holdPosition = dropPosition;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 移除该位置的频道（已移到其他频道）；-1 只刷新 */
    public void setRemove(int position) {
        // An out-of-range position, including -1, changes nothing but still refreshes the grid.
        if (position >= 0 && position < channelList.size()) {
            channelList.remove(position);
            isListChanged = true;
        }
        notifyDataSetChanged();
    }
}
