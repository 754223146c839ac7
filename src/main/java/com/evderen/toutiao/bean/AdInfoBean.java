/*
 * Serializable holder of one ad's ID, link, picture and title, with no logic.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

public class AdInfoBean implements Serializable {
    public int aid;	//广告ID
    public String link;	//广告链接
    public String pic;	//广告图片
    public String title;	//广告标题
}
