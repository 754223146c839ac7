package com.evderen.toutiao.listener;

/**
 * 直播评论面板的宿主标记（LiveDetailBottomFragment.detailListener）
 */
public interface CommentListener {
}
