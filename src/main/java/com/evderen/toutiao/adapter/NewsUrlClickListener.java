/*
 * Handles a tap on a row whose URL is stored Base64-encoded. For a non-zero open type it first
 * calls EvderenApi.updateVoiceType with the row's statsclick value, then decodes the URL as UTF-8
 * text and opens it. Type 1 shows it in NewsSpecialActivity as an exhibition detail, and type 2
 * sends it to an external VIEW intent. Other non-zero types only make the API call.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.Base64Decoder;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.MainLayoutActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;

final class NewsUrlClickListener implements View.OnClickListener {
    final NewsListAdapter2 adapter;
    final NewsListItemBean news;

    NewsUrlClickListener(NewsListAdapter2 adapter, NewsListItemBean news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With open type 0 there is neither the API call nor any navigation.
        if (news.getOpentype() != 0) {
            EvderenApi.updateVoiceType(MainLayoutActivity.class, adapter.context, news.getStatsclick());
            try {
                // UTF-8 is always supported by the platform, so the catch below is there because
                // the String constructor declares the exception, not because it is expected to
                // run.
                String path = new String(Base64Decoder.decode(news.getUrl()), "UTF-8");
                if (news.getOpentype() == 1) {
                    Intent intent = new Intent(adapter.context,
                            NewsSpecialActivity.class);
                    intent.putExtra("isExhibitionDetail", true);
                    intent.putExtra("link", path);
                    adapter.context.startActivity(intent);
                    adapter.activity.overridePendingTransition(
                            R.anim.push_right_in, R.anim.no_anim);
                } else if (news.getOpentype() == 2) {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(path);
                    intent2.setData(content_url);
                    adapter.context.startActivity(intent2);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
