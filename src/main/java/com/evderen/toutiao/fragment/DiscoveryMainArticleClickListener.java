/*
 * Routes an item tap from the discovery top pager to a detail screen. Content type 2 opens
 * ArtNoDetailsActivity with the id as the "artid" extra, and every other type opens
 * ArticleDetailActivity with it as "newsid".
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;

import com.evderen.toutiao.adapter.DiscoveryTopPagerAdapter;
import com.evderen.toutiao.ui.ArtNoDetailsActivity;
import com.evderen.toutiao.ui.ArticleDetailActivity;

final class DiscoveryMainArticleClickListener implements DiscoveryTopPagerAdapter.OnItemClickListener {
    final DiscoveryMainFragment fragment;

    DiscoveryMainArticleClickListener(DiscoveryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int contentType, int contentId) {
        Intent intent;
        // For example, type 2 with id 15 starts ArtNoDetailsActivity carrying artid=15, while type
        // 0 or 1 with the same id starts ArticleDetailActivity carrying newsid=15.
        if (contentType == 2) {/*艺术*/
            intent = new Intent(fragment.activity, ArtNoDetailsActivity.class);
            intent.putExtra("artid", contentId);
            fragment.activity.startActivity(intent);
        } else {
            intent = new Intent(fragment.activity, ArticleDetailActivity.class);
            intent.putExtra("newsid", contentId);
            fragment.activity.startActivity(intent);
        }
    }
}
