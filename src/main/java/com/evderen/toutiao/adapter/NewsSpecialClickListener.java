/*
 * Opens a special-topic screen when a news item of open type 4 is tapped, then marks the item read
 * through NewsListAdapter. Taps on items of any other open type do nothing.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsSpecialClickListener implements View.OnClickListener {
	final NewsListAdapter adapter;
	final NewsListItemBean bean;
	final BaseViewHolder holder;

NewsSpecialClickListener(NewsListAdapter adapter, NewsListItemBean bean, BaseViewHolder holder)
	{
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		int openType = bean.getOpentype();
		String url = bean.getUrl();
		int newsId = bean.getNewsid();
		// The type is read at click time, so a change to the bean after binding is honoured.
		if (openType == 4) {
			Intent intent = new Intent(adapter.context, NewsSpecialActivity.class);
			intent.putExtra("newsid", newsId);
			intent.putExtra("cid", adapter.mode);
			intent.putExtra("fromtype", 1);
			intent.putExtra("url", url);
			adapter.context.startActivity(intent);
			adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
			// Marking happens after the screen has been started, using the holder captured when
			// this listener was made.
			NewsListAdapter.markSpecialAsRead(adapter, holder, bean.getNewsid());
		}
	}
}
