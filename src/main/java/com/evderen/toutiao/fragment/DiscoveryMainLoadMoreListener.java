package com.evderen.toutiao.fragment;

final class DiscoveryMainLoadMoreListener implements com.chad.library.a.a.a_2.a_3 {
    final DiscoveryMainFragment fragment;

    DiscoveryMainLoadMoreListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Posting defers the page bump and load until after the current callback returns.
        fragment.recyclerView.post(new DiscoveryMainLoadMoreRunnable(DiscoveryMainLoadMoreListener.this));
    }
}
