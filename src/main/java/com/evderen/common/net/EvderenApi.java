/*
 * Builds and dispatches the app's HTTP requests to one remote service. Each public static method
 * turns its arguments into an OkHttp form body (or no body), picks request options, and passes a
 * tag, a URL, the body, the class to read the reply as and the options to the ArtHttpClient
 * instance for the given Context, then returns the Call it gets back unchanged. The URLs are
 * static strings built from one base address when the class loads, and most methods use them
 * directly. Most methods turn the caller object into a string tag through requestTag, so requests
 * made for the same object share a tag. The only state is those static strings, so the methods can
 * be called in any order and from any caller; flows such as sending a code and then verifying it
 * are sequenced by the callers and the server, not here.
 */
package com.evderen.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.evderen.common.net.RequestOptions.CacheMode;
import com.evderen.common.net.RequestOptions.RequestOptionsBuilder;
import com.evderen.common.util.Encryptor;
import com.evderen.common.util.Base64Decoder;
import com.evderen.toutiao.bean.ArtNoDetailsResult;
import com.evderen.toutiao.bean.ArtSubscribeResult;
import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.bean.LiveBean;
import com.evderen.toutiao.bean.LiveDetails;
import com.evderen.toutiao.bean.LiveInitResult;
import com.evderen.toutiao.bean.LiveStatusResult;
import com.evderen.toutiao.bean.LiveStopResult;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.bean.MyTopicCommentListResult;
import com.evderen.toutiao.bean.MyTopicListResult;
import com.evderen.toutiao.bean.SubscribeManagerResult;
import com.evderen.toutiao.bean.TopicDetailsCommentResult;
import com.evderen.toutiao.bean.TopicHistoryResult;
import com.evderen.toutiao.bean.TopicResult;
import com.evderen.toutiao.result.ArtClassicationResult;
import com.evderen.toutiao.result.ArtPraisedResult;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.result.CheckNewDataResult;
import com.evderen.toutiao.result.CheckUpdateResult;
import com.evderen.toutiao.result.CommentListResult;
import com.evderen.toutiao.result.CommentRoomListResult;
import com.evderen.toutiao.result.CooperationSchoolListResult;
import com.evderen.toutiao.result.ExhibitionHomeResult;
import com.evderen.toutiao.result.ExhibitionListResult;
import com.evderen.toutiao.result.ExhibitionScreenResult;
import com.evderen.toutiao.result.ExistUsernameResult;
import com.evderen.toutiao.result.HotKeyWordResult;
import com.evderen.toutiao.result.IMTokenResult;
import com.evderen.toutiao.result.IsRegisteredResult;
import com.evderen.toutiao.result.LaunchListResult;
import com.evderen.toutiao.result.LiveDetailResult;
import com.evderen.toutiao.result.MessageListResult;
import com.evderen.toutiao.result.MyCollectListResult;
import com.evderen.toutiao.result.MyCommentListResult;
import com.evderen.toutiao.result.NewsDetailCommentResult;
import com.evderen.toutiao.result.NewsDetailResult;
import com.evderen.toutiao.result.NewsDetailSoundResult;
import com.evderen.toutiao.result.NewsListResult;
import com.evderen.toutiao.result.NewsSpecialResult;
import com.evderen.toutiao.result.OpenClassListResult;
import com.evderen.toutiao.result.OpenClassScreenResult;
import com.evderen.toutiao.result.OpenClassVideoDetailResult;
import com.evderen.toutiao.result.OpenClassVideoListResult;
import com.evderen.toutiao.result.RankListResult;
import com.evderen.toutiao.result.RegisterResult;
import com.evderen.toutiao.result.SearchOpenClassResult;
import com.evderen.toutiao.result.SearchResult;
import com.evderen.toutiao.result.UpdateAvatarResult;
import com.evderen.toutiao.result.VerifyMobileCodeResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Has only static members and is final, so it cannot be extended. The implicit public constructor
 * still allows instances, but an instance has nothing of its own to use; every request goes
 * through the static methods below.
 */
public final class EvderenApi {

    /**
     * Every URL field below is this base followed by a path with no leading slash, so the base
     * must keep its trailing slash; "app/news/list" is appended directly after it. The URL fields
     * are computed once when the class loads. They are public and not final, so an assignment to
     * one of them elsewhere changes the address for every later call that reads it.
     * The system property evderen.api.base, when set, replaces the default address.
     */
    private static final String apiBaseUrl = System.getProperty("evderen.api.base", "https://service.example/");

    /**
     * Builds the tag string from the caller's runtime class name and its hashCode, joined with an
     * underscore. For example, an object of class com.x.HomeActivity whose hashCode is 1234 gives
     * "com.x.HomeActivity_1234". Two requests made for the same object get the same tag, which is
     * how they can be grouped by the client. A null requester throws NullPointerException at
     * getClass(). Two different objects of the same class share a tag only if their hashCodes are
     * equal.
     */
    public static String requestTag(Object requester) {
        return requester.getClass().getName() + "_" + requester.hashCode();
    }

    //发送短信验证码
    public static String sendMobileCodeUrl = apiBaseUrl + "user/member/sendMobileCode";

    //发送语音验证码
    public static String sendSoundCodeUrl = apiBaseUrl + "user/member/sendSoundCode";

    //短信验证码登录
    public static String mobileLoginUrl = apiBaseUrl + "user/member/mobileLogin";

    //普通登录
    public static String passportLoginUrl = apiBaseUrl + "user/member/passportLogin";

    //检测第三方登录是否第一次登录
    public static String isFirstLoginUrl = apiBaseUrl + "user/member/isFirstLogin";

    //绑定手机号码
    public static String bindMobileUrl = apiBaseUrl + "user/member/bindMobile";

    //第三方 openId 注册
    public static String openIdRegisterUrl = apiBaseUrl + "user/member/openIdRegister";

    //通过手机号找回密码
    public static String findPasswordUrl = apiBaseUrl + "user/member/findPassw";

    //更改用户名
    public static String changeUsernameUrl = apiBaseUrl + "user/member/changeUsername";

    //更改用户pin码
    public static String changePinUrl = apiBaseUrl + "user/member/changepin";

    //设置pin码
    public static String setPinUrl = apiBaseUrl + "user/member/setPin";

    //获取用户资料
    public static String profileUrl = apiBaseUrl + "user/member/profile";

    //更改备注信息
    public static String remarkUrl = apiBaseUrl + "user/member/remark";

    //更新直播状态
    public static String liveStatusUrl = apiBaseUrl + "app/live/status";

