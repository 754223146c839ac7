/*
 * Back button for MyTopicActivity; unlike BackClickListener, it does not report the click to
 * VdsAgent before finishing.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.R;

/**
 * 我的观点页的返回按钮：关闭页面，向右滑出
 */
final class BackClickListener3 implements View.OnClickListener {
	final MyTopicActivity activity;

	BackClickListener3(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
	}
}
