/*
 * BaseQuickAdapter that binds comment items into item_comment_list rows. Each row shows the
 * avatar, loaded through Glide with the host RxFragment using a placeholder and center crop, and
 * the comment text.
 */
package com.evderen.toutiao.adapter;

import android.widget.ImageView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.IRCChatItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

public final class CommentRecyclerAdapter<T extends IRCChatItemBean> extends BaseQuickAdapter {
  private RxFragment fragment;

  @Override protected final void convert(BaseViewHolder helper, Object item) {
    // The class extends a raw BaseQuickAdapter, so items arrive as Object and must be
    // IRCChatItemBean instances for this cast to succeed.
    IRCChatItemBean bean = (IRCChatItemBean) item;
    ImageView imageView = (ImageView) helper.getView(R.id.iv_comment_avatar);
    ImageLoader2.load(Glide.with(fragment), bean.getAvatar())
        .placeholder(R.drawable.ic_no_head_bg)
        .centerCrop()
        .into(imageView);
    helper.setText(R.id.tv_omment, bean.getContent());
  }

  public CommentRecyclerAdapter(RxFragment fragment, List<T> data) {
    super(R.layout.item_comment_list, data);
    this.fragment = fragment;
  }
}
