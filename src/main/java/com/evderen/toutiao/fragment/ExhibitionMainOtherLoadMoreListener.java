package com.evderen.toutiao.fragment;

final class ExhibitionMainOtherLoadMoreListener implements com.chad.library.a.a.a_2.a_3 {
    final ExhibitionMainOtherFragment fragment;

    ExhibitionMainOtherLoadMoreListener(ExhibitionMainOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Only forwards to dataLoader.loadMore(); no page counter is kept here.
        fragment.dataLoader.loadMore();
    }
}
