package com.evderen.toutiao.fragment;

final class ExhibitionMainHotLoadMoreListener implements com.chad.library.a.a.a_2.a_3 {
    final ExhibitionMainHotFragment fragment;

    ExhibitionMainHotLoadMoreListener(ExhibitionMainHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Only forwards to dataLoader.loadMore(); no page counter is kept here.
        fragment.dataLoader.loadMore();
    }
}
