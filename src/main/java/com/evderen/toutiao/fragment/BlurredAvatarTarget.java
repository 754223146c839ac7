/*
 * Glide bitmap target that, once an avatar bitmap loads, blurs it with radius 25 and shows the
 * result in the fragment's avatarBgImage, falling back to the gray_46 colour resource when
 * blurring throws or yields null.
 */
package com.evderen.toutiao.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evderen.common.util.BlurUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.app.MyApp;

final class BlurredAvatarTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final UserCenterMainFragment fragment;

    BlurredAvatarTarget(UserCenterMainFragment fragment, ImageView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public final void onResourceReady(Bitmap o, com.bumptech.glide.request.animation.GlideAnimation animation) {
        Bitmap bitmap = o;
        Bitmap blurredBmp = null;
        try {
            blurredBmp = BlurUtil.blur(MyApp.getInstance(), bitmap, 25);
        } catch (Exception ignored) {
        }
        if (blurredBmp != null) {
            fragment.avatarBgImage.setImageBitmap(blurredBmp);
        } else fragment.avatarBgImage.setImageResource(R.color.gray_46);
    }
}
