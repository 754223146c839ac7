/*
 * Callback that receives the clicked view and its page position.
 */
package com.evderen.toutiao.listener;

import android.view.View;

/**
 * 点击翻页控件当前页时回调（MyViewPager）
 */
public interface ItemButtonListener {
    void onItemClick(View view, int position);
}
