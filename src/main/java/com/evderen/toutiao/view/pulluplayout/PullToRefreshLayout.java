/*
 * Adds pull-up loading to SwipeRefreshLayout. Pull-down still uses the parent's own gesture and
 * refresh listener. Load-more is detected by watching raw touches in dispatchTouchEvent: an upward
 * swipe longer than the touch slop, ending while the last child cannot scroll further down, fires
 * onLoadMore. loadingMore then blocks further loads until finishLoadMore clears it, so a caller
 * must always call finishLoadMore, even on failure.
 */
package com.evderen.toutiao.view.pulluplayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 下拉刷新、上拉加载更多的容器（包一个可滚动的列表）
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullLoadListener {
        // 下拉
        void onRefresh();

        // 列表到底后上拉
        void onLoadMore();
    }

    private OnPullLoadListener pullLoadListener;
    private boolean pullUpEnable = true;
    /**
     * True from a fired onLoadMore until finishLoadMore; repeated swipes at the bottom in between
     * fire nothing.
     */
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum finger travel in pixels before a move counts as a swipe, scaled to the screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullLoadListener(final OnPullLoadListener listener) {
        pullLoadListener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setPullDownEnable(boolean enable) {
        // Disabling the view only turns off the parent's pull-down gesture; pull-up is governed
        // separately by pullUpEnable.
        setEnabled(enable);
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /**
     * 结束下拉刷新；result 为结果码，0 为成功
     */
    public void finishRefresh(int result) {
        setRefreshing(false);
    }

    /**
     * 结束加载更多；result 为结果码，0 为成功
     */
    public void finishLoadMore(int result) {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture began so ACTION_UP can measure how far the finger
                // travelled upward.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The last child is taken as the scrollable list; with no children, pull-up never
                // fires.
                View list = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
                // Example: down at y=800 and up at y=700 gives 100 px of upward travel, more than
                // a slop of e.g. 24. canScrollVertically(1) being false means the list is already
                // at its bottom.
                if (pullUpEnable && !loadingMore && pullLoadListener != null && list != null
                        && downY - ev.getY() > touchSlop && !list.canScrollVertically(1)) {
                    loadingMore = true;
                    pullLoadListener.onLoadMore();
                }
                break;
        }
        // The event is always passed on, so the parent's pull-down handling and the list's own
        // scrolling keep working.
        return super.dispatchTouchEvent(ev);
    }
}
