package com.evderen.toutiao.event;

/**
 * 展览首页数据到达，展览馆主页可显示首次引导
 */
public class ExhibitionShowGuideEvent {
}
