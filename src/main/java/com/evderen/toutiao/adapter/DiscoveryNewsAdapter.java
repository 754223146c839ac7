/*
 * Binds each recommended article through BaseQuickAdapter. convert fills the texts, loads the
 * thumbnail through Glide as a centre-cropped bitmap with a placeholder, and sets a click that
 * opens ArticleDetailActivity.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.ui.ArticleDetailActivity;

import java.util.List;

/**
 * 发现页的推荐文章：缩略图、标题、艺术号名、阅读数；点一行打开文章详情
 */
public final class DiscoveryNewsAdapter extends BaseQuickAdapter<FindResult.RecommendNewsListBean, BaseViewHolder> {

    public DiscoveryNewsAdapter(List<FindResult.RecommendNewsListBean> news) {
        super(R.layout.item_discovery_news, news);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindResult.RecommendNewsListBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_art_name, item.artMediaName);
        // The count is joined to the reading suffix, so 120 shows as "120阅读".
        helper.setText(R.id.tv_click_num, item.dummy_click_num + "阅读");
        // Glide is bound to the row's context, so the load follows that context's lifecycle.
        ImageLoader2.load(Glide.with(helper.itemView.getContext()), item.artThumb)
                .placeholder(R.drawable.no_picture)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_thumb));
        // Only newsid is passed. Unlike the favourites list, no path or web flag goes to the
        // detail screen.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                intent.putExtra("newsid", item.newsid);
                v.getContext().startActivity(intent);
            }
        });
    }
}
