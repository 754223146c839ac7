/*
 * Serializable result holding a page of subscribable article sources in artList, one ArtListBean
 * per source, plus a morePage int.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ArtSubscribeResult extends BaseResult implements Serializable {
    public List<ArtListBean> artList;
    public int morePage;

    public static class ArtListBean implements Serializable {
        public int artIsOrdered;    //是否已订阅0未订阅1已订阅
        public int artid;   //文章ID
        public String headpic; //头像
        public String media_name; //文章名称
        /**
         * Kept as an int here, while FindResult holds the same name as a String.
         */
        public int orderedNumbers; //订阅数
    }
}
