/*
 * Wraps SwipeRefreshLayout so callers get a plain RefreshListener and can read the public
 * refreshing flag. A real pull runs the wrapped listener, which sets the flag and forwards to the
 * stored RefreshListener. autoRefresh sets the flag and spinner through setRefreshing and then
 * calls the stored listener itself, because a programmatic setRefreshing(true) does not fire the
 * parent's listener.
 */
package com.evderen.toutiao.view.prlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新容器
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    // 是否正在刷新（下拉触发或 autoRefresh 时为 true，setRefreshing(false) 后为 false）
    public boolean refreshing;
    private RefreshListener refreshListener;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
        // Each call replaces the parent's listener, so only the most recently set RefreshListener
        // receives pulls.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag is written before super so it already matches when the spinner changes.
        this.refreshing = refreshing;
        super.setRefreshing(refreshing);
    }

    /**
     * 显示刷新圈并回调刷新
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
