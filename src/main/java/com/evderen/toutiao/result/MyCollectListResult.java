package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.MyCollectListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of collected items: a morePage flag, a count and a newslist of
 * MyCollectListItemBean entries. Each private field has a plain getter and setter that store and
 * return values as given.
 */
public class MyCollectListResult extends BaseResult implements Serializable {


    private int morePage;
    private int count;
    private List<MyCollectListItemBean> newslist;

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MyCollectListItemBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<MyCollectListItemBean> newslist) {
        this.newslist = newslist;
    }

}
