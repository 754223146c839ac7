/*
 * Forwards the quick adapter's load-more request for the hot exhibition list straight to the
 * fragment's dataLoader, which owns the paging; no page counter is kept here.
 */
package com.evderen.toutiao.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ExhibitionMainHotLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final ExhibitionMainHotFragment fragment;

    ExhibitionMainHotLoadMoreListener(ExhibitionMainHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        fragment.dataLoader.loadMore();
    }
}
