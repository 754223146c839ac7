package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.LiveCommentListBean;

import java.util.List;

/**
 * Chat-room comment page: LiveCommentListBean items with lastId and count, all in public fields.
 */
public class CommentRoomListResult extends BaseResult {


    /**
     * count : 999
     */

    public int lastId;
    public int count;
    public List<LiveCommentListBean> list;

}
