package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.ShareInfoBean;

import java.io.Serializable;

public class NewsDetailResult extends BaseResult implements Serializable {

    public String contentWapUrl;
    public int iscollected;

    /**
     * isShowAd is an int flag, not a boolean, and defaults to 0.
     */
    public int isShowAd;
    public int commentnum;
    public ShareInfoBean shareinfo;
}
