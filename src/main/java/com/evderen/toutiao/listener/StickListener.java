/*
 * Two no-argument callbacks, either of which an implementation may leave empty.
 */
package com.evderen.toutiao.listener;

/**
 * StickyNavLayout 的吸顶监听：头部完全滑走（栏目条吸顶）时 show，头部重新露出时 hide
 */
public interface StickListener {
    void show();

    void hide();
}
