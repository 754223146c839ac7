// Stand-in for BaseRecyclerViewAdapterHelper (not served): the look of the load-more footer row.
package com.chad.library.adapter.base.loadmore;

/**
 * 加载更多行的外观：由子类给出布局
 */
public abstract class LoadMoreView {

    /**
     * The library's LoadMoreView also requires loading, fail and end view ids.
     */
    public abstract int getLayoutId();
}
