package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.MyCommentListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of comments: a list of MyCommentListItemBean with morePage and count, plus
 * author as a string and avatar as a nested AvatarResult object rather than a plain string. Each
 * private field has a plain getter and setter that store and return the value as given, so the
 * list is shared, not copied.
 */
public class MyCommentListResult extends BaseResult implements Serializable {

    /**
     * morePage : 1
     * count : 1
     */

    private List<MyCommentListItemBean> list;
    private int morePage;
    private int count;
    private String author;
    private AvatarResult avatar;

    public List<MyCommentListItemBean> getList() {
        return list;
    }

    public void setList(List<MyCommentListItemBean> list) {
        this.list = list;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public AvatarResult getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarResult avatar) {
        this.avatar = avatar;
    }

}
