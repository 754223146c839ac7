/*
 * BaseQuickAdapter that binds chat items into item_chat_room rows. Each row gets the sender's
 * avatar, loaded through Glide with the hosting RxFragment, plus the nickname, the time formatted
 * by CommonUtils.formatTime and the message text.
 */
package com.evderen.toutiao.adapter;

import android.widget.ImageView;

import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.IRCChatItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

public final class ChatRoomAdapter<T extends IRCChatItemBean> extends
        BaseQuickAdapter {
  /**
   * Passed to Glide.with, so avatar loads follow this fragment's lifecycle.
   */
  private RxFragment fragment;

  @Override
  protected final void convert(BaseViewHolder holder, Object item) {
    // The superclass is used as a raw type, so items arrive as Object; every element must be an
    // IRCChatItemBean or this cast throws ClassCastException.
    IRCChatItemBean bean = (IRCChatItemBean) item;
    ImageView avatarView = (ImageView) holder.getView(R.id.ivAvatar);
    ImageLoader2
        .load(Glide.with(fragment), bean.getAvatar())
        .placeholder(R.drawable.ic_no_head_bg)
        .centerCrop()
        .into(avatarView);
    holder.setText(R.id.tvNickname, bean.getNickname());
    holder.setText(R.id.tvTime, CommonUtils.formatTime(bean.getTime()));
    holder.setText(R.id.tvComment, bean.getContent());
  }

  public ChatRoomAdapter(RxFragment rxFragment,
      List<T> items) {
    super(R.layout.item_chat_room, items);
    fragment = rxFragment;
  }
}
