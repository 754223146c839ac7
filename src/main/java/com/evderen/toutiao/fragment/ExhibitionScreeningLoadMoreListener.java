package com.evderen.toutiao.fragment;

final class ExhibitionScreeningLoadMoreListener implements com.chad.library.a.a.a_2.a_3 {
    final ExhibitionScreeningFragment fragment;

    ExhibitionScreeningLoadMoreListener(ExhibitionScreeningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Only forwards to pager.loadMore(); no page counter is kept here.
        fragment.pager.loadMore();
    }
}
