/*
 * Runs the deferred load-more for DiscoveryMainFragment. The page is raised before loadMore, so
 * loadMore sees the next number (1 becomes 2).
 */
package com.evderen.toutiao.fragment;

final class DiscoveryMainLoadMoreRunnable implements Runnable {
    final DiscoveryMainLoadMoreListener host;

    DiscoveryMainLoadMoreRunnable(DiscoveryMainLoadMoreListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.fragment.page++;
        host.fragment.loadMore();
    }
}
