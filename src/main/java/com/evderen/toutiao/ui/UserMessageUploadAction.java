package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;

import rx.functions.Action1;
import okhttp3.Call;

/**
 * Sends the image path to updateAvatar and hands the returned call to sendRequest.
 */
final class UserMessageUploadAction implements Action1 {

    private final UserMessageActivity activity;

    UserMessageUploadAction(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object arg) {
        String imagePath = (String) arg;
        Call call = EvderenApi.updateAvatar(activity, activity, imagePath);
        activity.sendRequest(call);
    }
}
