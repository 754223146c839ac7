/*
 * Groups the carousel entries and one topic entry so that both can fill a single list row.
 */
package com.evderen.toutiao.bean;

import java.util.ArrayList;

/**
 * 新闻列表第一行：顶部轮播图和专题入口
 */
public class TopicBannersPackage {
    public ArrayList<NewsTopListItemBean> piclist;
    public TopicBean topicBean;
}
