/*
 * Click handler that checks the SD card and then opens the gallery picker in image mode with Glide
 * loading. The pick comes back to UserMessageGallerySubscriber, which forwards the path into the
 * activity.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.common.util.SdCardUtil;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserMessageGalleryClickListener implements View.OnClickListener {

    private final UserMessageActivity activity;

    UserMessageGalleryClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The agent records the click before the storage check, so clicks that are stopped by the
        // toast are still reported.
        VdsAgent.onClick(this, v);
        if (!SdCardUtil.isSdCardAvailable()) {
            // 没有sd卡
            ToastUtils.show(activity, "您的sd卡暂时不可用");
            return;
        }

        // 打开相册进行选图
        cn.finalteam.rxgalleryfinal.RxGalleryFinal gallery = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(activity).image()
                .imageLoader(cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType.GLIDE);
        // Set before openGallery() is called, so the result already has a receiver.
        gallery.resultSubscriber = new UserMessageGallerySubscriber(activity);
        // Opens the picker; from here the result reaches the activity only through the subscriber
        // set above.
        gallery.openGallery();
    }
}
