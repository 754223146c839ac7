package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.Base64Decoder;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.MainLayoutActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;

/**
 * Handles a tap on a news item whose action depends on its open type. Made with a row position
 * and holder it is the click of a news row; without them, the click of an ad row.
 */
final class NewsItemClickListener implements View.OnClickListener {
	final NewsListAdapter adapter;
	final NewsListItemBean bean;
	final int position;
	final BaseViewHolder holder;

NewsItemClickListener(NewsListAdapter adapter, NewsListItemBean bean)
	{
		this(adapter, bean, 0, null);
	}

	NewsItemClickListener(NewsListAdapter adapter, NewsListItemBean news, int position, BaseViewHolder holder) {
		this.adapter = adapter;
		this.bean = news;
		this.position = position;
		this.holder = holder;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (holder != null) {
			openNews();
			return;
		}
		int openType = bean.getOpentype();
		String targetUrl;
		// Open type 0 does nothing and reports no click. Any non-zero type reports the click
		// first, even when no screen opens.
		if (openType != 0) {
			EvderenApi.requestDecodedUrl(MainLayoutActivity.class, adapter.context, bean.getStatsclick());

			try {
				// The item URL arrives Base64-encoded and is decoded as UTF-8 text.
				String link = new String(Base64Decoder.decode(bean.getUrl()), "UTF-8");
				targetUrl = link;
				// Type 1 opens the link in the in-app detail screen with a slide-in animation.
				if (bean.getOpentype() == 1) {
					Intent intent = new Intent(adapter.context, NewsSpecialActivity.class);
					intent.putExtra("isExhibitionDetail", true);
					intent.putExtra("link", link);
					adapter.context.startActivity(intent);
					adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
				} else {
					// Type 2 passes the link to any app that handles ACTION_VIEW. Other non-zero
					// types open nothing.
					if (bean.getOpentype() == 2) {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(targetUrl);
						viewIntent.setData(uri);
						adapter.context.startActivity(viewIntent);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	// 新闻条目点击：按打开方式跳转
	private void openNews() {
		int opentype = bean.getOpentype();
		String path = bean.getUrl();
		int newsId = bean.getNewsid();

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
				intent.putExtra("cid", adapter.mode);
				intent.putExtra("fromtype", 1);
				// Type 4 opens the detail as web content and also carries the url as "path".
				intent.putExtra("isWebType", (opentype == 4));
				if (opentype == 4) {
					intent.putExtra("path", path);
				}
				// The adapter's whole list goes with the intent, so the detail screen gets the
				// list and a position in it.
				intent.putParcelableArrayListExtra("newsIdList", adapter.newsList);
				// When the banner row is there, "pos" is one less than the row position. For
				// example, row 5 is sent as 4. Otherwise the row position is sent unchanged.
				if (adapter.hasMoreData) {
					intent.putExtra("pos", position - 1);
				} else {
					intent.putExtra("pos", position);
				}
				adapter.context.startActivity(intent);
				adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
				// This is marked only for types 3 and 4, and after the screen has been started.
				adapter.markAsRead(holder, bean.getNewsid());
				break;
		}
	}
}
