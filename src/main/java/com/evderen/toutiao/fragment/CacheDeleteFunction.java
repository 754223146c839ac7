package com.evderen.toutiao.fragment;

import java.io.File;

final class CacheDeleteFunction implements c.c.e {
    /**
     * Holds no state, so one shared instance serves all uses.
     */
    private static final CacheDeleteFunction instance = new CacheDeleteFunction();

    private CacheDeleteFunction() {}

    public static c.c.e getInstance() {
        return instance;
    }

    @Override
    public final Object a(Object t) {
        // Input must be a File or the cast throws.
        return UserCenterMainFragment.deleteCache((File) t);
    }
}
