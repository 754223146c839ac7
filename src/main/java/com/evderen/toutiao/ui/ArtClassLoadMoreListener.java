/*
 * Forwards the result list's pull-up load request to the activity's pager, which fetches the next
 * page of search results.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 上拉加载下一页搜索结果
 */
final class ArtClassLoadMoreListener implements Pull2RefreshListView.OnLoadListener {
    final SearchArtClassResultActivity activity;

    ArtClassLoadMoreListener(SearchArtClassResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        activity.pager.loadMore();
    }
}
