package com.evderen.toutiao.bean;

/**
 * 搜索结果条目，字段与 SearchBean 相同
 */
public class SearchListItemBean extends SearchBean {
}
