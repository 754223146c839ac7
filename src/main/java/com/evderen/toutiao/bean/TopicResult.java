/*
 * Full topic detail response. It carries share info, the topic body, a paged list of user
 * viewpoints, professional reviews and related news in one object. The body is an ordered list of
 * Content segments told apart by type. User viewpoints carry counters and praise flags that can be
 * changed in place after the user acts.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情：内容、相关新闻、大家观点、专业点评
 */
public class TopicResult extends BaseResult implements Serializable {
    public ShareInfoBean shareInfo;
    public TopicInfoBean topicInfo;
    public List<UserViewpointsListBean> userViewpointsList;
    public List<ProfessionalViewpointsListBean> professionalViewpointsList;
    public List<RelateNewsListBean> relateNewsList;
    /** 大家观点是否还有下一页 1 有 */
    public int morePage;

    public static class TopicInfoBean implements Serializable {
        public String title;
        /**
         * Ordered body segments; each segment's type says whether to render text, one image or an
         * image group.
         */
        public List<Content> content;
    }

    /**
     * 专题正文的一段
     */
    public static class Content implements Serializable {
        /** 1 文字 2 图片 3 组图 */
        public int type;
        /** 文字内容，图片时为图片地址 */
        public String text;
        public int width;
        public int height;
        /** 组图 */
        public List<ImageAlbumBean> list;
        /** 在全部图片中的序号，客户端填写 */
        public int picIndex;
    }

    /**
     * 大家观点
     */
    public static class UserViewpointsListBean implements Serializable {
        public int pointid;
        public int viewpointid;
        public int ownerid;
        public int newsid;
        public String username;
        public String avatar;
        public String content;
        public String details;
        public String titile;
        /** 发布时间（秒，数字字符串） */
        public String pubtime;
        public int commentnum;
        public int praisenum;
        /** 是否已点赞 0 未点赞 1 已点赞 */
        public int isPraise;
        /** 是否已点赞，同 isPraise */
        public int isPraised;

        /**
         * commentnum and praisenum have setters so the counts shown can be bumped after commenting
         * or liking without fetching the topic again.
         */
        public void setCommentnum(int commentnum) {
            this.commentnum = commentnum;
        }

        public void setPraisenum(int praisenum) {
            this.praisenum = praisenum;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /** 两个点赞标记一起改 */
        public void setIsPraise(int isPraise) {
            // Writes both flags so that isPraise and isPraised never differ after this call; for
            // example setIsPraise(1) leaves both at 1, whichever one other code reads.
            this.isPraise = isPraise;
            this.isPraised = isPraise;
        }
    }

    /**
     * 专业点评
     */
    public static class ProfessionalViewpointsListBean implements Serializable {
        public String title;
        public String author;
        public String content;
    }

    /**
     * 相关新闻
     */
    public static class RelateNewsListBean implements Serializable {
        public int newsid;
        public String title;
        public String source;
    }
}
