package com.evderen.toutiao.bean;

/**
 * 热点头部轮播条目，字段与 NewsTopListItemBean 相同
 */
public class NewsListTopBean extends NewsTopListItemBean {
}
