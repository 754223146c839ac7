package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 我的专题评论列表
 */
public class MyTopicCommentListResult extends BaseResult implements Serializable {
    public List<ListBean> list;
    public int morePage;

    public static class ListBean implements Serializable {
    }
}
