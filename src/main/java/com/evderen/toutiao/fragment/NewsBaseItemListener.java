package com.evderen.toutiao.fragment;

import com.evderen.toutiao.adapter.NewsListAdapter;

/**
 * Maps the adapter's action index: 1 dislikes, 2 shares and 3 removes the item at position. Any
 * other index is ignored.
 */
final class NewsBaseItemListener implements NewsListAdapter.OnPositionChangeListener {
    final NewsBaseFragment fragment;

    NewsBaseItemListener(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onPositionChanged(int index, int position) {
        switch (index) {
            case 1:
                NewsBaseFragment.dislikeItem(this.fragment, position);
                break;
            case 2:
                NewsBaseFragment.shareItem(this.fragment, position);
                break;
            case 3:
                this.fragment.removeItem(position);
            default:
                break;
        }
    }
}
