/*
 * Serializable page of live streams. list holds one ListItemBean per stream and morePage is an
 * int. ListItemBean is a static holder, so it serializes without the outer result.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 直播
 */

public class LiveBean extends BaseResult implements Serializable{
    public List<ListItemBean> list;
    public int morePage;

    public static class ListItemBean implements Serializable {
        public String avatar;
        public int classcode;
        public String classname;
        public String context;
        public String historyurl;
        public int id;
        public String livename;
        public String livepic;
        /**
         * No status codes are listed for livestatus in this file.
         */
        public int livestatus;
        /**
         * Kept as a String, unlike the long time on chat items.
         */
        public String livetime;
        public String pushroom;
        public int userid;
        public String username;
        public String videourl;
        public int viewcount;
    }



}
