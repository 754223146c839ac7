/*
 * Builds one text tab per title inside a horizontal LinearLayout and keeps exactly one of them
 * highlighted. setTabs fills the container, hands it and the screen width to the scroll view, then
 * highlights the chosen tab without notifying anyone. A tap goes through onClick to selectTab,
 * which highlights, scrolls the tab toward the centre and calls onTabSelectListener. Page changes
 * can call selectTab directly to keep the bar in step.
 */
package com.evderen.toutiao.view.tab;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.MyTextView;

/**
 * 栏目条控制：在 container 里生成栏目，点击或翻页时选中并滚到可见处
 */
public class ColumnTabController implements View.OnClickListener {

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * May be null; selections are then only shown, not reported.
     */
    public OnTabSelectListener onTabSelectListener;
    private final Activity activity;
    private final LinearLayout container;
    private final ColumnHorizontalScrollView scrollView;

    public ColumnTabController(Activity activity, LinearLayout container, ColumnHorizontalScrollView scrollView) {
        this.activity = activity;
        this.container = container;
        this.scrollView = scrollView;
    }

    /**
     * 按标题生成栏目并标出 selected（不回调）
     */
    public void setTabs(String[] titles, int selected) {
        // Clears the old tabs so calling setTabs again does not append duplicates.
        container.removeAllViews();
        // 14dp in pixels: at density 3.0 that is 42 px of side padding and 21 px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            MyTextView tab = new MyTextView(activity, 1);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // The index stored here is what onClick casts back to Integer, so tags must stay
            // Integers.
            tab.setTag(i);
            tab.setOnClickListener(this);
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Called after all tabs are added, so the scroll view is given the filled container.
        scrollView.setup(activity, activity.getResources().getDisplayMetrics().widthPixels, container);
        // Initial selection jumps without animation and without the listener callback.
        highlight(selected, false);
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag(), true);
    }

    /**
     * 选中第 position 个栏目并通知监听者；smooth 为 true 时平滑滚动
     */
    public void selectTab(int position, boolean smooth) {
        highlight(position, smooth);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(position);
        }
    }

    private void highlight(int position, boolean smooth) {
        // Every child is cast to TextView, so the container must hold only the tabs created in
        // setTabs.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == position);
            // Exactly one tab gets the focus colour; an out-of-range position leaves all tabs
            // normal.
            tab.setTextColor(activity.getResources().getColor(i == position ? R.color.view_tab_focus : R.color.view_tab_normal));
        }
        // getChildAt returns null for an out-of-range position, which skips scrolling.
        View tab = container.getChildAt(position);
        if (tab != null) {
            // 让选中的栏目居中
            int x = tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2;
            if (smooth) {
                scrollView.smoothScrollTo(x, 0);
            } else {
                scrollView.scrollTo(x, 0);
            }
        }
    }
}
