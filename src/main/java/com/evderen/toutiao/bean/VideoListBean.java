/*
 * Public-field video row. click_num and episode are strings, and type names the section the video
 * belongs to.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

/**
 * 公开课首页列表的一行视频；type 为所属栏目：1 最新、2 最热、3 推荐
 */
public class VideoListBean implements Serializable {
    public int type;
    public String video_id;
    public String title;
    public String episode;
    public String img;
    public String click_num;
}