    //暂停直播
    public static String livePauseUrl = apiBaseUrl + "app/live/pause";

    //结束直播
    public static String endLiveUrl = apiBaseUrl + "app/live/endLive";

    //直播详情
    public static String liveDetailsUrl = apiBaseUrl + "app/live/liveDetail";

    //初始化直播信息
    public static String initLiveUrl = apiBaseUrl + "app/live/initLive";

    //用户可开直播
    public static String userLiveUrl = apiBaseUrl + "app/live/userLive";

    //直播列表
    public static String liveListUrl = apiBaseUrl + "app/live/liveList";

    //我的直播列表
    public static String myLiveListUrl = apiBaseUrl + "app/live/myLiveList";


    //检查是否已点赞
    public static String checkIsParisedUrl = apiBaseUrl + "app/praise/checkIsParised";

    //推荐艺术作品列表
    public static String recommendArtListUrl = apiBaseUrl + "app/art/recommentList";

    //艺术分类
    public static String artCategoryUrl = apiBaseUrl + "app/art/category";

    //话题历史列表
    public static String topicListUrl = apiBaseUrl + "app/topic/list";

    //开放课堂搜索
    public static String openClassSearchUrl = apiBaseUrl + "app/openClass/search";

    //艺术搜索 - 艺术作品
    public static String artSearchUrl = apiBaseUrl + "app/art/search";

    //艺术作品列表
    public static String artListUrl = apiBaseUrl + "app/art/list";

    //艺术作品详情
    public static String artDetailUrl = apiBaseUrl + "app/art/detail";

    //订阅艺术家
    public static String artOrderAddUrl = apiBaseUrl + "user/artOrder/add";

    //取消订阅艺术家
    public static String artOrderDeleteUrl = apiBaseUrl + "user/artOrder/delete";

    //话题中心
    //话题详情
    public static String topicDetailUrl = apiBaseUrl + "app/topic/detail";

    //发表观点
    public static String addUserViewpointUrl = apiBaseUrl + "app/topic/addUserViewpoint";

    //我的话题列表
    public static String myUserViewpointUrl = apiBaseUrl + "app/topic/myUserViewpoint";

    //我的观点评论列表
    public static String myUserViewpointsCommentListUrl = apiBaseUrl + "app/comment/myUserViewpointsCommentList";

    //删除我发表的观点
    public static String deleteMyUserViewpointUrl = apiBaseUrl + "app/topic/deleteMyUserViewpoint";

    //新闻列表
    public static String newsListUrl = apiBaseUrl + "app/news/list";

    //新闻详情
    public static String newsDetailUrl = apiBaseUrl + "app/news/detail";

    //评论的回复列表
    public static String replyListUrl = apiBaseUrl + "app/comment/replyList";

    //评论列表
    public static String commentListUrl = apiBaseUrl + "app/comment/commentlist";

    //检查版本更新
    public static String checkVersionUrl = apiBaseUrl + "app/check/version";

    //检查新消息
    public static String checkNewMsgUrl = apiBaseUrl + "app/check/newMsg";

    //推送历史
    public static String pushHistoryUrl = apiBaseUrl + "app/pushHistory/index";

    //添加评论的回复
    public static String addReplyUrl = apiBaseUrl + "app/comment/addReply";

    //添加评论
    public static String addCommentUrl = apiBaseUrl + "app/comment/add";

    //意见反馈
    public static String feedbackAddUrl = apiBaseUrl + "app/feedback/add";

    //收藏添加
    public static String collectAddUrl = apiBaseUrl + "user/collect/add";

    //取消收藏
    public static String collectDeleteUrl = apiBaseUrl + "user/collect/delete";

    //我的评论的回复列表
    public static String replyMyCommentListUrl = apiBaseUrl + "app/comment/replyMyCommentList";

    //我的评论列表
    public static String myCommentListUrl = apiBaseUrl + "app/comment/myCommentList";

    //删除评论
    public static String deleteCommentUrl = apiBaseUrl + "app/comment/delete";

    //设置 - 更新推送状态
    public static String updatePushStatusUrl = apiBaseUrl + "app/setting/updatePushStatus";

    //设置 - 更新语音播报声音
    public static String updateVoiceTypeUrl = apiBaseUrl + "app/setting/updateVoiceType";

    //用户注册
    public static String registerUrl = apiBaseUrl + "user/reg/register";

    //校验用户名是否已存在
    public static String existUsernameUrl = apiBaseUrl + "user/reg/existUsername";

    //重置密码
    public static String resetPasswordUrl = apiBaseUrl + "user/reg/resetPassword";

    //login
    public static String loginUrl = apiBaseUrl + "user/reg/login";

    //第三方平台登录
    public static String thirdPlatformsLoginUrl = apiBaseUrl + "user/reg/thirdPlatformsLogin";

    //第三方平台注册 & 登录
    public static String thirdPlatformsRegisterUrl = apiBaseUrl + "user/reg/thirdPlatformsRegister";

    //第三方平台绑定
    public static String thirdPlatformsBindUrl = apiBaseUrl + "user/reg/thirdPlatformsBind";

    //注销
    public static String logoutUrl = apiBaseUrl + "user/member/logout";

    //修改个人头像
    public static String updateHeaderpicUrl = apiBaseUrl + "user/userInfo/updateHeaderpic";

    public static String defaultType = "1";

    //点赞（排行榜）
    public static String addPraiseUrl = apiBaseUrl + "app/praise/add";

    //音频播报新闻专用接口
    public static String soundIndexUrl = apiBaseUrl + "app/sound/index";

    //新闻搜索
    public static String newsSearchUrl = apiBaseUrl + "app/news/search";

    //我的收藏列表
    public static String collectListUrl = apiBaseUrl + "user/collect/list";

    //检查手机号是否已注册
    public static String isRegisteredUrl = apiBaseUrl + "user/reg/isRegistered";

    //注册接口，发送短信验证码
    public static String regSendMobileCodeUrl = apiBaseUrl + "user/reg/sendMobileCode";

    //验证手机号 & 验证码
    public static String verifyMobileCodeUrl = apiBaseUrl + "user/reg/verifyMobileCode";

    //新增不喜欢
    public static String dislikeAddUrl = apiBaseUrl + "user/dislike/add";

    //排行榜
    public static String newsRankingUrl = apiBaseUrl + "app/news_rank/ranking";

    //分享统计记录
    public static String shareAddRecordUrl = apiBaseUrl + "app/share/addRecord";

    //启动页广告
    public static String readLaunchListUrl = apiBaseUrl + "app/ad/readLaunchList";

    //展览筛选条件
    public static String exhibitConditionUrl = apiBaseUrl + "app/exhibit/condition";

