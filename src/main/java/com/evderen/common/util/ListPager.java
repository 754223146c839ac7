/*
 * Keeps paging state between requestPage and onLoaded. load records the page and mode, the caller
 * fetches the page and reports back, and onLoaded clears loading, rolls back a failed next page
 * and forwards the mode. Only loadMore is gated by loading and hasMore; loadFirst and reload
 * always request and reset the page. Each request needs exactly one onLoaded call, or loading
 * never clears.
 */
package com.evderen.common.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分页加载：记下正在请求的页码和加载方式，请求交给 LoadCallback.requestPage，
 * 页面拿到结果后调 onLoaded，再由 LoadCallback.onDataLoaded 带着加载方式交回页面。
 * 首次加载与下拉刷新都从起始页开始；服务器说没有更多后 loadMore 不再请求。
 */
public class ListPager<T> {

    public interface LoadCallback<T> {
        /** 请求第 page 页 */
        void requestPage(int page, LoadMode mode);

        /** 一页的结果；失败时 data 为 null */
        void onDataLoaded(T data, boolean hasMore, LoadMode mode, Object extra);
    }

    /** 当前（正在请求或最后请求成功的）页码 */
    public final AtomicInteger page = new AtomicInteger();
    private final int startPage;
    private final LoadCallback<T> callback;
    /**
     * Mode of the latest request. onLoaded reports this value, so a late reply is labelled with
     * the mode of any newer request.
     */
    private LoadMode mode = LoadMode.INIT;
    private boolean loading;
    /**
     * Starts true so the first loadMore can run. Every onLoaded overwrites it, even after a
     * failure.
     */
    private boolean hasMore = true;

    public ListPager(int startPage, LoadCallback<T> callback) {
        this.startPage = startPage;
        this.callback = callback;
        page.set(startPage);
    }

    /** 首次加载第一页 */
    public void loadFirst() {
        load(startPage, LoadMode.INIT);
    }

    /** 下拉刷新：回到第一页 */
    public void reload() {
        load(startPage, LoadMode.PULL_REFRESH);
    }

    /** 加载下一页；正在加载或已没有更多时不做 */
    public void loadMore() {
        if (!loading && hasMore) {
            load(page.get() + 1, LoadMode.LOAD_MORE);
        }
    }

    private void load(int newPage, LoadMode newMode) {
        page.set(newPage);
        mode = newMode;
        loading = true;
        callback.requestPage(newPage, newMode);
    }

    /** 页面收到一页结果（失败时 data 为 null，下一页的页码退回，之后可重试） */
    public void onLoaded(T data, boolean hasMore, Object extra) {
        loading = false;
        // With startPage 1, a loadMore sets page to 3; if it fails, page goes back to 2 and the
        // next loadMore asks for 3 again. A failed first load or refresh keeps startPage.
        if (data == null && mode == LoadMode.LOAD_MORE && page.get() > startPage) {
            page.decrementAndGet();
        }
        this.hasMore = hasMore;
        callback.onDataLoaded(data, hasMore, mode, extra);
    }
}
