package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evderen.common.net.StatsReporter;
import com.evderen.common.util.Base64Decoder;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.MainLayoutActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;

/**
 * Handles a tap on a news item whose action depends on its open type.
 */
final class NewsItemClickListener implements View.OnClickListener {
	final NewsListAdapter adapter;
	final NewsListItemBean bean;

NewsItemClickListener(NewsListAdapter adapter, NewsListItemBean bean)
	{
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		NewsListAdapter listAdapter = this.adapter;
		NewsListItemBean item = this.bean;
		int openType = item.getOpentype();
		String targetUrl;
		// Open type 0 does nothing and reports no click. Any non-zero type reports the click
		// first, even when no screen opens.
		if (openType != 0) {
			StatsReporter.reportClick(MainLayoutActivity.class, listAdapter.context, item.getStatsclick());

			try {
				// The item URL arrives Base64-encoded and is decoded as UTF-8 text.
				String link = new String(Base64Decoder.decode(item.getUrl()), "UTF-8");
				targetUrl = link;
				// Type 1 opens the link in the in-app detail screen with a slide-in animation.
				if (item.getOpentype() == 1) {
					Intent intent = new Intent(listAdapter.context, NewsSpecialActivity.class);
					intent.putExtra("isExhibitionDetail", true);
					intent.putExtra("link", link);
					listAdapter.context.startActivity(intent);
					listAdapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
				} else {
					// Type 2 passes the link to any app that handles ACTION_VIEW. Other non-zero
					// types open nothing.
					if (item.getOpentype() == 2) {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(targetUrl);
						viewIntent.setData(uri);
						listAdapter.context.startActivity(viewIntent);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
}
