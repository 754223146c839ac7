/*
 * Rx map step that turns an image path into a pair: index 0 holds the loaded bitmap and index 1 a
 * blurred copy of it.
 */
package com.evderen.toutiao.ui;

import android.graphics.Bitmap;

import com.evderen.common.util.BlurUtil;
import com.evderen.common.util.CommonUtils;

import rx.functions.Func1;

final class UserMessageBlurFunc implements Func1 {

    private final UserMessageActivity activity;

    UserMessageBlurFunc(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call(Object arg) {
        // The argument must be a String path; the blur is made from whatever
        // CommonUtils.loadBitmap returns for it.
        String path = (String) arg;
        // 读取图片并生成模糊效果图
        Bitmap bitmap = CommonUtils.loadBitmap(path);
        Bitmap blurredBitmap = BlurUtil.blur(activity, bitmap, 25);
        return new Bitmap[]{bitmap, blurredBitmap};
    }
}
