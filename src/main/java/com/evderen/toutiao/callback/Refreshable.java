/*
 * The one method the host calls to make a page reload its content.
 */
package com.evderen.toutiao.callback;

/**
 * 可由宿主（下拉刷新）要求重新加载的页面
 */
public interface Refreshable {
    void refresh();
}
