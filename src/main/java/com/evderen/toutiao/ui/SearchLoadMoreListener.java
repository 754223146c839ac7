/*
 * Load-more handler for search results: it increments page, then requests that page for the
 * current keyword.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 列表滑到底：请求下一页搜索结果
 */
final class SearchLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final SearchActivity activity;

    SearchLoadMoreListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        // Incremented first, so starting from page 1 the request asks for page 2.
        activity.page++;
        activity.sendRequest(EvderenApi.searchNews(activity, activity, activity.keyword, activity.page));
    }
}
