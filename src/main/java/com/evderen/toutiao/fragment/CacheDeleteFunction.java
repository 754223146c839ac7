/*
 * Stateless, shared Rx Func1 that casts each item to a File and returns
 * UserCenterMainFragment.deleteCacheDir's result for it; a non-File item throws
 * ClassCastException.
 */
package com.evderen.toutiao.fragment;

import java.io.File;

final class CacheDeleteFunction implements rx.functions.Func1 {
    private static final CacheDeleteFunction instance = new CacheDeleteFunction();

    private CacheDeleteFunction() {}

    public static rx.functions.Func1 getInstance() {
        return instance;
    }

    @Override
    public final Object call(Object t) {
        return UserCenterMainFragment.deleteCacheDir((File) t);
    }
}
