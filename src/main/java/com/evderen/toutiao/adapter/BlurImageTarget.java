/*
 * Glide target that runs each loaded bitmap through BlurUtil.blur (argument 25) before showing it,
 * and on a failed load switches the view to CENTER_INSIDE before the default failure handling.
 */
package com.evderen.toutiao.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evderen.common.util.BlurUtil;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class BlurImageTarget extends BitmapImageViewTarget {
  final DiscoveryTopPagerAdapter owner;

  BlurImageTarget(DiscoveryTopPagerAdapter owner, ImageView view) {
    super(view);
    this.owner = owner;
  }

  @Override
  protected final void setResource(Bitmap bitmap) {
    // Uses the owning adapter's context for the blur; the ImageView receives the blurred result,
    // not the original bitmap.
    super.setResource(BlurUtil.blur(owner.context, bitmap, 25));
  }

  @Override
  public final void onLoadFailed(Exception exception, Drawable drawable) {
    // Set before super so any error drawable is laid out with CENTER_INSIDE.
    getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    super.onLoadFailed(exception, drawable);
  }
}
