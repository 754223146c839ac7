/*
 * Returns the app cache directory unless external storage is preferred and available and subPath
 * under its root exists or can be created; in that case it returns the external directory.
 */
package com.evderen.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录：优先放在存储卡上的 subPath，没有存储卡时用应用缓存目录
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    public static File getCacheDir(Context context, String subPath, boolean preferExternal) {
        File dir = context.getCacheDir();
        if (preferExternal && SdCardUtil.isSdCardAvailable()) {
            File external = new File(Environment.getExternalStorageDirectory(), subPath);
            // If creation fails, the app cache directory is returned without any error.
            if (external.isDirectory() || external.mkdirs()) {
                dir = external;
            }
        }
        return dir;
    }
}
