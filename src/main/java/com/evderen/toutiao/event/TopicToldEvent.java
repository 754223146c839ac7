/*
 * Plain holder of a viewpoint's list position and its new comment count.
 */
package com.evderen.toutiao.event;

/**
 * 专题观点下发表评论后发出：position 为观点在列表中的位置，commentnum 为新的评论数
 */
public class TopicToldEvent {
    public int position;
    public int commentnum;
    public boolean isComment;
}
