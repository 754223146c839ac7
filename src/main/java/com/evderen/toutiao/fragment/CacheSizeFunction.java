/*
 * Stateless, shared Rx Func1 mapping a cache File to the text from
 * UserCenterMainFragment.formatCacheSize; the cast fails for non-File items.
 */
package com.evderen.toutiao.fragment;

import java.io.File;

final class CacheSizeFunction implements rx.functions.Func1 {
    private static final CacheSizeFunction instance = new CacheSizeFunction();

    private CacheSizeFunction() {}

    public static rx.functions.Func1 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object t) {
        return UserCenterMainFragment.formatCacheSize((File) t);
    }
}
