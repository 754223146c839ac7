/*
 * Share payload with public fields plus setters. Only wapurl also has a getter, so the other
 * fields are read directly. Together the fields carry the title, description, image address, share
 * link and site link used when sharing.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfoBean implements Serializable {
    /**
     * title : 分享标题
     * desc : 分享描述
     * img : 分享图片地址
     * wapurl : 分享链接
     * siteurl : 网站链接
     */
    public String title;
    public String desc;
    public String img;
    /**
     * Also available through getWapurl, unlike the other fields.
     */
    public String wapurl;
    public String siteurl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }
}