    //热门搜索关键字
    public static String hotKeywordUrl = apiBaseUrl + "app/exhibit/hotKeyword";

    //频道管理
    public static String channelListUrl = apiBaseUrl + "app/channel/channelList";

    //频道管理 - 用户保存频道列表
    public static String saveUserChannelUrl = apiBaseUrl + "app/channel/saveUserChannel";

    //微信红包
    public static String sendHongbaoUrl = apiBaseUrl + "app/weixin/sendhongbao";

    //展览首页
    public static String exhibitIndexUrl = apiBaseUrl + "app/exhibit/index";

    //展览筛选列表
    public static String exhibitSearchUrl = apiBaseUrl + "app/exhibit/search";

    //开放课堂首页
    public static String openClassIndexUrl = apiBaseUrl + "app/openClass/index";

    //开放课堂视频列表
    public static String openClassVideoListUrl = apiBaseUrl + "app/openClass/videoList";

    //视频更多列表
    public static String organizationVideoListUrl = apiBaseUrl + "app/openClass/organizationVideoList";

    //开放课堂筛选条件
    public static String openClassListUrl = apiBaseUrl + "app/openClass/openClassList";

    //开放课堂视频详情
    public static String openClassVideoDetailUrl = apiBaseUrl + "app/openClass/videoDetail";

    //开放课堂合作学校列表
    public static String moreOpenClassListUrl = apiBaseUrl + "app/openClass/moreOpenClassList";

    //直播详情
    public static String liveDetailUrl = apiBaseUrl + "app/live/liveDetail";

    //直播评论室聊天列表
    public static String commentRoomListUrl = apiBaseUrl + "app/comment/commentRoomList";

    //IM token
    public static String imTokenUrl = apiBaseUrl + "app/im/getToken";

    //发现页
    public static String findIndexUrl = apiBaseUrl + "app/find/index";

    //我的艺术订阅列表
    public static String artOrderListUrl = apiBaseUrl + "user/artOrder/list";

    //新闻专题详情
    public static String specialDetailUrl = apiBaseUrl + "app/news/specialDetail";

    //默认缓存策略
    private static RequestOptions defaultOptions() {
        // Creates a new builder on each call and sets only the cache mode, to CacheMode.DEFAULT,
        // with no tag. Methods that need a tag or a cache mode chosen by the caller build their
        // own builder instead of calling this.
        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = CacheMode.DEFAULT;
        return requestOptionsBuilder.build();
    }

    //获取新闻列表
    public static Call getNewsList(Object objTag, Context callerContext, int categoryId, int pageId, String serverInfo, int maxId, int cachemode) {

        // Fields are added in the order cid, pageid, maxid, then the optional serverInfo. The ints
        // become decimal strings, so categoryId 3, pageId 1 and maxId 0 send cid=3, pageid=1 and
        // maxid=0.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("cid", String.valueOf(categoryId));
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("maxid", String.valueOf(maxId));
        // TextUtils.isEmpty is true for both null and "", so either value leaves serverInfo out of
        // the body instead of sending an empty field.
        if (!TextUtils.isEmpty(serverInfo)) {
            requestFormBody.add("serverInfo", serverInfo);
        }

        // Unlike most methods here, this one takes the cache mode from the caller and passes it to
        // the builder with no check, so each list load can choose its own caching. No tag is set.
        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = cachemode;
        RequestOptions requestOptions = requestOptionsBuilder.build();

        // The tag comes from requestTag(objTag), and NewsListResult is the type the client is
        // asked to read the reply as. The Call is returned as the client gives it; this method
        // neither starts it nor inspects it.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), newsListUrl, requestFormBody.build(), NewsListResult.class, requestOptions);

        return call;
    }

    //获取新闻详情
    public static Call getNewsDetail(Object objTag, Context callerContext, int newsId) {

        // Sends a single newsid field with the default options. For example, newsId 42 becomes
        // newsid=42.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newsid", String.valueOf(newsId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), newsDetailUrl, requestFormBody.build(), NewsDetailResult.class, requestOptions);

        return call;
    }

    //评论列表总（资讯，话题）
    public static Call getCommentList(Object objTag, Context callerContext, int id, int pageId, int type) {

        // One endpoint serves comment lists for more than one kind of item. The type number is
        // sent next to id and pageid, so the same id with a different type is a different request.
        // All three ints are sent as decimal strings.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("type", String.valueOf(type));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), commentListUrl, requestFormBody.build(), CommentListResult.class, requestOptions);

        return call;
    }

    //新闻评论的回复列表
    public static Call getNewsDetailComments(Object objTag, Context callerContext, int id, int pageId) {

        // Builds exactly the same id and pageid body as getTopicComments below.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        // Posts to replyListUrl. That URL is shared with getTopicComments, so only the reply
        // class, NewsDetailCommentResult, separates the two calls.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), replyListUrl, requestFormBody.build(), NewsDetailCommentResult.class, requestOptions);

        return call;
    }

    //话题评论的回复列表
    public static Call getTopicComments(Object objTag, Context callerContext, int id, int pageId) {

        // Same fields and URL as getNewsDetailComments.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        // The only difference from the news version is that the reply is read as
        // TopicDetailsCommentResult.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), replyListUrl, requestFormBody.build(), TopicDetailsCommentResult.class, requestOptions);

        return call;
    }

