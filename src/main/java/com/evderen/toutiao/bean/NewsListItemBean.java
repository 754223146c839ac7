package com.evderen.toutiao.bean;

/**
 * 新闻列表条目，字段与 NewsBean 相同
 */
public class NewsListItemBean extends NewsBean {
}
