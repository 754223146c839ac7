package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LiveDetails extends BaseResult implements Serializable {
    public BaseListBean baseList;
    public String chatRoomId;
    public List<CommentListBean> commentList;
    public int commentMorePage;
    public int isChatRoom;
    public int lastId;
    public ShareInfoBean shareinfo;


    public int viewStatus;

    /**
     * BaseListBean and CommentListBean are not Serializable. Serializing a LiveDetails with either
     * field set throws NotSerializableException.
     */
    public static class BaseListBean {
        public String classname;
        public String context;
        public String historyurl;
        public int id;
        public int ispause;
        public int ispersistent;
        public String livename;
        public String livepic;
        public int livestatus;
        public String livetime;
        public String pauseurl;
        public String persistentmes;
        public int userid;
        public String videourl;
    }

    public static class CommentListBean {
        /**
         * commentid Int 评论Id uid Int 评论用户Id username String 用户昵称 avatar String 用户头像 content String 评论内容 time Int 评论时间 praisenum Int 点赞数 isPraised int 是否点赞 0未点赞 1已点赞 replynum Int 回复数 canreply Int 是否能回复 0不能1能 noreplyreason String 不能回复原因
         */

        public String avatar;
        public int canreply;
        public int commentid;
        public String content;
        public int isPraised;
        public String noreplyreason;
        public int praisenum;
        public int replynum;
        /**
         * time is an int here, while LiveCommentListBean keeps it as a long and scales it by 1000.
         */
        public int time;
        public int uid;
        public String username;
    }
}
