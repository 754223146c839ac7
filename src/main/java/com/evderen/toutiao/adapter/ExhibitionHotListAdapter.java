/*
 * Binds hot exhibitions into the shared exhibition row layout. The photo loads through Glide tied
 * to the Activity, and the row click opens the item's link through ExhibitionItemClickListener.
 * The last line shows the view count.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ExhibitionHotListItemBean;

import java.util.List;

/**
 * 展览馆——近期热门列表：宣传图、标题、日期、地址和浏览人数
 */
public final class ExhibitionHotListAdapter extends BaseQuickAdapter<ExhibitionHotListItemBean, BaseViewHolder> {
    private final Activity activity;

    public ExhibitionHotListAdapter(Activity activity, List<ExhibitionHotListItemBean> list) {
        super(R.layout.item_exhibition_list, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExhibitionHotListItemBean item) {
        // Glide is bound to the Activity, so pending loads stop when it is destroyed.
        ImageLoader2.load(Glide.with(activity), item.getPhoto()).placeholder(R.drawable.no_picture)
                .into((ImageView) helper.getView(R.id.iv_exhibition_photo));
        helper.setText(R.id.tv_exhibition_title, item.getShowTitle());
        // A new listener is made on each bind with this item's link, so recycled rows open the
        // right exhibition.
        helper.itemView.setOnClickListener(new ExhibitionItemClickListener(activity, item.getLink()));
        helper.setText(R.id.tv_exhibition_date, item.getDateStr());
        // City and address are joined with a space; a null part prints as the text null.
        helper.setText(R.id.tv_exhibition_address, item.getCity() + " " + item.getAddress());
        helper.setText(R.id.tv_exhibition_extra, item.getViewCount() + "人浏览");
    }
}
