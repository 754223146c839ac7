package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.ShareInfoBean;

/**
 * Response for a special news page: a collected flag, a link URL and share info, each a private
 * field with a plain getter and setter.
 */
public class NewsSpecialResult extends BaseResult {

    private int iscollected;
    private String linkurl;
    private ShareInfoBean shareinfo;

    public int getIscollected() {
        return iscollected;
    }

    public void setIscollected(int iscollected) {
        this.iscollected = iscollected;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }
}
