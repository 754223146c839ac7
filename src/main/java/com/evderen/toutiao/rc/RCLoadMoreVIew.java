/*
 * Overrides only the layout. The rest of the load-more behaviour comes from the library's
 * LoadMoreView.
 */
package com.evderen.toutiao.rc;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evderen.toutiao.R;

/**
 * 聊天室列表的加载更多行
 */
public final class RCLoadMoreVIew extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_rc_load_more;
    }
}
