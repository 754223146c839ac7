/*
 * Handles a tap on a news-list row by opening the screen its open type calls for. Type 1 opens
 * NewsSpecialActivity as an exhibition detail, type 2 passes the URL to an external VIEW intent,
 * and types 3 and 4 open ArticleDetailActivity. For the article screen it also sends the adapter's
 * whole news list and an adjusted row position, then marks the row read through the adapter.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsItemDetailClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    final NewsListItemBean news;

    /**
     * Row position captured when the listener was bound; it is adjusted before being sent as pos.
     */
    final int position;

    final BaseViewHolder holder;

    NewsItemDetailClickListener(NewsListAdapter adapter, NewsListItemBean news, int position, BaseViewHolder holder) {
        this.adapter = adapter;
        this.news = news;
        this.position = position;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        int opentype = news.getOpentype();
        String path = news.getUrl();
        int newsId = news.getNewsid();
        // The two switches cover disjoint types, so at most one screen opens; types outside 1 to 4
        // do nothing.
        switch (opentype) {
            case 1:
                Intent intent = new Intent(adapter.context,
                        NewsSpecialActivity.class);
                intent.putExtra("isExhibitionDetail", true);
                intent.putExtra("link", path);
                adapter.context.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                break;

            case 2:
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(path);
                intent2.setData(content_url);
                adapter.context.startActivity(intent2);
                break;

            default:
                break;
        }

        switch (opentype) {
            case 3:
            case 4:
                Intent intent = new Intent(adapter.context,
                        ArticleDetailActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("cid", adapter.mode);
                // Rows send fromtype 1, while banner taps in this package send 3.
                intent.putExtra("fromtype", 1);
                // Type 3 loads the article by news id; type 4 is web content and also carries the
                // URL as path.
                intent.putExtra("isWebType", (opentype == 4));
                if (opentype == 4) {
                    intent.putExtra("path", path);
                }
                // The full list goes along with pos, so the detail screen receives every item and
                // not just the tapped one.
                intent.putParcelableArrayListExtra("newsIdList",
                        adapter.newsList);
                // With the banner row there, the position is shifted down by one. For example, row 3
                // becomes "pos" 2. Without it, the row position is sent as is.
                if (adapter.hasMoreData) {
                    intent.putExtra("pos", position - 1);
                } else {
                    intent.putExtra("pos", position);
                }
                adapter.context.startActivity(intent);
                adapter.activity.overridePendingTransition(
                        R.anim.push_right_in, R.anim.no_anim);
                // Marked read after the screen has started, and only for types 3 and 4.
                adapter.markAsRead(holder, news.getNewsid());
                break;
        }
    }
}
