/*
 * Maps the checked radio button to a page of MyTopicActivity's pager without animation:
 * rb_myComment goes to 0, rb_commentMine goes to 1, and any other id is ignored.
 */
package com.evderen.toutiao.ui;

import android.widget.RadioGroup;

import com.evderen.toutiao.R;

/**
 * 我的观点页：选中的标签切换到对应的页（不带动画）
 */
final class TopicCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MyTopicActivity activity;

	TopicCheckListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_myComment) {
			activity.viewPager.setCurrentItem(0, false);
		} else if (checkedId == R.id.rb_commentMine) {
			activity.viewPager.setCurrentItem(1, false);
		}
	}
}
