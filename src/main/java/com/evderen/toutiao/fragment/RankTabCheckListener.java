/*
 * Radio-group listener for the ranking tabs: reports the change to VdsAgent, repaints the three
 * tab labels so only the checked one uses the highlight colour, and moves the pager to the
 * matching page.
 */
package com.evderen.toutiao.fragment;

import android.widget.RadioGroup;

import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RankTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RankMainFragment fragment;

    RankTabCheckListener(RankMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        new StringBuilder("=================").append(checkedId);
        // Each case sets all three labels, so a previously highlighted tab is reset; the checked
        // tab gets "#fffffc00" and the others "#ffffffff".
        switch (checkedId){
            // rb_today, rb_week and rb_month map to pages 0, 1 and 2; an unknown id changes
            // neither labels nor page.
            case R.id.rb_today:
                fragment.highlightText(fragment.todayButton,"今日","#fffffc00");
                fragment.highlightText(fragment.weekButton,"本周","#ffffffff");
                fragment.highlightText(fragment.monthButton,"本月","#ffffffff");
                fragment.pager.setCurrentItem(0);
                break;
            case R.id.rb_week:
                fragment.highlightText(fragment.todayButton,"今日","#ffffffff");
                fragment.highlightText(fragment.weekButton,"本周","#fffffc00");
                fragment.highlightText(fragment.monthButton,"本月","#ffffffff");
                fragment.pager.setCurrentItem(1);
                break;
            case R.id.rb_month:
                fragment.highlightText(fragment.todayButton,"今日","#ffffffff");
                fragment.highlightText(fragment.weekButton,"本周","#ffffffff");
                fragment.highlightText(fragment.monthButton,"本月","#fffffc00");
                fragment.pager.setCurrentItem(2);
                break;
        }
    }
}
