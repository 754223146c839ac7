package com.evderen.toutiao.fragment;

import java.io.File;

final class CacheSizeFunction implements c.c.e {
    /**
     * Holds no state, so one shared instance serves all uses.
     */
    private static final CacheSizeFunction instance = new CacheSizeFunction();

    private CacheSizeFunction() {}

    public static c.c.e getInstance() {
        return instance;
    }

    @Override
    public final Object a(Object t) {
        return UserCenterMainFragment.getCacheSize((File) t);
    }
}
