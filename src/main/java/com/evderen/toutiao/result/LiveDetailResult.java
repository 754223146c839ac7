/*
 * Data for a live-stream detail screen: stream info in baseList, share info, and an initial page
 * of comments with lastId and commentMorePage for paging. It also holds the chat-room id and entry
 * flag, the view permission and whether the stream is collected.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.LiveCommentListBean;
import com.evderen.toutiao.bean.ShareInfoBean;

import java.util.List;

/**
 * 直播正播详情Result
 *
 */

public class LiveDetailResult extends BaseResult {

    public InfoBean baseList;

    public ShareInfoBean shareinfo;
    public List<LiveCommentListBean> commentList;
    public int lastId;
    // 直播间Id
    public String chatRoomId;
    // 1可以进入直播间，不为1，不可以进入直播间
    public int isChatRoom;
    // 查看权限标示: 1 正常有权限查看 2 付费可以查看 0 无权限查看
    public int viewStatus;
    public int iscollected;
    public int commentMorePage;

    /**
     * Stream info as a static nested class with public fields only; unlike many results here, it
     * is not Serializable.
     */
    public static class InfoBean {

        public int id;
        public int userid;
        public String classname;
        public String livename;
        public String context;
        public String livetime;//"livetime": "2015-05-29 09:00:00",
        public String historyurl;
        public String videourl;
        public String livepic;
        public int livestatus; //1,表示直播前的状态
        public int ispause; //是否暂停直播:0直播中，1暂停直播
        public String pauseurl; //暂停直播图片地址
        public int ispersistent; //是否持续直播:1,持续直播状态，0非持续直播状态
        public String persistentmes; //持续直播说明信息
        public int viewcount;// 23000,
    }
}
