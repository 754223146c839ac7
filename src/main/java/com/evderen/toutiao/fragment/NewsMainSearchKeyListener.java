/*
 * Key handler for the search box. On release of the Enter key it starts SearchActivity with TYPE
 * "search" and the trimmed box text as keyword, clears the box and consumes the event.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evderen.toutiao.ui.SearchActivity;

final class NewsMainSearchKeyListener implements View.OnKeyListener {
    final NewsMainFragment fragment;

    NewsMainSearchKeyListener(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one press and release gives one search. Other keys and
        // actions return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            Intent intent = new Intent(this.fragment.activity, SearchActivity.class);
            intent.putExtra("TYPE", "search");
            String key = this.fragment.searchBox.getText().toString().trim();
            intent.putExtra("keyword", key);
            this.fragment.searchBox.setText("");
            this.fragment.activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
