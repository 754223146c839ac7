package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import com.evderen.common.util.BlurUtil;
import com.evderen.common.util.CommonUtils;

import c.c.e;

/**
 * Decodes the image at the path and returns the original bitmap and a blurred copy, in that order.
 */
final class UserMessageBlurFunc implements e {

    private final UserMessageActivity activity;

    UserMessageBlurFunc(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object a(Object arg) {
        String path = (String) arg;
        // 读取图片并生成模糊效果图
        Bitmap bitmap = CommonUtils.decodeBitmap(path);
        Bitmap blurredBitmap = BlurUtil.blur(activity, bitmap, 25);
        // Index 0 is the original and index 1 the blurred copy. UserMessageBitmapAction relies on
        // this order.
        return new Bitmap[]{bitmap, blurredBitmap};
    }
}
