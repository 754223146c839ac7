/*
 * Adapter load-more hook that asks the fragment's page loader for the next page whenever the list
 * requests more rows.
 */
package com.evderen.toutiao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class NewsBaseLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final NewsBaseFragment fragment;

    NewsBaseLoadMoreListener(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        this.fragment.pageLoader.loadMore();
    }
}
