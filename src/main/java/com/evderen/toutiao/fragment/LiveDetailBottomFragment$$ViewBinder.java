/*
 * Binds and releases the five views of LiveDetailBottomFragment. bind looks up each view by
 * resource id in the source as a required view, casts it to the field's type and stores it on the
 * target. unbind sets the same five fields back to null. ButterKnife.bind and ButterKnife.unbind
 * in the fragment call these two methods, so a field added to or removed from the fragment needs a
 * matching pair of lines here.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.toutiao.R;

public class LiveDetailBottomFragment$$ViewBinder<T extends LiveDetailBottomFragment> implements
        ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tabsContainer, "field 'tabsContainer'");
        target.tabsContainer = finder.castView(view, R.id.tabsContainer, "field 'tabsContainer'");
        view = finder.findRequiredView(source, R.id.tabsScrollView, "field 'tabsScrollView'");
        target.tabsScrollView = finder.castView(view, R.id.tabsScrollView, "field 'tabsScrollView'");
        view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
        target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
        view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
        target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
        view = finder.findRequiredView(source, R.id.ivCollect, "field 'ivCollect'");
        target.ivCollect = finder.castView(view, R.id.ivCollect, "field 'ivCollect'");
    }
    /**
     * This must clear exactly the fields that bind set, so the fragment keeps no view reference
     * after its view is gone.
     */
    @Override public void unbind(T target) {
    target.tabsContainer = null;
    target.tabsScrollView = null;
    target.tvSend = null;
    target.ivShare = null;
    target.ivCollect = null;
    }
}