    //添加评论的回复（评论详情）
    public static Call addReply(Object objTag, Context callerContext, int id, String content) {

        // id names the comment being replied to and content is the reply text. content is added
        // exactly as given, with no empty check, so an empty string posts an empty reply body
        // field.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("content", content);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), addReplyUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //添加评论
    public static Call addComment(Object objTag, Context callerContext, int id, int type, String content) {
        // Delegates to the six-argument overload with a null tag. The request is built the same
        // way, but its options carry no tag.
        return addComment(objTag, callerContext, id, type, content, null);
    }

    //添加评论，带请求标记
    public static Call addComment(Object objTag, Context callerContext, int id, int type, String content, Object tag) {

        // Fields go in the order id, type, content. This is the same id/type pairing used by
        // getCommentList.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("content", content);
        // Builds the options by hand instead of calling defaultOptions, because the tag has to be
        // set on the builder before build(). The tag may be null, which is what the shorter
        // overload passes.
        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = CacheMode.DEFAULT;
        requestOptionsBuilder.tag = tag;
        RequestOptions requestOptions = requestOptionsBuilder.build();
        // The reply is read only as BaseResult, so the client returns no comment data for the new
        // item.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), addCommentUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //反馈
    public static Call addFeedback(Object objTag, Context callerContext, String content) {

        // The body holds only the feedback text under content. No contact or device fields are
        // added here.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("content", content);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), feedbackAddUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //收藏
    public static Call addCollect(Object objTag, Context callerContext, int resourceId, int resourceType) {

        // resource_id and resource_type together name the collected item, both sent as decimal
        // strings. removeCollect builds an identical body and differs only in its URL.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("resource_id", String.valueOf(resourceId));
        requestFormBody.add("resource_type", String.valueOf(resourceType));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), collectAddUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //取消收藏
    public static Call removeCollect(Object objTag, Context callerContext, int resourceId, int resourceType) {

        // Same two fields as addCollect, so an item is named the same way for removal as for
        // adding.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("resource_id", String.valueOf(resourceId));
        requestFormBody.add("resource_type", String.valueOf(resourceType));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), collectDeleteUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //获取当前用户的评论回复列表
    public static Call getMyReplyComments(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid. getMyComments builds the same body and uses the same
        // MyCommentListResult reply type; the two differ only in their endpoint.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), replyMyCommentListUrl, requestFormBody.build(), MyCommentListResult.class, requestOptions);

        return call;
    }

    //获取我的评论列表
    public static Call getMyComments(Object objTag, Context callerContext, int pageId) {

        // Same body and reply class as getMyReplyComments, posted to myCommentListUrl instead.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), myCommentListUrl, requestFormBody.build(), MyCommentListResult.class, requestOptions);

        return call;
    }

    //删除评论
    public static Call deleteComment(Object objTag, Context callerContext, int id) {

        // Deletes by id alone; the form carries no type, unlike addComment.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), deleteCommentUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //通知推送状态
    public static Call updatePushStatus(Object objTag, Context callerContext, int push) {

        // push is sent as a decimal string exactly as given. No range is enforced here, so any int
        // reaches the server.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("push", String.valueOf(push));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), updatePushStatusUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //语音播报类型
    public static Call updateVoiceType(Object objTag, Context callerContext, int voice) {

        // voice is sent unchecked, the same way push is sent in updatePushStatus.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("voice", String.valueOf(voice));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), updateVoiceTypeUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }


    //搜索新闻列表
    public static Call searchNews(Object objTag, Context callerContext, String key, int pageId) {

        // key is added as given, with no empty check, unlike the optional fields in getNewsList
        // and getExhibitionList. An empty search therefore still sends key with an empty value.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("key", key);
        requestFormBody.add("pageid", String.valueOf(pageId));

        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), newsSearchUrl, requestFormBody.build(), SearchResult.class, requestOptions);

        return call;
    }

    //收藏列表
    public static Call getMyCollects(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid. The list belongs to whoever the client's session identifies, since no
        // user field is sent.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), collectListUrl, requestFormBody.build(), MyCollectListResult.class, requestOptions);

        return call;
    }

    //检查手机号是否注册
    public static Call checkRegistered(Object objTag, Context callerContext, String tel) {

        // tel is sent as passed, with no trimming or format check.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("tel", tel);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), isRegisteredUrl, requestFormBody.build(), IsRegisteredResult.class, requestOptions);

        return call;
    }

    //注册接口，发送短信验证码
    public static Call sendMobileCode(Object objTag, Context callerContext, String tel, String type) {

        // type is a String here, while sendMemberMobileCode and sendSoundCode take an int. This
        // method posts to the registration endpoint under user/reg, not the member one.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("tel", tel);
        requestFormBody.add("type", type);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), regSendMobileCodeUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //验证手机号 & 验证码
    public static Call verifyMobileCode(Object objTag, Context callerContext, String tel, String type, String code) {

        // Sends the same tel and type fields as sendMobileCode, plus code, and reads the reply as
        // VerifyMobileCodeResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("tel", tel);
        requestFormBody.add("type", type);
        requestFormBody.add("code", code);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), verifyMobileCodeUrl, requestFormBody.build(), VerifyMobileCodeResult.class, requestOptions);

        return call;
    }

    //检查版本更新
    public static Call checkUpdate(Object objTag, Context callerContext) {
        // Passes a null tag, which makes checkUpdateWithOptions fall back to defaultOptions.
        return checkUpdateWithOptions(objTag, callerContext, null);
    }

    /**
     * Chooses the options by whether a tag was given. null gets defaultOptions(); any other value
     * gets a new builder with the same DEFAULT cache mode plus that tag, so the two branches
     * differ only in the tag. No form is built, and null is passed as the body.
     */
    public static Call checkUpdateWithOptions(Object objTag, Context callerContext, Object updateTag) {

        RequestOptions requestOptions;

        if (updateTag != null) {
            RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
            requestOptionsBuilder.cacheMode = CacheMode.DEFAULT;
            requestOptionsBuilder.tag = updateTag;
            requestOptions = requestOptionsBuilder.build();
        } else {
            requestOptions = defaultOptions();
        }

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), checkVersionUrl, null, CheckUpdateResult.class, requestOptions);

        return call;
    }

