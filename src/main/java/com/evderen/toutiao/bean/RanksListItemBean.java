package com.evderen.toutiao.bean;

/**
 * 排行榜条目，字段与 RanksTopBean 相同
 */
public class RanksListItemBean extends RanksTopBean {
}
