/*
 * Opens NewsSpecialActivity for a tapped exhibition banner item, flagged with isExhibitionDetail
 * and given that item's link. It is started for a result under request code 2, while the screening
 * button uses code 1.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.BaseScrollBean;
import com.evderen.toutiao.bean.ExhibitionFocusListItemBean;
import com.evderen.toutiao.ui.NewsSpecialActivity;
import com.evderen.toutiao.view.ScrollBannerView;

import java.util.ArrayList;

final class ExhibitionBannerItemClickListener implements ScrollBannerView.OnBannerItemClickListener {
    final ExhibitionMainFragment fragment;
    final ArrayList items;

    ExhibitionBannerItemClickListener(ExhibitionMainFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onItemClick(View view, int position, BaseScrollBean scrollBean) {
        Intent intent = new Intent(fragment.activity, NewsSpecialActivity.class);
        intent.putExtra("isExhibitionDetail", true);
        // The link comes from the list passed at construction, looked up by position, not from
        // scrollBean. That list must hold ExhibitionFocusListItemBean entries at the same
        // positions as the banner, or the get or the cast fails.
        String link = ((ExhibitionFocusListItemBean) items.get(position)).getG_Link();
        intent.putExtra("link", link);
        fragment.startActivityForResult(intent, 2);
        fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
    }
}
