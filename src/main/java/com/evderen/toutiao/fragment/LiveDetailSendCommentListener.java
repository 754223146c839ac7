/*
 * Click handler for the send button in the live-detail comment dialog. It reads the comment field
 * and shows a toast if the field is empty. Otherwise it clears the field, fills the user id,
 * nickname or avatar from saved preferences where the fragment lacks them, and passes the text to
 * sendComment.
 */
package com.evderen.toutiao.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LiveDetailSendCommentListener implements View.OnClickListener {
    final LiveDetailBottomFragment fragment;

    LiveDetailSendCommentListener(LiveDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        EditText edit = (EditText) this.fragment.dialog.findViewById(R.id.etComment);
        String text = edit.getText().toString();
        // TextUtils.isEmpty treats null and "" alike; in both cases nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this.fragment.context, "内容不能为空");
        } else {
            // The text is already held in a local variable, so clearing the field first does not
            // change what is sent.
            edit.setText("");
            if (TextUtils.isEmpty(this.fragment.userId)) {
                this.fragment.userId = PreferenceUtils.getString("uid", "");
            }

            if (TextUtils.isEmpty(this.fragment.userNickname)) {
                this.fragment.userNickname = PreferenceUtils.getString("username", "");
            }

            // The avatar is parsed only when the fragment has none and a non-empty avatarSize1
            // value is saved, so Uri.parse never receives an empty string.
            if (this.fragment.avatarUri == null && !TextUtils.isEmpty(PreferenceUtils.getString("avatarSize1", ""))) {
                this.fragment.avatarUri = Uri.parse(PreferenceUtils.getString("avatarSize1", ""));
            }

            this.fragment.sendComment(text);
        }

    }
}
