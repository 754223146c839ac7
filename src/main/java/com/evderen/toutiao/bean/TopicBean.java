/*
 * Serializable topic entry with a public id and title, shown above the news list.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 新闻列表顶部的专题入口
 */
public class TopicBean implements Serializable {
    /**
     * topicid : 12
     * title : 专题标题
     */
    public int topicid;
    public String title;
}
