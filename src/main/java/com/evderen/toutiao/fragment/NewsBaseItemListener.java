package com.evderen.toutiao.fragment;

import com.evderen.toutiao.adapter.NewsListAdapter;

/**
 * Maps the adapter's action index: 1 collects (popup 收藏), 2 dislikes (popup 不喜欢) and 3 removes the item at position. Any
 * other index is ignored.
 */
final class NewsBaseItemListener implements NewsListAdapter.OnPositionChangeListener {
    final NewsBaseFragment fragment;

    NewsBaseItemListener(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onAction(int index, int position) {
        switch (index) {
            case 1:
                NewsBaseFragment.toggleCollect(this.fragment, position);
                break;
            case 2:
                NewsBaseFragment.dislike(this.fragment, position);
                break;
            case 3:
                this.fragment.removeItem(position);
            default:
                break;
        }
    }
}
