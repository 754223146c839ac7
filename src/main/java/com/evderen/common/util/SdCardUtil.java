/*
 * Reports whether external storage is mounted for reading and writing; a read-only mount counts as
 * unavailable.
 */
package com.evderen.common.util;

import android.os.Environment;

/**
 * 存储卡状态
 */
public final class SdCardUtil {

    private SdCardUtil() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
