/*
 * Passes the quick adapter's load-more request for the screening list to the fragment's pager
 * object, which performs the next-page load; nothing is counted here.
 */
package com.evderen.toutiao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ExhibitionScreeningLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final ExhibitionScreeningFragment fragment;

    ExhibitionScreeningLoadMoreListener(ExhibitionScreeningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        fragment.pager.loadMore();
    }
}
