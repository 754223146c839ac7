/*
 * Reacts to a rank tab being checked. It maps the button id to a page, recolours all three labels
 * through RankMainActivity.highlight and moves the pager, closing the loop with
 * RankPageChangeListener.
 */
package com.evderen.toutiao.ui;

import android.widget.RadioGroup;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 选中今日 / 本周 / 本月：标亮选中的文字，翻到对应的页（0 / 1 / 2）
 */
final class RankTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RankMainActivity activity;

    RankTabCheckedListener(RankMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        int page;
        if (checkedId == R.id.rb_today) {
            page = 0;
        } else if (checkedId == R.id.rb_week) {
            page = 1;
        } else if (checkedId == R.id.rb_month) {
            page = 2;
        } else {
            // An id outside the three buttons, such as -1 when the group is cleared, changes
            // nothing.
            return;
        }
        // All three labels are redrawn every time, so the previously selected one returns to
        // white. For example, checking rb_week gives page 1: "本周" turns yellow (#fffffc00) and the
        // other two turn white.
        RankMainActivity.highlight(activity, activity.todayButton, "今日", page == 0 ? "#fffffc00" : "#ffffffff");
        RankMainActivity.highlight(activity, activity.weekButton, "本周", page == 1 ? "#fffffc00" : "#ffffffff");
        RankMainActivity.highlight(activity, activity.monthButton, "本月", page == 2 ? "#fffffc00" : "#ffffffff");
        activity.viewPager.setCurrentItem(page);
    }
}
