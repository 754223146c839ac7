/*
 * Opens the right screen when a scroll-banner item is tapped. The news id, open type and URL are
 * read from the banner list at the tapped position, not from the bean passed to the callback. Open
 * type 1 goes to NewsSpecialActivity, 2 hands the URL to whatever app handles a VIEW intent, and 3
 * and 4 open ArticleDetailActivity as native or web content. Each in-app screen gets fromtype 3
 * and the adapter's mode as cid, and slides in from the right.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.BaseScrollBean;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.evderen.toutiao.view.ScrollBannerView;

import java.util.ArrayList;

final class BannerItemClickListener implements ScrollBannerView.OnBannerItemClickListener {
    final NewsListAdapter adapter;
    /**
     * Raw list whose elements are cast to NewsTopListItemBean, so position must index a bean of
     * that type.
     */
    final ArrayList banners;

    BannerItemClickListener(NewsListAdapter adapter, ArrayList newsList) {
        this.adapter = adapter;
        this.banners = newsList;
    }

    @Override
    public final void onItemClick(View v, int position, BaseScrollBean scrollnews) {
        int newsID = ((NewsTopListItemBean) banners
                .get(position)).getNewsid();
        int opentype = ((NewsTopListItemBean) banners.get(position))
                .getOpentype();
        String link = ((NewsTopListItemBean) banners.get(position))
                .getUrl();

        // The two switches cover disjoint open types, so at most one screen opens per tap; an open
        // type outside 1 to 4 opens nothing.
        switch (opentype) {
            case 1:
                // Within type 1, item type 8 opens the special page by news id and url. Any other
                // item type opens it as an exhibition detail that carries only the link.
                if (((NewsTopListItemBean) banners.get(position)).getType() == 8) {
                    Intent sqecialIntent = new Intent(adapter.context,
                            NewsSpecialActivity.class);
                    sqecialIntent.putExtra("newsid", newsID);
                    sqecialIntent.putExtra("cid", adapter.mode);
                    sqecialIntent.putExtra("fromtype", 3);
                    sqecialIntent
                            .putExtra("url", link);
                    adapter.context
                            .startActivity(sqecialIntent);
                    adapter.activity.overridePendingTransition(
                            R.anim.push_right_in, R.anim.no_anim);
                } else {
                    Intent intent = new Intent(adapter.context,
                            NewsSpecialActivity.class);
                    intent.putExtra("isExhibitionDetail", true);
                    intent.putExtra("link", link);
                    adapter.context.startActivity(intent);
                    adapter.activity.overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_anim);
                }
                break;
            case 2:
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                // If no installed app can handle the parsed URI, startActivity throws
                // ActivityNotFoundException.
                Uri content_url = Uri.parse(link);
                intent2.setData(content_url);
                adapter.context.startActivity(intent2);
                break;
        }

        switch (opentype) {
            case 3:
                Intent intent = new Intent(adapter.context,
                        ArticleDetailActivity.class);
                intent.putExtra("newsid", newsID);
                intent.putExtra("cid", adapter.mode);
                intent.putExtra("fromtype", 3);
                // With isWebType false the detail screen gets only the news id; type 4 below sets
                // it true and also sends the link as path.
                intent.putExtra("isWebType", false);
                adapter.context.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                new StringBuilder("newsId = ").append(
                        ((NewsTopListItemBean) banners.get(position))
                                .getNewsid());
                break;
            case 4:
                Intent webIntent = new Intent(adapter.context,
                        ArticleDetailActivity.class);
                webIntent.putExtra("newsid", newsID);
                webIntent.putExtra("cid", adapter.mode);
                webIntent.putExtra("fromtype", 3);
                webIntent.putExtra("isWebType", true);
                webIntent.putExtra("path", link);
                adapter.context.startActivity(webIntent);
                adapter.activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                new StringBuilder("newsId = ").append(
                        ((NewsTopListItemBean) banners.get(position))
                                .getNewsid());
                break;
        }
    }
}
