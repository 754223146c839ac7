/*
 * Event whose public result list carries the exhibition focus items to show as a carousel.
 */
package com.evderen.toutiao.event;

import com.evderen.toutiao.bean.ExhibitionFocusListItemBean;

import java.util.ArrayList;

/**
 * 展览首页返回的焦点图，交给展览馆主页显示轮播
 */
public class ExhibitionMainHotEvent {
    public ArrayList<ExhibitionFocusListItemBean> result;
}
