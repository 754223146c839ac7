/*
 * Handles a tap on a NewsListAdapter2 row. Only open type 4 does anything: it opens
 * NewsSpecialActivity with the news id, the adapter's anchorOffset as cid, fromtype 1 and the row
 * URL, sliding in from the right. After the screen starts, the holder and news id are passed to
 * NewsListAdapter2.reportNewsClick. Other open types neither open a screen nor report.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsItemStatsClickListener implements View.OnClickListener {
        final NewsListAdapter2 adapter;

        final NewsListItemBean news;

        final NewsListAdapter2.ViewHolder holder;

        NewsItemStatsClickListener(NewsListAdapter2 adapter, NewsListItemBean news, NewsListAdapter2.ViewHolder holder) {
            this.adapter = adapter;
            this.news = news;
            this.holder = holder;
        }

        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            int opentype = news.getOpentype();
            String path = news.getUrl();
            int newsId = news.getNewsid();
            if (opentype == 4){
                Intent intent2 = new Intent(adapter.context,
                        NewsSpecialActivity.class);
                intent2.putExtra("newsid", newsId);
                // Here cid comes from anchorOffset, unlike the NewsListAdapter handlers, which
                // send mode.
                intent2.putExtra("cid", adapter.anchorOffset);
                intent2.putExtra("fromtype", 1);
                intent2.putExtra("url", path);
                adapter.context.startActivity(intent2);
                adapter.activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                NewsListAdapter2.reportNewsClick(adapter, holder, news.getNewsid());
            }
        }
    }
