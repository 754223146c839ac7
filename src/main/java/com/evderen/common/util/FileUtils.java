/*
 * Recursive file helpers that sum sizes and delete trees depth-first, because a directory can only
 * be deleted once it is empty.
 */
package com.evderen.common.util;

import java.io.File;

/**
 * 文件与目录：统计大小、删除
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 文件或目录（含子目录）的总字节数 */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or an unreadable or missing path, which ends the
        // recursion with that file's own length; a missing path adds 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** 删除 path 下的全部内容；deleteThisPath 为 true 时连 path 本身一起删除 */
    public static void deleteFolder(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Every child is deleted along with its own path, so only the top call can keep
                // its directory.
                deleteFolder(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
