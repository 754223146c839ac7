/*
 * A Glide target that switches the ImageView's scale type by phase: the placeholder type while
 * loading or after a failure, and the view's original type once the result arrives. setResource
 * sets the result directly, with no transition.
 */
package com.evderen.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide 的图片目标：直接把图（Bitmap 或 Drawable）设给 ImageView，不做淡入动画
 * （圆形头像等自定义 ImageView 用）；占位图和出错图可用另一种缩放方式显示。
 */
public class ImageTargetFactory<Z> extends ImageViewTarget<Z> {

    private final ImageView.ScaleType placeholderScaleType;
    private final ImageView.ScaleType imageScaleType;

    /** placeholderScaleType：占位图与出错图的缩放方式，加载好的图仍用 ImageView 原来的 */
    public ImageTargetFactory(ImageView view, ImageView.ScaleType placeholderScaleType) {
        super(view);
        this.placeholderScaleType = placeholderScaleType;
        // The scale type is read at construction, so the view must already have the type wanted
        // for loaded images.
        this.imageScaleType = view.getScaleType();
    }

    public static <Z> ImageTargetFactory<Z> create(ImageView view) {
        // create uses the same type for both phases, which gives a plain target that sets the
        // result directly.
        return new ImageTargetFactory<>(view, view.getScaleType());
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setScaleType(placeholderScaleType);
        // The scale type is set before super, so the placeholder is drawn with it.
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setScaleType(placeholderScaleType);
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    protected void setResource(Z resource) {
        view.setScaleType(imageScaleType);
        // Z must be Bitmap or a Drawable type. Any other type fails the Drawable cast.
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
