/*
 * Keeps MyTopicActivity's tab buttons in step with its pager: when a page is selected, it checks
 * the matching radio button, removes styling from the other button and highlights the chosen one.
 */
package com.evderen.toutiao.ui;

import android.widget.RadioButton;

import com.evderen.toutiao.view.XViewPager;

/**
 * 我的观点页：滑到哪一页就选中哪个标签，并只高亮选中的标签
 */
final class TopicPageListener implements XViewPager.OnPageChangeListener {
	final MyTopicActivity activity;

	TopicPageListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 picks myCommentButton, and any other position picks commentMineButton.
		RadioButton selected = position == 0 ? activity.myCommentButton : activity.commentMineButton;
		RadioButton other = position == 0 ? activity.commentMineButton : activity.myCommentButton;
		activity.tabGroup.check(selected.getId());
		// 去掉另一个标签的高亮
		other.setText(other.getText().toString());
		// The highlight is applied last, after the check, using the colour string that is passed
		// through to highlightTab.
		MyTopicActivity.highlightTab(activity, selected, selected.getText().toString(), "#fffffc00");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
