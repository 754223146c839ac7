/*
 * Listens for Enter in the art-class search box and opens the result activity, passing the trimmed
 * text as the "keyword" extra.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evderen.common.util.ToastUtils;

/**
 * 搜索框按回车（抬起）时带着关键字打开艺术号搜索结果
 */
final class ArtClassKeyListener implements View.OnKeyListener {
    final SearchArtClassificationActivity activity;

    ArtClassKeyListener(SearchArtClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one Enter press opens one result page instead of one on down and
        // another on up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String keyword = activity.searchEdit.getText().toString().trim();
            // Trimming first means input of only spaces, such as "  ", counts as empty and shows a
            // toast instead of searching.
            if (keyword.length() == 0) {
                ToastUtils.show(activity, "请输入关键字");
                return true;
            }
            Intent intent = new Intent(activity, SearchArtClassResultActivity.class);
            intent.putExtra("keyword", keyword);
            activity.startActivity(intent);
            return true;
        }
        // Other keys, and Enter's down event, return false so the edit box still handles them.
        return false;
    }
}
