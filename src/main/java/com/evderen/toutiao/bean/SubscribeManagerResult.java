/*
 * Paged response listing the accounts the user has subscribed to. Each ArtListBean holds the
 * account id, name, avatar and subscriber count; morePage is the response's next-page flag.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订阅管理：已订阅的艺术号
 */
public class SubscribeManagerResult extends BaseResult implements Serializable {
    public ArrayList<ArtListBean> artList;
    public int morePage;

    public static class ArtListBean implements Serializable {
        public int artid;   //艺术号ID
        public String media_name; //名称
        public String headpic; //头像
        public int orderedNumbers; //订阅数
    }
}
