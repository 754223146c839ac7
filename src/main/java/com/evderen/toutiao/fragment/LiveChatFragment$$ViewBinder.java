/*
 * ButterKnife binder that finds rvList and pullLoadLayout in the source view, casts them, and
 * assigns them to the fragment's fields. It is used by LiveChatFragment.onCreateView.
 */
package com.evderen.toutiao.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evderen.toutiao.R;
import com.evderen.toutiao.view.pulluplayout.PullToRefreshLayout;

public class LiveChatFragment$$ViewBinder<T extends LiveChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
        target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
        view = finder.findRequiredView(source, R.id.pullLoadLayout, "field 'pullLoadLayout'");
        target.pullLoadLayout = finder.castView(view, R.id.pullLoadLayout, "field 'pullLoadLayout'");
    }

    /**
     * Reached through ButterKnife.unbind in onDestroyView, so the fragment drops its view
     * references along with the view.
     */
    @Override public void unbind(T target) {
        target.rvList = null;
        target.pullLoadLayout = null;
    }
}
