/*
 * Page-switch callbacks: a state-change flag, and whether to keep the scroll position.
 */
package com.evderen.toutiao.callback;

/**
 * 翻页到本页或翻走时通知页面
 */
public interface PageSelectListener {
    void onPageStateChanged(boolean changed);

    /** keepPosition 为 false 时回到列表顶部 */
    void onPageShown(boolean keepPosition);
}
