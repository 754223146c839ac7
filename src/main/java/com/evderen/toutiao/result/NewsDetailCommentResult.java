/*
 * Response for the comments on a news item: reply permission and reason, counts, paging flags and
 * two comment lists. commentInfo holds NewsDetailComment items and list holds
 * NewsDetailCommentListItemBean items. Most fields are public and also have getters and setters;
 * commentInfo has no accessor, and list is private, so it is reachable only through getList and
 * setList.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.NewsDetailComment;
import com.evderen.toutiao.bean.NewsDetailCommentListItemBean;

import java.util.List;

public class NewsDetailCommentResult extends BaseResult {

    /**
     * canreply : 1
     * count : 0
     * morepage : 0
     * isreply : 0
     * replycount : 0
     * noreplyreason :
     */

    public int canreply;
    public int count;
    public List<NewsDetailComment> commentInfo;

    //超过一页，判断是否需要切换到正文，0，默认切换到正文，1，不切换
    public int morepage;

    /**
     * A separate field from morepage, told apart only by letter case; getMorePage reads this one
     * and getMorepage reads the other.
     */
    public int morePage;

    //是否可以回复
    public int isreply;
    /**
     * Kept apart from count, each with its own getter and setter.
     */
    public int replycount;
    //不可以回复的原因
    public String noreplyreason;
    private List<NewsDetailCommentListItemBean> list;

    public int getMorepage() {
        return morepage;
    }

    public void setMorepage(int morepage) {
        this.morepage = morepage;
    }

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

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getIsreply() {
        return isreply;
    }

    public void setIsreply(int isreply) {
        this.isreply = isreply;
    }

    public int getCanreply() {
        return canreply;
    }

    public void setCanreply(int canreply) {
        this.canreply = canreply;
    }

    public String getNoreplyreason() {
        return noreplyreason;
    }

    public void setNoreplyreason(String noreplyreason) {
        this.noreplyreason = noreplyreason;
    }

    public List<NewsDetailCommentListItemBean> getList() {
        return list;
    }

    public void setList(List<NewsDetailCommentListItemBean> list) {
        this.list = list;
    }

}
