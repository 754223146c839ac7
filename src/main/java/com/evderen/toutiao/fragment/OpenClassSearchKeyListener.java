/*
 * Key listener for the open-class search field: on Enter release it opens
 * SearchOpenClassResultActivity with the trimmed keyword, or shows a warning toast when the
 * keyword is empty.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.evderen.common.util.InputUtils;
import com.evderen.toutiao.ui.SearchOpenClassResultActivity;
import com.growingio.android.sdk.agent.VdsAgent;

final class OpenClassSearchKeyListener implements View.OnKeyListener {
    final OpenClassMainFragment fragment;

    OpenClassSearchKeyListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // InputUtils.process runs on every key event, before the Enter check.
        InputUtils.process(fragment.searchEdit);
        if (keyCode == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_UP) {
            // Trimming means input of only spaces counts as empty; "  java " is sent as "java".
            String keyword = fragment.searchEdit.getText().toString().trim();
            if (keyword != null && !keyword.equals("")){
                Intent intent = new Intent(fragment.context,SearchOpenClassResultActivity.class);
                intent.putExtra("keyword",keyword);
                fragment.startActivity(intent);
            }else {
                Toast toast = Toast.makeText(fragment.context,"搜索词条不能为空",Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
            // Returning true consumes the Enter release; every other event returns false and goes
            // on to the view's default handling.
            return true;
        }
        return false;
    }
}
