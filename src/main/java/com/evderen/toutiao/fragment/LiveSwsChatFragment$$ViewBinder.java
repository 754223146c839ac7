/*
 * Connects LiveSwsChatFragment's rvList and pullLoadLayout fields to views in its layout and
 * clears them again. bind finds each id as a required view and casts it to the field's type, and
 * unbind sets both fields back to null.
 */
package com.evderen.toutiao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evderen.toutiao.R;
import com.evderen.toutiao.view.pulluplayout.PullToRefreshLayout;

public class LiveSwsChatFragment$$ViewBinder<T extends com.evderen.toutiao.fragment.LiveSwsChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
        target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
        view = finder.findRequiredView(source, R.id.pullLoadLayout, "field 'pullLoadLayout'");
        target.pullLoadLayout = finder.castView(view, R.id.pullLoadLayout, "field 'pullLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // This runs from the fragment's onDestroyView, so neither field keeps a view after the
        // view is destroyed.
        target.rvList = null;
        target.pullLoadLayout = null;
    }
}
