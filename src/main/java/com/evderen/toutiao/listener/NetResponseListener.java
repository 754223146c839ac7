/*
 * Implemented by AdapterCallback, which uses position as an index into the comment list.
 */
package com.evderen.toutiao.listener;

import android.view.View;

/**
 * 列表中某项（或其中某个控件）被点击时回调宿主，position 为该项的位置
 */
public interface NetResponseListener {
    void onItemClick(View view, int position);
}
