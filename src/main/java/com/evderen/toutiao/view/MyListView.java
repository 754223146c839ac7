/*
 * MyListView is a ListView with a footer that pages in more data when the user scrolls to the end.
 * onScroll records the last visible and total positions, and onScrollStateChanged compares them
 * once scrolling stops. Depending on autoLoadMore, it then either calls LoadListener.onLoad
 * through showLoadingFooter or shows a tap-to-load footer. loadState (1 loading, 2 tap to load, 3
 * auto) drives the footer text in updateFooterState. Scroll events are also passed to a
 * PauseOnScrollListener, which holds back image loading while the list is scrolling and flinging.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyListView extends ListView implements
        AbsListView.OnScrollListener {

    private boolean moreAvailable;
    private int lastVisibleItem;
    private int totalCount;

    private LayoutInflater inflater;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private LoadListener loadListener;
    private String label;

    private PauseOnScrollListener pauseOnScrollListener = null;
    boolean canLoadMore = false;
    private boolean autoLoadMore = false;
    /**
     * Set to 2 at construction, because autoLoadMore is still false when the constructors call
     * initView.
     */
    int loadState; // 1 加载中, 2 点击加载更多, 3 自动加载更多

    public boolean isRefreshing = false; // 是否刷新中

    public MyListView(Context context) {
        super(context);
        initView(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * 更新脚部栏
     */

    private void updateFooterState() {
        // Nothing changes while paging is disabled; in state 1 the footer view's own visibility is
        // left to showLoadingFooter.
        if (canLoadMore) {
            switch (loadState) {
                case 1:
                    if (!footerText
                            .getText()
                            .equals(R.string.p2refresh_doing_end_refresh)) {
                        footerText
                                .setText(R.string.p2refresh_doing_end_refresh);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerText.setText(R.string.p2refresh_end_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    footerText.setText(R.string.p2refresh_end_click_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        this.setOnLongClickListener(null);
        inflater = LayoutInflater.from(context);

        this.setOnScrollListener(this);
        // 初始化ImageLoader
        ImageLoader2.init(context);
        ImageLoader imageLoader = ImageLoader2.getImageLoader();
        pauseOnScrollListener = new PauseOnScrollListener(imageLoader, true, true);

        // The footer starts hidden and is shown only once a page load is offered or running.
        footerView = inflater.inflate(R.layout.pull_to_refresh_load_more,
                null);
        footerView.setVisibility(View.GONE);

        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        footerView.setOnClickListener(new FooterClickListener(this));
        this.addFooterView(footerView);

        // setAutoLoadMore called afterwards changes only the flag, not this starting state.
        if (autoLoadMore) {
            loadState = 3;
        } else {
            loadState = 2;
        }
    }

    /**
     * show loading footer
     */
    final void showLoadingFooter() {
        // Without a listener nothing is shown and no load is requested.
        if (loadListener != null) {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(R.string.p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Both values drop 2, so they are equal exactly when the last visible row is the last row
        // counting the footer. Example: first 10, visible 8, total 18 gives 16 and 16.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        totalCount = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            moreAvailable = true;
        } else {
            moreAvailable = false;
        }
        if (pauseOnScrollListener != null)
            pauseOnScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (canLoadMore) {
            // A load is offered only once scrolling has stopped at the end and no load is running,
            // so a fling past the end does not fire onLoad twice.
            if (lastVisibleItem == totalCount && scrollState == SCROLL_STATE_IDLE
                    && loadState != 1) {
                if (autoLoadMore) {
                    // State 1 is set before onLoad runs, which blocks further triggers until
                    // loadState changes again.
                    loadState = 1;
                    showLoadingFooter();
                    updateFooterState();
                } else {
                    loadState = 2;
                    updateFooterState();
                }
            }

        } else {
            // With paging disabled, a footer left visible from earlier is hidden.
            if (footerView != null) {
                if (footerView.getVisibility() == View.VISIBLE)
                    footerView.setVisibility(View.GONE);
            }

        }

        // 下载状态空闲时恢复下载
        if (pauseOnScrollListener != null)
            pauseOnScrollListener.onScrollStateChanged(view,
                    scrollState);
    }

    /**
     * 设置是否滚动到底最后一个条目时是否自动加载下一页
     *
     * @param auto
     */
    public void setAutoLoadMore(boolean auto) {
        this.autoLoadMore = auto;
    }

    /**
     * 设置能否通过下拉加载数据
     *
     * @param enable
     */
    public void setCanLoadMore(boolean enable) {
        this.canLoadMore = enable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A null listener is ignored; any non-null one also turns on paging.
     */
    public void setOnLoadListener(LoadListener loadLister) {
        if (loadLister != null) {
            this.loadListener = loadLister;
            canLoadMore = true;
        }
    }

    /**
     * 开始加载下一页时回调
     */
    public interface LoadListener {
        void onLoad();
    }
}
