/*
 * Forwards the quick adapter's load-more request for the other exhibition list straight to the
 * fragment's dataLoader, which owns the paging; no page counter is kept here.
 */
package com.evderen.toutiao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ExhibitionMainOtherLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final ExhibitionMainOtherFragment fragment;

    ExhibitionMainOtherLoadMoreListener(ExhibitionMainOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        fragment.dataLoader.loadMore();
    }
}
