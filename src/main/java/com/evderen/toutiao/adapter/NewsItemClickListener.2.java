package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler for one news row. It picks the screen to open from the item's open type, and reads
 * the type again on every tap.
 */
final class NewsItemClickListener implements View.OnClickListener {

    final NewsListAdapter2 adapter;
    final NewsListItemBean news;
    final int position;
    final NewsListAdapter2.ViewHolder holder;

    NewsItemClickListener(NewsListAdapter2 adapter, NewsListItemBean news, int position, NewsListAdapter2.ViewHolder holder) {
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

        // Types 1 and 2 are handled in this switch and types 3 and 4 in the next one. Any other
        // type starts nothing.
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
        }

        switch (opentype) {
            case 3:
            case 4:
                Intent intent = new Intent(adapter.context, ArticleDetailActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("cid", adapter.anchorOffset);
                intent.putExtra("fromtype", 1);
                // Type 4 opens the detail as web content and also carries the url as "path".
                intent.putExtra("isWebType", (opentype == 4));
                if (opentype == 4) {
                    intent.putExtra("path", path);
                }
                // The adapter's whole list goes with the intent, so the detail screen gets the
                // list and a position in it.
                intent.putParcelableArrayListExtra("newsIdList", adapter.newsList);
                // When hasMore is set, "pos" is one less than the row position. For example, row 5
                // is sent as 4. Otherwise the row position is sent unchanged.
                if (adapter.hasMore) {
                    intent.putExtra("pos", position - 1);
                } else {
                    intent.putExtra("pos", position);
                }
                adapter.context.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                // This is reported only for types 3 and 4, and after the screen has been started.
                NewsListAdapter2.reportNewsDetailClick(adapter, holder, news.getNewsid());
                break;
        }
    }
}
