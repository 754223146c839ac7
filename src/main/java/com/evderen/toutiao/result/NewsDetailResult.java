/*
 * Serializable detail of a news article: web page URL, collected flag, ad flag, comment count and
 * share info, plus the article parts listed below. All fields are public and some also have
 * getters; commentnum is the only one with a setter.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.HtmlContent;
import com.evderen.toutiao.bean.Relationnews;
import com.evderen.toutiao.bean.ShareInfoBean;

import java.io.Serializable;
import java.util.List;

public class NewsDetailResult extends BaseResult implements Serializable {

    public String contentWapUrl;
    public int iscollected;

    public int isShowAd;
    public int commentnum;
    public ShareInfoBean shareinfo;

    // 原生列表显示的新闻：标题、来源、发布时间、网页地址、正文各段和相关新闻
    public String title;
    public String sourcename;
    public String publishtime;
    public String wapurl;
    /**
     * The article body as an ordered list of HtmlContent parts rather than one HTML string.
     */
    public List<HtmlContent> content;
    public List<Relationnews> relationnews;

    public String getTitle() {
        return title;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getWapurl() {
        return wapurl;
    }

    public List<HtmlContent> getContent() {
        return content;
    }

    public List<Relationnews> getRelationnews() {
        return relationnews;
    }

    public int getIscollected() {
        return iscollected;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }
}
