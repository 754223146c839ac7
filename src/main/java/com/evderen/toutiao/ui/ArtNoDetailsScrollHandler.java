/*
 * Switches the activity between a back-only button and the main title bar as its list scrolls.
 * Each call recomputes the choice from the list's current first visible child and the header
 * height, and keeps no state between calls.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.evderen.toutiao.callback.ScrollCallback;

final class ArtNoDetailsScrollHandler implements ScrollCallback {

    final ArtNoDetailsActivity activity;

    ArtNoDetailsScrollHandler(ArtNoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        View childView = activity.listView.getChildAt(0);
        int headerHeight = activity.upHeaderLayout.getHeight();
        // A child scrolled upward has a negative top, so negating it gives the pixels already
        // scrolled past. For example, a top of -120 with a 200-px header gives an offset of 120,
        // which is under the header height, so the back-only button stays shown.
        int offset = -childView.getTop();
        if (activity.listView.getFirstVisiblePosition() == 1) {
            if (offset < headerHeight) {

                activity.backOnlyButton.setVisibility(View.VISIBLE);
                activity.mainTitleLayout.setVisibility(View.GONE);
            } else {

                activity.backOnlyButton.setVisibility(View.GONE);
                activity.mainTitleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.backOnlyButton.setVisibility(View.GONE);
            activity.mainTitleLayout.setVisibility(View.VISIBLE);
        }

        // This check runs last, so a first child flush with or below the list top overrides the
        // choice made above and shows the back-only button.
        if (activity.listView.getChildAt(0).getTop() >= 0) {
            activity.backOnlyButton.setVisibility(View.VISIBLE);
            activity.mainTitleLayout.setVisibility(View.GONE);
        }
    }
}
