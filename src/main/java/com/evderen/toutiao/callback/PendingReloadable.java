/*
 * A single setter that tells a page whether its next resume should skip reloading.
 */
package com.evderen.toutiao.callback;

/**
 * 从详情页返回后，下一次 onResume 不再自动刷新的页面
 */
public interface PendingReloadable {
    void setPendingReload(boolean pendingReload);
}
