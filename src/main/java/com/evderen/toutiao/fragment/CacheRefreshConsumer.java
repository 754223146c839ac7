/*
 * Stateless, shared Rx Action1 whose only effect is calling
 * UserCenterMainFragment.onClearCacheError, so one instance can serve every fragment.
 */
package com.evderen.toutiao.fragment;

final class CacheRefreshConsumer implements rx.functions.Action1 {
    private static final CacheRefreshConsumer instance = new CacheRefreshConsumer();

    private CacheRefreshConsumer() {}

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object o) {
        // Ignores its argument; onClearCacheError is static.
        UserCenterMainFragment.onClearCacheError();
    }
}
