package com.evderen.toutiao.fragment;

/**
 * The callback loads the next page through the fragment's page loader.
 */
final class NewsBaseLoadMoreListener implements com.chad.library.a.a.a_2.a_3 {
    final NewsBaseFragment fragment;

    NewsBaseLoadMoreListener(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        this.fragment.pageLoader.loadMore();
    }
}
