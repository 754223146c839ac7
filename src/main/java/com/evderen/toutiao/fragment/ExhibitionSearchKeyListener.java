/*
 * Turns the Enter key in the exhibition search box into a search: it opens
 * SearchExhibitionActivity with TYPE "search" and the trimmed keyword, then clears the box.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evderen.toutiao.ui.SearchExhibitionActivity;

final class ExhibitionSearchKeyListener implements View.OnKeyListener {
    final ExhibitionMainFragment fragment;

    ExhibitionSearchKeyListener(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up counts, so one press starts one search. Returning true consumes it, and
        // every other key falls through with false.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            Intent intent = new Intent(fragment.activity, SearchExhibitionActivity.class);
            intent.putExtra("TYPE", "search");
            intent.putExtra("keyword", fragment.searchEditText.getText().toString().trim());
            // The keyword is copied into the intent before the box is cleared.
            fragment.searchEditText.setText("");
            fragment.activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
