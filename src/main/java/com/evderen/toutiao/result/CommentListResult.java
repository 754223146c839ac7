package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.NewsDetailComment;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of NewsDetailComment items plus a morePage flag. The list lives in a field
 * named list but is reached through getCommentlist and setCommentlist, so the field name and the
 * accessor names differ.
 */
public class CommentListResult extends BaseResult implements Serializable {

    /**
     * morePage : 0
     */

    private int morePage;
    private List<NewsDetailComment> list;

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public List<NewsDetailComment> getCommentlist() {
        return list;
    }

    public void setCommentlist(List<NewsDetailComment> list) {
        this.list = list;
    }

}
