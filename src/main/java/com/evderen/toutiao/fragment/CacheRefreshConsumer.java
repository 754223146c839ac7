package com.evderen.toutiao.fragment;

final class CacheRefreshConsumer implements c.c.b_2 {
    /**
     * Holds no fragment, so one shared instance serves all uses.
     */
    private static final CacheRefreshConsumer instance = new CacheRefreshConsumer();

    private CacheRefreshConsumer() {}

    public static c.c.b_2 getInstance() {
        return instance;
    }

    @Override
    public final void a(Object o) {
        // Ignores its argument; refreshCache is static.
        UserCenterMainFragment.refreshCache();
    }
}