    //注册
    public static Call registerAccount(Object objTag, Context callerContext, String mobile, String smsCode, String password, String userName, String imgUrl) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        // The user name and password are joined with the separator _-=-_ and passed through
        // Encryptor.encrypt to make one acp field. For user name amy and password pw9, the text
        // encrypted is amy_-=-_pw9. Neither value is sent in a field of its own.
        String acp = Encryptor.encrypt(userName + "_-=-_" + password);
        requestFormBody.add("acp", acp);
        // The SMS code goes under code and the number under tel. Both are sent next to acp,
        // outside the encrypted value.
        requestFormBody.add("code", smsCode);
        requestFormBody.add("tel", mobile);
        // img is added with no emptiness check, unlike the optional fields elsewhere that are left
        // out when empty.
        requestFormBody.add("img", imgUrl);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), registerUrl, requestFormBody.build(), RegisterResult.class, requestOptions);

        return call;
    }

    //检查用户名是否存在
    public static Call checkUsernameExists(Object objTag, Context callerContext, String username) {

        // Sends the candidate name under username and reads the reply as ExistUsernameResult. No
        // session or code is attached.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("username", username);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), existUsernameUrl, requestFormBody.build(), ExistUsernameResult.class, requestOptions);

        return call;
    }

    //重置密码
    public static Call resetPassword(Object objTag, Context callerContext, String mobile, String smsCode, String password) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        // Here the acp text joins the mobile number, not a user name, to the new password. For
        // example, 5550100 and pw9 give 5550100_-=-_pw9. No separate tel field is sent, so the
        // number reaches the server only inside acp.
        String acp = Encryptor.encrypt(mobile + "_-=-_" + password);
        requestFormBody.add("acp", acp);
        requestFormBody.add("code", smsCode);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), resetPasswordUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //第三方登录注册
    public static Call registerThirdPlatform(Object objTag, Context callerContext, String ttype, String tuid, String uinfo, String username, String password) {

        // ttype, tuid and uinfo are sent as plain fields. The chosen user name and password go
        // only inside acp, joined with _-=-_ the same way as in registerAccount.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("ttype", ttype);
        requestFormBody.add("tuid", tuid);
        requestFormBody.add("uinfo", uinfo);
        String acp = Encryptor.encrypt(username + "_-=-_" + password);
        requestFormBody.add("acp", acp);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), thirdPlatformsRegisterUrl, requestFormBody.build(), RegisterResult.class, requestOptions);

        return call;
    }

    //第三方平台绑定
    public static Call bindThirdPlatform(Object objTag, Context callerContext, String ttype, String tuid, String username, String password) {

        // Uses the same acp scheme as registerThirdPlatform but sends no uinfo. The reply is still
        // read as RegisterResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("ttype", ttype);
        requestFormBody.add("tuid", tuid);
        String acp = Encryptor.encrypt(username + "_-=-_" + password);
        requestFormBody.add("acp", acp);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), thirdPlatformsBindUrl, requestFormBody.build(), RegisterResult.class, requestOptions);

        return call;
    }

    //登出
    public static Call logout(Object objTag, Context callerContext) {

        // No body is built; null is passed in its place with the default options. The reply is
        // read as BaseResult.
        RequestOptions requestOptions = defaultOptions();
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), logoutUrl, null, BaseResult.class, requestOptions);

        return call;
    }

    //更改头像
    public static Call updateAvatar(Object objTag, Context callerContext, String imgurl) {

        // Sends the new picture address under img, the same field name registerAccount uses. The
        // reply is read as UpdateAvatarResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("img", imgurl);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), updateHeaderpicUrl, requestFormBody.build(), UpdateAvatarResult.class, requestOptions);

        return call;
    }

    //添加点赞（排行榜）
    public static Call addPraise(Object objTag, Context callerContext, int id, int type) {

        // id and type name the item being praised, with the same id/type pairing as
        // checkIsPraised.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("type", String.valueOf(type));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), addPraiseUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    /**
     * The tag is a String and is passed to the client unchanged instead of going through
     * requestTag. A caller that groups requests by tag must therefore keep that exact string.
     */
    public static Call getNewsSound(String objTag, Context callerContext, int newsId) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newsid", String.valueOf(newsId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(objTag, soundIndexUrl, requestFormBody.build(), NewsDetailSoundResult.class, requestOptions);

        return call;
    }

    //不喜欢
    public static Call dislikeArticle(Object objTag, Context callerContext, int id, int type) {

        // id is sent as a decimal string, and the reply is read as BaseResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("type", "1");
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), dislikeAddUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //排行榜
    public static Call getRankingList(Object objTag, Context callerContext, int type, int cachemode) {

        // type selects the ranking sent to newsRankingUrl. As in getNewsList, the cache mode comes
        // from the caller and goes into the builder unchecked, and no tag is set.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = cachemode;
        RequestOptions requestOptions = requestOptionsBuilder.build();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), newsRankingUrl, requestFormBody.build(), RankListResult.class, requestOptions);

        return call;
    }

    //分享
    public static Call recordShare(Object objTag, Context callerContext, int sharetype, int id, int catid) {

        // All three values are sent as decimal strings, in form order. For example, sharetype 2,
        // id 55 and catid 7 encode as sharetype=2&id=55&catid=7.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("sharetype", String.valueOf(sharetype));
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("catid", String.valueOf(catid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), shareAddRecordUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //启动页广告
    public static Call getLaunchList(Object objTag, Context callerContext) {

        // No body is sent, so the reply depends only on the URL and on whatever the client adds
        // itself.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), readLaunchListUrl, null, LaunchListResult.class, requestOptions);

        return call;
    }

    //获取用户频道列表
    public static Call getChannelList(Object objTag, Context callerContext) {

        // No body is sent. saveUserChannels reads its reply as the same ChannelListResult type.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), channelListUrl, null, ChannelListResult.class, requestOptions);

        return call;
    }

    //获取热搜关键词
    public static Call getHotKeywords(Object objTag, Context callerContext) {

        // No body is sent. The reply is read as HotKeyWordResult.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), hotKeywordUrl, null, HotKeyWordResult.class, requestOptions);

        return call;
    }

    //展览筛选条件
    public static Call getExhibitionScreen(Object objTag, Context callerContext) {

        // Fetches the filter options with no body. The reply is read as ExhibitionScreenResult.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), exhibitConditionUrl, null, ExhibitionScreenResult.class, requestOptions);

        return call;
    }

    //新闻专题
    public static Call getSpecialNews(Object objTag, Context callerContext, int newsid, int cid, int fromtype) {

        // newsid, cid and fromtype are each sent as decimal strings, and the reply is read as
        // NewsSpecialResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newsid", String.valueOf(newsid));
        requestFormBody.add("cid", String.valueOf(cid));
        requestFormBody.add("fromtype", String.valueOf(fromtype));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), specialDetailUrl, requestFormBody.build(), NewsSpecialResult.class, requestOptions);

        return call;
    }

    /**
     * channellistIds is one preformatted string, sent under channelidlist. This method does no
     * joining or validation, so the caller decides the format. The reply is read as
     * ChannelListResult, the same type getChannelList uses.
     */
    public static Call saveUserChannels(Object objTag, Context callerContext, String channellistIds) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("channelidlist", channellistIds);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), saveUserChannelUrl, requestFormBody.build(), ChannelListResult.class, requestOptions);

        return call;
    }

    //展览首页
    public static Call getExhibitionHome(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid, and the reply is read as ExhibitionHomeResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), exhibitIndexUrl, requestFormBody.build(), ExhibitionHomeResult.class, requestOptions);

        return call;
    }

    //展览列表
    public static Call getExhibitionList(Object objTag, Context callerContext, int pageId, String keyword, int city, int showtype, int organtype, int type, boolean isReadRecommandShow, int showmodel) {

        // pageid and type are always sent. keyword, showmodel, city, showtype, organtype and the
        // recommend flag are optional. They are added in the order written, so the body order
        // follows the code.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));

        // A null or empty keyword is left out entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(keyword)) {
            requestFormBody.add("keyword", keyword);
        }

        // -1 means "no filter" for showmodel, city, showtype and organtype; each is added only
        // when it differs from -1. For example, pageId 2, an empty keyword, city 10 with the other
        // three at -1, type 0 and the flag false send only pageid=2, city=10 and type=0.
        if (showmodel != -1) {
            requestFormBody.add("showmodel", String.valueOf(showmodel));
        }

        if (city != -1) {
            requestFormBody.add("city", String.valueOf(city));
        }

        if (showtype != -1) {
            requestFormBody.add("showtype", String.valueOf(showtype));
        }

        if (organtype != -1) {
            requestFormBody.add("organtype", String.valueOf(organtype));
        }

        requestFormBody.add("type", String.valueOf(type));

        // The flag is sent as "1" only when it is true. False leaves the field out instead of
        // sending 0.
        if (isReadRecommandShow) {
            requestFormBody.add("isReadRecommandShow", "1");
        }

        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = CacheMode.DEFAULT;
        // The int type is autoboxed into an Integer and set as the options tag, so the list type
        // travels with the request options. Two requests for the same type carry equal tags.
        requestOptionsBuilder.tag = type;
        RequestOptions requestOptions = requestOptionsBuilder.build();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), exhibitSearchUrl, requestFormBody.build(), ExhibitionListResult.class, requestOptions);

        return call;
    }

    //检查新消息
    public static Call checkNewMessages(Object objTag, Context callerContext) {

        RequestOptions requestOptions = defaultOptions();
        // No form body is sent.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), checkNewMsgUrl, null, CheckNewDataResult.class, requestOptions);

        return call;
    }

    //获取推送历史
    public static Call getPushHistory(Object objTag, Context callerContext, int pageId) {
        // Sends only pageid, and the reply is read as MessageListResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), pushHistoryUrl, requestFormBody.build(), MessageListResult.class, requestOptions);

        return call;
    }

    //解码地址后发起请求，解码失败或为空时返回 null
    public static Call requestDecodedUrl(Object objTag, Context callerContext, String url) {
        // call stays null unless a request is actually made, and that null is what the caller gets
        // back.
        Call call = null;
        String decodeUrl = null;
        try {
            // The argument is decoded as Base64 and the bytes are read as UTF-8. The String
            // constructor declares UnsupportedEncodingException even though every Java platform
            // supports UTF-8, so the catch only prints the trace and leaves decodeUrl null. No
            // other exception type is caught here.
            decodeUrl = new String(Base64Decoder.decode(url), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The decoded string is used as the whole URL, not appended to the base. The request sends
        // no body and reads the reply as Object.class.
        if (!TextUtils.isEmpty(decodeUrl)) {
            RequestOptions requestOptions = defaultOptions();

            call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), decodeUrl,
                    null, Object.class, requestOptions);
        }

        return call;
    }

    //获取订阅的艺术家作品列表
    public static Call getSubscribedArticles(Object objTag, Context callerContext, int pageId, String categoryId) {

        // categoryId is a String added as given, while pageId is converted. The reply is read as
        // ArtSubscribeResult, the same type getRecommendArts and searchArticles use.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("categoryId", categoryId);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artListUrl, requestFormBody.build(), ArtSubscribeResult.class, requestOptions);

        return call;
    }

    //发现
    public static Call getFindPage(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid, and the reply is read as FindResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), findIndexUrl, requestFormBody.build(), FindResult.class, requestOptions);

        return call;
    }

    //话题中心
    //话题详情
    public static Call getTopicDetail(Object objTag, Context callerContext, int topicId, int pageId, Object cacheTag) {

        // The field names differ in case, topicId against pageid. Changing either spelling changes
        // what the server receives.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("topicId", String.valueOf(topicId));
        requestFormBody.add("pageid", String.valueOf(pageId));
        // Builds the options by hand so the caller's cacheTag can be attached. The cache mode
        // stays at DEFAULT.
        RequestOptionsBuilder requestOptionsBuilder = new RequestOptionsBuilder();
        requestOptionsBuilder.cacheMode = CacheMode.DEFAULT;
        requestOptionsBuilder.tag = cacheTag;
        RequestOptions requestOptions = requestOptionsBuilder.build();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), topicDetailUrl, requestFormBody.build(), TopicResult.class, requestOptions);

        return call;
    }

    //艺术详情
    public static Call getArticleDetail(Object objTag, Context callerContext, int pageId, int artid) {

        // pageid comes before artid in the body. The reply is read as ArtNoDetailsResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("artid", String.valueOf(artid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artDetailUrl, requestFormBody.build(), ArtNoDetailsResult.class, requestOptions);

        return call;
    }

    //开放课堂首页
    public static Call getOpenClassList(Object objTag, Context callerContext) {

        // No body is sent, and the reply is read as OpenClassListResult.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openClassIndexUrl, null, OpenClassListResult.class, requestOptions);

        return call;
    }

    //开放课堂视频详情
    public static Call getOpenClassVideoDetail(Object objTag, Context callerContext, String videoID) {

        // videoID is a String sent as given, with the capitalised field name kept as written.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("videoID", videoID);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openClassVideoDetailUrl, requestFormBody.build(), OpenClassVideoDetailResult.class, requestOptions);

        return call;
    }

    //开放课堂视频列表
    public static Call getOpenClassVideos(Object objTag, Context callerContext, int type, int pageId) {

        // type and pageid are sent as decimal strings. organizationVideoListUrl returns the same
        // OpenClassVideoListResult type.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openClassVideoListUrl, requestFormBody.build(), OpenClassVideoListResult.class, requestOptions);

        return call;
    }

    //视频合作机构列表中的视频（更多）
    public static Call getOrganizationVideos(Object objTag, Context callerContext, String vid, List<String> vids, int pageId) {

        // A single vid is sent only when it is non-empty.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        if (!TextUtils.isEmpty(vid)) {
            requestFormBody.add("vid", vid);
        }

        // Each list entry is added as its own "vid[]" field, in list order. A null or empty list
        // adds nothing, and vid and vid[] can appear together. For example, ["a","b"] adds vid[]=a
        // and then vid[]=b.
        if (vids != null && vids.size() > 0) {
            for (int i = 0; i < vids.size(); i++) {
                requestFormBody.add("vid[]", vids.get(i));
            }
        }

        // pageid is always added last, after any vid fields.
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        // The reply is read as OpenClassVideoListResult, the same type getOpenClassVideos uses.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), organizationVideoListUrl, requestFormBody.build(), OpenClassVideoListResult.class, requestOptions);

        return call;
    }

    //开放课堂（搜索条件）
    public static Call getOpenClassScreen(Object objTag, Context callerContext) {

        // Posts to openClassListUrl with no body, and the reply is read as OpenClassScreenResult.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openClassListUrl, null, OpenClassScreenResult.class, requestOptions);

        return call;
    }

    //订阅艺术家
    public static Call addArtOrder(Object objTag, Context callerContext, int artId) {

        // Sends artId as a decimal string. deleteArtOrder builds the same body and differs only in
        // its URL.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("artId", String.valueOf(artId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artOrderAddUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //取消订阅艺术家
    public static Call deleteArtOrder(Object objTag, Context callerContext, int artId) {

        // Same artId body as addArtOrder, sent to the delete endpoint.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("artId", String.valueOf(artId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artOrderDeleteUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //合作学校列表
    public static Call getCooperationSchools(Object objTag, Context callerContext, int pageId) {

        // Pages through moreOpenClassListUrl, and the reply is read as
        // CooperationSchoolListResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), moreOpenClassListUrl, requestFormBody.build(), CooperationSchoolListResult.class, requestOptions);

        return call;
    }

    //我的订阅（艺术家）
    public static Call getSubscribeManager(Object objTag, Context callerContext, int pageId) {

        // Pages through artOrderListUrl, and the reply is read as SubscribeManagerResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artOrderListUrl, requestFormBody.build(), SubscribeManagerResult.class, requestOptions);

        return call;
    }

    //话题中心
    //发表观点
    public static Call addTopicViewpoint(Object objTag, Context callerContext, int topicId, String content) {

        // topicId and content are sent as given. The content is not checked for emptiness.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("topicId", String.valueOf(topicId));
        requestFormBody.add("content", content);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), addUserViewpointUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //我的观点
    public static Call getMyTopics(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid to myUserViewpointUrl, and the reply is read as MyTopicListResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), myUserViewpointUrl, requestFormBody.build(), MyTopicListResult.class, requestOptions);

        return call;
    }

    //我的观点评论列表
    public static Call getMyTopicComments(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid, and the reply is read as MyTopicCommentListResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), myUserViewpointsCommentListUrl, requestFormBody.build(), MyTopicCommentListResult.class, requestOptions);

        return call;
    }

    //删除我的观点
    public static Call deleteTopicViewpoint(Object objTag, Context callerContext, int pointId) {

        // Deletes by pointId alone, sent as a decimal string.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pointId", String.valueOf(pointId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), deleteMyUserViewpointUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //广告点击统计
    public static Call addArtAdvertClick(Object objTag, Context callerContext, int aid) {

        // Sends the advert id under aid as a decimal string.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("aid", String.valueOf(aid));
        RequestOptions requestOptions = defaultOptions();

        // The URL is concatenated from the base each time this method runs, not taken from a
        // public field. Reassigning a URL field elsewhere therefore cannot redirect this request.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), apiBaseUrl + "app/ad/addArtAdvertClickNumber", requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //艺术作品分类
    public static Call getArtCategories(Object objTag, Context callerContext) {

        // No body is sent, and the reply is read as ArtClassicationResult.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artCategoryUrl, null, ArtClassicationResult.class, requestOptions);

        return call;
    }

    //推荐艺术作品
    public static Call getRecommendArts(Object objTag, Context callerContext) {

        // No body is sent. The reply uses ArtSubscribeResult, the same type as
        // getSubscribedArticles.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), recommendArtListUrl, null, ArtSubscribeResult.class, requestOptions);

        return call;
    }

    //搜索
    public static Call searchArticles(Object objTag, Context callerContext, String keyword, int pageId) {

        // pageid comes before keyword. The keyword is added without an empty check, unlike the
        // optional keyword in getExhibitionList.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("keyword", keyword);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), artSearchUrl, requestFormBody.build(), ArtSubscribeResult.class, requestOptions);

        return call;
    }

    /**
     * Builds the same pageid and keyword body as searchArticles, but sends it to
     * openClassSearchUrl and reads the reply as SearchOpenClassResult.
     */
    public static Call searchOpenClasses(Object objTag, Context callerContext, String keyword, int pageId) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("keyword", keyword);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openClassSearchUrl, requestFormBody.build(), SearchOpenClassResult.class, requestOptions);

        return call;
    }

    //话题历史列表
    public static Call getTopicHistory(Object objTag, Context callerContext, int pageId) {

        // Pages through topicListUrl, and the reply is read as TopicHistoryResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), topicListUrl, requestFormBody.build(), TopicHistoryResult.class, requestOptions);

        return call;
    }

    //检查是否已点赞
    public static Call checkIsPraised(Object objTag, Context callerContext, int id, int type) {

        // Uses the same id/type pair as addPraise, and the reply is read as ArtPraisedResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        requestFormBody.add("type", String.valueOf(type));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), checkIsParisedUrl, requestFormBody.build(), ArtPraisedResult.class, requestOptions);

        return call;
    }

    //直播
    //获取直播列表
    public static Call getLiveList(Object objTag, Context callerContext, int pageId) {

        // Sends only pageid. getMyLives reads its reply into the same LiveBean type.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), liveListUrl, requestFormBody.build(), LiveBean.class, requestOptions);

        return call;
    }

    //我的直播列表
    public static Call getMyLives(Object objTag, Context callerContext, int pageId, int status) {

        // status is sent next to pageid as a decimal string, and the reply is read as LiveBean.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("pageid", String.valueOf(pageId));
        requestFormBody.add("status", String.valueOf(status));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), myLiveListUrl, requestFormBody.build(), LiveBean.class, requestOptions);

        return call;
    }

    //用户可开直播
    public static Call getUserLives(Object objTag, Context callerContext) {

        // No body is sent. The reply type LiveStatusResult is shared with updateLiveStatus.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), userLiveUrl, null, LiveStatusResult.class, requestOptions);

        return call;
    }

    //更新直播状态
    public static Call updateLiveStatus(Object objTag, Context callerContext, int liveid, int type) {

        // liveid and type are sent as decimal strings, and the reply is read as LiveStatusResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        requestFormBody.add("type", String.valueOf(type));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), liveStatusUrl, requestFormBody.build(), LiveStatusResult.class, requestOptions);

        return call;
    }

    //初始化直播信息
    public static Call initLive(Object objTag, Context callerContext, int liveid) {

        // Sends only liveid, and the reply is read as LiveInitResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), initLiveUrl, requestFormBody.build(), LiveInitResult.class, requestOptions);

        return call;
    }

    //直播详情
    public static Call getLiveDetails(Object objTag, Context callerContext, int liveid) {

        // liveDetailsUrl and liveDetailUrl hold the same path. This method and getLiveDetail
        // therefore reach one endpoint with the same body and differ only in reply class:
        // LiveDetails here, LiveDetailResult there.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), liveDetailsUrl, requestFormBody.build(), LiveDetails.class, requestOptions);

        return call;
    }

    //结束直播
    public static Call endLive(Object objTag, Context callerContext, int liveid) {

        // Sends liveid, and the reply is read only as BaseResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), endLiveUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //直播详情
    public static Call getLiveDetail(Object objTag, Context callerContext, int liveid) {

        // Same body and path as getLiveDetails, but the reply is read as LiveDetailResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), liveDetailUrl, requestFormBody.build(), LiveDetailResult.class, requestOptions);

        return call;
    }

    //暂停直播
    public static Call pauseLive(Object objTag, Context callerContext, int liveid) {

        // Sends liveid, and the reply is read as LiveStopResult, unlike endLive's BaseResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("liveid", String.valueOf(liveid));
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), livePauseUrl, requestFormBody.build(), LiveStopResult.class, requestOptions);

        return call;
    }

    //直播评论室聊天列表
    public static Call getCommentRooms(Object objTag, Context callerContext, int id, int lastId) {

        // id names the live whose comment room is listed, sent as a decimal string.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("id", String.valueOf(id));
        // type is fixed at "12" (a live) for the comment room list; "lid" is the id of the oldest
        // comment already shown (0 for the newest page).
        requestFormBody.add("type", "12");
        requestFormBody.add("lid", String.valueOf(lastId));
        RequestOptions requestOptions = defaultOptions();

        // The reply is read as CommentRoomListResult.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), commentRoomListUrl, requestFormBody.build(), CommentRoomListResult.class, requestOptions);

        return call;
    }

    //获取 IM token
    public static Call getImToken(Object objTag, Context callerContext) {

        RequestOptions requestOptions = defaultOptions();

        // No body is sent. The token request relies on whatever session the client attaches, and
        // the reply is read as IMTokenResult.
        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), imTokenUrl, null, IMTokenResult.class, requestOptions);

        return call;
    }

    //发送短信验证码
    public static Call sendMemberMobileCode(Object objTag, Context callerContext, int type, String tel) {

        // type is an int here, turned into a decimal string, and the request goes to the member
        // endpoint, not the registration one used by sendMobileCode.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("tel", tel);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), sendMobileCodeUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //发送语音验证码
    public static Call sendSoundCode(Object objTag, Context callerContext, int type, String tel) {

        // Same type and tel body as sendMemberMobileCode, but sent to the voice-code endpoint.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("tel", tel);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), sendSoundCodeUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //短信验证码登录
    public static Call loginByMobileCode(Object objTag, Context callerContext, String code, String tel) {

        // code comes before tel in the body. The reply is read as LoginResult, like the other
        // login methods.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("code", code);
        requestFormBody.add("tel", tel);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), mobileLoginUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //普通登录
    public static Call loginByPassport(Object objTag, Context callerContext, String account, String passwd) {

        // account and passwd are sent as two separate form fields, not combined into one acp field
        // as the user/reg methods do.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("account", account);
        requestFormBody.add("passwd", passwd);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), passportLoginUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //检测第三方登录是否第一次登录
    public static Call checkFirstLogin(Object objTag, Context callerContext, int type, String thirdData) {

        // type is sent as a decimal string and thirdData as given. The reply is read as
        // LoginResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("thirdData", thirdData);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), isFirstLoginUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //第三方 openId 注册
    public static Call registerByOpenId(Object objTag, Context callerContext, int type, String thirdData, String mobile, String smsCode) {

        // The SMS code goes under smscode, not the code name used by the user/reg methods. Fields
        // are added as type, thirdData, smscode, mobile.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("thirdData", thirdData);
        requestFormBody.add("smscode", smsCode);
        requestFormBody.add("mobile", mobile);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), openIdRegisterUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //绑定手机号码
    public static Call bindMobile(Object objTag, Context callerContext, String mobile, String smsCode, String uid) {

        // mobile, smscode and uid are all sent as given, and the reply is read as LoginResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("mobile", mobile);
        requestFormBody.add("smscode", smsCode);
        requestFormBody.add("uid", uid);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), bindMobileUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //通过手机号找回密码
    public static Call findPassword(Object objTag, Context callerContext, String mobile, String smsCode, String newPasswd) {

        // The code field here is named code, not smscode. The new password goes up as plain
        // newPasswd.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("mobile", mobile);
        requestFormBody.add("code", smsCode);
        requestFormBody.add("newPasswd", newPasswd);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), findPasswordUrl, requestFormBody.build(), LoginResult.class, requestOptions);

        return call;
    }

    //更改用户名
    public static Call changeUsername(Object objTag, Context callerContext, String newUsername) {

        // Sends only newUsername, and the reply is read as BaseResult.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newUsername", newUsername);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), changeUsernameUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //更改用户pin码
    public static Call changePin(Object objTag, Context callerContext, int type, String newPasswd, String newPasswd2, String oldPasswd, String smsCode, String mobile) {

        // All six fields are added whatever type is. Callers pass a string even for the fields a
        // given type does not use.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newPasswd", newPasswd);
        requestFormBody.add("newPasswd2", newPasswd2);
        requestFormBody.add("oldPasswd", oldPasswd);
        requestFormBody.add("smscode", smsCode);
        requestFormBody.add("type", String.valueOf(type));
        requestFormBody.add("mobile", mobile);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), changePinUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //设置pin码
    public static Call setPin(Object objTag, Context callerContext, String newPasswd, String newPasswd2) {

        // Both entries are sent unchanged, and this method does not compare newPasswd with
        // newPasswd2.
        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("newPasswd", newPasswd);
        requestFormBody.add("newPasswd2", newPasswd2);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), setPinUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //更改备注信息
    public static Call updateRemark(Object objTag, Context callerContext, String remark, String imgurl) {

        FormBody.Builder requestFormBody = new FormBody.Builder();
        requestFormBody.add("code", remark);
        requestFormBody.add("mobile", imgurl);
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), remarkUrl, requestFormBody.build(), BaseResult.class, requestOptions);

        return call;
    }

    //获取用户资料
    public static Call getProfile(Object objTag, Context callerContext) {

        // No body is sent. The reply is read as LoginResult, the same type the login methods use.
        RequestOptions requestOptions = defaultOptions();

        Call call = ArtHttpClient.getInstance(callerContext).request(requestTag(objTag), profileUrl, null, LoginResult.class, requestOptions);

        return call;
    }
}
