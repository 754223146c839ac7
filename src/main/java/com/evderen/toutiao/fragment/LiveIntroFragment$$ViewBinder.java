/*
 * Looks up tvIntro by resource id as a required view, casts it and stores it on the
 * LiveIntroFragment target; unbind sets the field back to null.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.toutiao.R;

public class LiveIntroFragment$$ViewBinder<T extends LiveIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tvIntro, "field 'tvIntro'");
  }

  @Override
  public void unbind(T target) {
    target.tvIntro = null;
  }
}
