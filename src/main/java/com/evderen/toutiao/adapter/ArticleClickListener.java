/*
 * Opens ArtNoDetailsActivity for the row at a fixed position in an ArtClassAdapter's items,
 * passing that item's artid as the "artid" extra.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.ui.ArtNoDetailsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ArticleClickListener implements View.OnClickListener {
    final ArtClassAdapter adapter;
    final int position;

    ArticleClickListener(ArtClassAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The item is looked up when the click happens, so position must still index adapter.items
        // at that moment.
        Intent intent = new Intent(adapter.activity, ArtNoDetailsActivity.class);
        intent.putExtra("artid", adapter.items.get(position).artid);
        adapter.activity.startActivity(intent);
        // Called right after startActivity so the push_right_in / no_anim pair applies to this
        // transition.
        adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
