/*
 * Binds the article detail screen's views: bind looks up each view by id in the source, casts it
 * into the matching field of the target activity, and attaches a click listener to the seven
 * tappable views. unbind clears the same fifteen fields. bind has to run after the layout is
 * inflated, because every lookup is required.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.toutiao.R;

/**
 * The type parameter lets one binder serve the activity and any subclass of it, since it only
 * touches fields the activity declares.
 */
public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener is
    // attached to the same instance that was stored.
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // layout, so a renamed or removed id breaks binding at once.
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    // The description names both the field and the onClick method, because this view feeds both.
    view = (View) finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // Each listener gets the binder and the target activity; the activity's onClick switch lists
    // the same ids.
    view.setOnClickListener(
      new ArticleDetailBackClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'onClick'");
    target.ivVoice = finder.castView(view, R.id.ivVoice, "field 'ivVoice'");
    view.setOnClickListener(
      new ArticleDetailVoiceClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.ivCollect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = finder.castView(view, R.id.ivCollect, "field 'ivCollect'");
    view.setOnClickListener(
      new ArticleDetailCollectClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view.setOnClickListener(
      new ArticleDetailShareClickListener(this, target));
    // From here on, views without a listener are bound in a single statement.
    target.rlBottom = finder.castView((View) finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'"), R.id.rlBottom, "field 'rlBottom'");
    target.videoView = finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
    target.mediaController = finder.castView((View) finder.findRequiredView(source, R.id.mediaController, "field 'mediaController'"), R.id.mediaController, "field 'mediaController'");
    target.flVideoLayout = finder.castView((View) finder.findRequiredView(source, R.id.flVideoLayout, "field 'flVideoLayout'"), R.id.flVideoLayout, "field 'flVideoLayout'");
    target.tvCommentNum = finder.castView((View) finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'"), R.id.tvCommentNum, "field 'tvCommentNum'");
    // rlCommentNum needs a listener, so the two-step form is used again.
    view = (View) finder.findRequiredView(source, R.id.rlCommentNum, "field 'rlCommentNum' and method 'onClick'");
    target.rlCommentNum = finder.castView(view, R.id.rlCommentNum, "field 'rlCommentNum'");
    view.setOnClickListener(
      new ArticleDetailCommentNumClickListener(this, target));
    target.rtTitle = finder.castView((View) finder.findRequiredView(source, R.id.rtTitle, "field 'rtTitle'"), R.id.rtTitle, "field 'rtTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_newcomment, "field 'et_newcomment' and method 'onClick'");
    target.et_newcomment = finder.castView(view, R.id.et_newcomment, "field 'et_newcomment'");
    view.setOnClickListener(
      new ArticleDetailNewCommentClickListener(this, target));
    target.bannerContainer = finder.castView((View) finder.findRequiredView(source, R.id.bannerContainer, "field 'bannerContainer'"), R.id.bannerContainer, "field 'bannerContainer'");
    view = (View) finder.findRequiredView(source, R.id.iv_close_banner, "field 'iv_close_banner' and method 'onClick'");
    target.iv_close_banner = finder.castView(view, R.id.iv_close_banner, "field 'iv_close_banner'");
    view.setOnClickListener(
      new ArticleDetailCloseBannerClickListener(this, target));
  }

  /**
   * Only the fields are cleared; listeners stay on the views, and bind must run again before the
   * fields are used.
   */
  @Override
  public void unbind(T target) {
    target.webView = null;
    target.ivBack = null;
    target.ivVoice = null;
    target.ivCollect = null;
    target.ivShare = null;
    target.rlBottom = null;
    target.videoView = null;
    target.mediaController = null;
    target.flVideoLayout = null;
    target.tvCommentNum = null;
    target.rlCommentNum = null;
    target.rtTitle = null;
    target.et_newcomment = null;
    target.bannerContainer = null;
    target.iv_close_banner = null;
  }
}
