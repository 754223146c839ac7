/*
 * Serializable page of a news list: newslist items, a piclist of top items, an optional topic, the
 * morePage, count and maxid values, and a serverInfo string. Every field is private, with a plain
 * getter and setter that store and return values as given.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.bean.NewsTopListItemBean;
import com.evderen.toutiao.bean.TopicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListResult extends BaseResult implements Serializable {


    /**
     * morePage : 0
     * count : 12
     * maxid : 2569
     */

    private int morePage;
    private int count;
    private int maxid;
    private List<NewsListItemBean> newslist;

    /**
     * Declared as ArrayList, so setPiclist accepts only an ArrayList, unlike newslist, which takes
     * any List.
     */
    private ArrayList<NewsTopListItemBean> piclist;
    /**
     * A single TopicBean rather than a list; it stays null until set.
     */
    private TopicBean topic;
    /**
     * Plain string from the response, stored and returned unchanged.
     */
    private String serverInfo;

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public ArrayList<NewsTopListItemBean> getPiclist() {
        return piclist;
    }

    public void setPiclist(ArrayList<NewsTopListItemBean> piclist) {
        this.piclist = piclist;
    }

    public List<NewsListItemBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewsListItemBean> newslist) {
        this.newslist = newslist;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxid() {
        return maxid;
    }

    public void setMaxid(int maxid) {
        this.maxid = maxid;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

}
