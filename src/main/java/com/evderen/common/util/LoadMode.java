/*
 * Lists the three ways ListPager loads a page; the mode is recorded per request and handed back
 * with each result.
 */
package com.evderen.common.util;

/**
 * 列表加载方式：首次加载、下拉刷新、加载下一页
 */
public enum LoadMode {
    INIT, PULL_REFRESH, LOAD_MORE
}
