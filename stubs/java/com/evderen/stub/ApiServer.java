// Stand-in for the app's API server (the real one cannot be had): a small real HTTP server that
// speaks the app's protocol. Its state is loaded from stubs/data/api-data.json (system property
// evderen.stub.data), kept in memory and changed by the requests; the file is never written.
// Start: java -cp <gson-2.8.5.jar>:<classes> com.evderen.stub.ApiServer [port]   (default 8077,
// or -Devderen.stub.port=...); tests call ApiServer.startOnce(port). SMS codes go to System.out.
package com.evderen.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    /** JVM-wide "already started" flag: Robolectric loads this class once per sandbox. */
    public static final String RUNNING_PROPERTY = "evderen.stub.running";
    static final int PAGE_SIZE = 10;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final String ACP_KEY = "EvderenToutiao16", ACP_SEPARATOR = "_-=-_";
    static final String[] NEWS_STRINGS = {"title", "url", "img", "sourcename", "statsshow", "statsclick", "headerkey", "headerurl"};
    static final String[] NEWS_INTS = {"id", "type", "newsid", "clicknum", "time", "commentnum", "collectnum", "iscollected",
            "catid", "width", "height", "opentype", "duration"};

    // ---- state (the shape of the data file) ----
    static final class User {
        int uid, collectnum, commentnum, voicetype, qqconnect, wechat, allowEditUsername = 1;
        String username = "", mobile = "", passwd = "", email = "", avatar = "";
        String qqopenid = "", wxopenid = "";           // openid of the bound QQ / WeChat account ("" = none)
        int pushstatus = 1;                            // 1 = receives push notifications, 0 = blocked
        List<JsonObject> collects = new ArrayList<>(); // {resource_id, resource_type, time; title for non-news}, newest last
        List<Integer> dislikes = new ArrayList<>();    // news ids the user marked "not interested"
        List<Integer> artOrders = new ArrayList<>();   // artids of the art accounts the user subscribed to, oldest first
        List<String> praises = new ArrayList<>();      // "type_id" of what the user praised (app/praise/add)
    }

    static final class Channel {
        int cid;
        String name = "";
        int isshow = 1, iscustom = 1, ordernum;        // hidden channels (isshow 0) go to noshowlist
        JsonObject topic;                              // {topicid, title}, optional
        List<JsonObject> banners = new ArrayList<>();  // {newsid, title, img, url, opentype, type}
    }

    static final class Data {
        List<User> users = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        List<JsonObject> news = new ArrayList<>();     // NewsBean keys; catid = channel; paragraphs = the text read aloud, isShowAd 1 = its article page asks for an ad (optional)
        List<JsonObject> feedback = new ArrayList<>(); // {uid (0 = logged out), content}, filled by app/feedback/add
        JsonObject appVersion;                         // newest release: {version, versiondesc, wapurl}
        List<JsonObject> pushMessages = new ArrayList<>(); // PushMessage keys; isRead 0 = unread until a history page shows it to its reader
        JsonObject openClassIndex;                     // OpenClassListResult keys: carousel, liveList (hot, recommend, newest, openClassList are made from the two lists below)
        List<JsonObject> openClassOrgans = new ArrayList<>(); // partners {vid, name, img, school (1 = 院校, 0 = 机构)}; the tab shows the first four
        List<JsonObject> openClasses = new ArrayList<>();     // courses {vid (organ), title, img, pubtime, recommend (1 = 编辑推荐), introUrl, episodes [{video_id, title, img, videoUrl, click_num, comments [{commentid, uid, content, time}]}]}
        List<JsonObject> ads = new ArrayList<>();             // {aid, place ("openClass" = the video page), title, pic, link, clicks}
        List<JsonObject> lives = new ArrayList<>();    // LiveDetailResult.InfoBean keys + chatRoomId, isChatRoom, comments [{commentid, uid, content, time}]
        List<JsonObject> userComments = new ArrayList<>();   // {commentid, uid, newsid, content, time, toid (the comment replied to, 0 = none)}
        List<JsonObject> viewpoints = new ArrayList<>();     // {pointid, uid, topicid, title (of the topic), content, pubtime}
        List<JsonObject> viewpointComments = new ArrayList<>(); // {id, pointid, uid, content, pubtime}
        List<JsonObject> artCategories = new ArrayList<>();  // {id, categoryName}
        List<JsonObject> arts = new ArrayList<>();     // art accounts {artid, media_name, headpic, categoryId, recommend (1 = in 荐号), orderedNumbers; optional media_desc, aid (its ad), articles [{newsid, title, artThumb, dummy_click_num, publishtime}]}
        List<JsonObject> topics = new ArrayList<>();   // {topicid, title, pubtime, content [{type, text, width, height}], shareInfo, relateNewsList, professionalViewpointsList}
        JsonObject find;                               // 发现页: recommendList [{type (2 = art account card, else article card), artid, newsid, title, artThumb, media_desc}], newsList [{newsid, artid, title, artThumb, dummy_click_num, publishtime, isrecommend}]
        List<JsonObject> exhibitions = new ArrayList<>(); // ExhitionListItemBean keys (+ViewCount) + startDate/endDate (yyyy-MM-dd), city, showtype, organtype, showmodel, focus/hot (1 = in the banner / hot list)
        JsonObject exhibitConditions;                  // ExhibitionScreenResult keys: cityList, showModel, showTypeList, organTypeList
        JsonObject exhibitHotKeywords;                 // HotKeyWordResult keys: hotArtist, hotOrgan
    }

    record Code(String value, long expires) {}

    // ---- request plumbing ----
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        String sid, did;                               // did = this device, for what it reads while logged out
        String userAgent = "";                         // the app sends "evderen_toutiao/<versionName>"

        String p(String name) { return params.getOrDefault(name, ""); }

        int i(String name) {
            try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return 0; }
        }
    }

    interface Handler { JsonObject handle(Req r) throws ApiError; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();          // sid -> uid
    private final Map<String, Map<String, Code>> codes = new HashMap<>();   // tel -> type -> code
    private final Map<String, Set<Integer>> readMessages = new HashMap<>(); // "u" + uid or "d" + did -> ids of the push messages read
    private final Data data;

    ApiServer(Data data) {
        this.data = data;
        data.news.forEach(ApiServer::fillNewsDefaults);
        route("user/member/sendMobileCode", r -> sendCode(r.p("tel"), r.p("type"), "sms"));
        route("user/member/sendSoundCode", r -> sendCode(r.p("tel"), r.p("type"), "voice"));
        route("user/member/mobileLogin", this::mobileLogin);
        route("user/member/passportLogin", this::passportLogin);
        route("user/member/profile", r -> loginResult(currentUser(r), 0));
        route("user/member/logout", this::logout);
        route("user/member/changeUsername", this::changeUsername);
        route("user/member/setPin", this::setPin);
        route("user/member/changepin", this::changePin);
        route("user/member/findPassw", this::findPassword);
        route("user/member/bindMobile", this::bindMobile);
        route("user/member/isFirstLogin", this::isFirstLogin);
        route("user/member/openIdRegister", this::openIdRegister);
        route("user/member/remark", this::checkOwnMobile);
        route("user/reg/isRegistered", r -> obj("isRegistered", userByMobile(r.p("tel")) != null ? 1 : 0));
        route("user/reg/sendMobileCode", r -> sendCode(r.p("tel"), r.p("type"), "sms"));
        route("user/reg/verifyMobileCode", r -> { checkCode(r.p("tel"), r.p("type"), r.p("code"), false); return obj("data", 1); });
        route("user/reg/register", this::register);
        route("user/reg/existUsername", r -> obj("data", userByName(r.p("username")) != null ? 1 : 0));
        route("user/reg/resetPassword", this::resetPassword);
        route("app/news/list", this::newsList);
        route("app/news/search", this::searchNews);
        route("app/news_rank/ranking", this::newsRanking);
        route("app/channel/channelList", this::channelList);
        route("app/channel/saveUserChannel", this::saveUserChannels);
        route("user/collect/add", this::addCollect);
        route("user/collect/delete", this::removeCollect);
        route("user/collect/list", this::collectList);
        route("user/userInfo/updateHeaderpic", this::updateAvatar);
        route("app/comment/myCommentList", r -> myComments(r, false));
        route("app/comment/replyMyCommentList", r -> myComments(r, true));
        route("app/comment/delete", this::deleteComment);
        route("app/topic/myUserViewpoint", this::myViewpoints);
        route("app/comment/myUserViewpointsCommentList", this::myViewpointComments);
        route("app/topic/deleteMyUserViewpoint", this::deleteViewpoint);
        route("app/pushHistory/index", this::pushHistory);
        route("user/dislike/add", this::addDislike);
        route("app/live/userLive", this::userLive);
        route("app/live/liveDetail", this::liveDetail);
        route("app/live/liveList", r -> liveList(r, false));
        route("app/live/myLiveList", r -> liveList(r, true));
        route("app/live/initLive", this::initLive);
        route("app/live/pause", this::pauseLive);
        route("app/live/endLive", this::endLive);
        route("app/live/status", this::liveStatus);
        route("app/comment/commentRoomList", this::commentRoomList);
        route("app/im/getToken", this::imToken);
        route("app/comment/add", r -> r.i("type") == 10 ? addViewpointComment(r) : addLiveComment(r));
        route("app/setting/updatePushStatus", this::updatePushStatus);
        route("app/setting/updateVoiceType", this::updateVoiceType);
        route("app/feedback/add", this::addFeedback);
        route("app/check/version", this::checkVersion);
        route("app/art/category", r -> { JsonObject o = new JsonObject(); JsonArray a = new JsonArray(); data.artCategories.forEach(c -> a.add(c.deepCopy())); o.add("categoryList", a); return o; });
        route("app/art/recommentList", r -> artList(r, data.arts.stream().filter(a -> a.has("recommend") && a.get("recommend").getAsInt() == 1).toList()));
        route("app/art/list", r -> artList(r, r.p("categoryId").isEmpty() ? data.arts
                : data.arts.stream().filter(a -> a.get("categoryId").getAsString().equals(r.p("categoryId").trim())).toList()));
        route("app/art/search", r -> artList(r, r.p("keyword").trim().isEmpty() ? List.of()
                : data.arts.stream().filter(a -> a.get("media_name").getAsString().contains(r.p("keyword").trim())).toList()));
        route("user/artOrder/add", r -> artOrder(r, true));
        route("user/artOrder/delete", r -> artOrder(r, false));
        route("user/artOrder/list", this::artOrderList);
        route("app/art/detail", this::artDetail);
        route("app/topic/list", r -> page(data.topics.stream().sorted(Comparator.<JsonObject, String>comparing(t -> t.get("pubtime").getAsString()).reversed()).toList(),
                r, "topicList", this::topicListItem));
        route("app/topic/detail", this::topicDetail);
        route("app/topic/addUserViewpoint", this::addTopicViewpoint);
        route("app/praise/add", this::addPraise);
        route("app/comment/commentlist", this::viewpointCommentList);
        route("app/comment/replyList", this::viewpointReplyList);
        route("app/comment/addReply", this::addViewpointReply);
        route("app/openClass/index", this::openClassIndex);
        route("app/openClass/videoList", r -> page(courses(r.i("type")), r, "list", this::courseItem));
        route("app/openClass/organizationVideoList", this::organizationVideos);
        route("app/openClass/openClassList", r -> { JsonObject o = new JsonObject(); o.add("organization", organs(0)); o.add("school", organs(1)); return o; });
        route("app/openClass/moreOpenClassList", r -> page(data.openClassOrgans, r, "list", this::partnerItem));
        route("app/openClass/search", this::searchOpenClasses);
        route("app/openClass/videoDetail", this::openClassVideoDetail);
        route("app/ad/addArtAdvertClickNumber", this::addAdClick);
        // 公开课视频（type 9）的评论和收藏，其余类型交给原来的处理
        Handler commentAdd = routes.get("app/comment/add"), commentList = routes.get("app/comment/commentlist"), collectAdd = routes.get("user/collect/add");
        route("app/comment/add", r -> r.i("type") == 9 ? addVideoComment(r) : commentAdd.handle(r));
        route("app/comment/commentlist", r -> r.i("type") == 9 ? videoCommentList(r) : commentList.handle(r));
        route("user/collect/add", r -> { JsonObject o = collectAdd.handle(r); if (r.i("resource_type") == 9) describeVideoCollect(currentUser(r), r.i("resource_id")); return o; });
        route("app/find/index", this::findIndex);
        route("app/exhibit/index", this::exhibitIndex);
        route("app/exhibit/search", this::exhibitSearch);
        route("app/exhibit/condition", r -> data.exhibitConditions.deepCopy());
        route("app/exhibit/hotKeyword", r -> data.exhibitHotKeywords.deepCopy());
        route("app/check/newMsg", r -> { Set<Integer> read = readBy(r, false); return obj("pushMsgNewDataNum", (int) data.pushMessages.stream().filter(m -> !isRead(m, read)).count()); });
        newsRoutes();
        // 艺术号的文章（发现页 newsList、arts 的 articles）不在 news 里：文章页照样打开
        Handler newsDetail = routes.get("app/news/detail");
        route("app/news/detail", r -> newsById(r.i("newsid")) != null || artArticle(r.i("newsid")) == null ? newsDetail.handle(r) : artArticleDetail(r));
    }

    /** 文章页、专题页和新闻（type 1）评论；评论接口与话题、直播、视频共用：先认出新闻评论（replyList 不带 type，按评论 id 查） */
    private void newsRoutes() {
        route("app/news/detail", this::newsDetail);
        route("app/praise/checkIsParised", r -> { User me = sessionUser(r); return obj("isPraised", me != null && me.praises.contains(r.i("type") + "_" + r.i("id")) ? 1 : 0); });
        route("app/sound/index", this::newsSound);
        route("app/news/specialDetail", this::specialDetail);
        Handler list = routes.get("app/comment/commentlist"), add = routes.get("app/comment/add"), replies = routes.get("app/comment/replyList"),
                reply = routes.get("app/comment/addReply"), praise = routes.get("app/praise/add");
        route("app/comment/commentlist", r -> r.i("type") == 1 ? newsCommentList(r) : list.handle(r));
        route("app/comment/add", r -> r.i("type") == 1 ? addNewsComment(r, null) : add.handle(r));
        route("app/comment/replyList", r -> commentById(r.i("id")) != null ? newsReplyList(r) : replies.handle(r));
        route("app/comment/addReply", r -> commentById(r.i("id")) != null ? addNewsComment(r, commentById(r.i("id"))) : reply.handle(r));
        route("app/praise/add", r -> {
            JsonObject o = praise.handle(r), c = r.i("type") == 5 ? commentById(r.i("id")) : null;
            if (c != null) c.addProperty("praisenum", (c.has("praisenum") ? c.get("praisenum").getAsInt() : 0) + 1);
            return o;
        });
    }

    private JsonObject newsOrError(int newsid) throws ApiError {
        JsonObject n = newsById(newsid);
        if (n == null) throw new ApiError(1, "新闻不存在");
        return n;
    }

    private JsonObject shareInfo(JsonObject n, String wapurl) {
        JsonObject share = obj2("title", n.get("title").getAsString(), "desc", n.get("sourcename").getAsString());
        share.addProperty("img", n.get("img").getAsString());
        share.addProperty("wapurl", wapurl);
        share.addProperty("siteurl", wapurl);
        return share;
    }

    /** NewsDetailResult: the article page's address, my collect state (type 1), its comment count and share info. */
    private JsonObject newsDetail(Req r) throws ApiError {
        JsonObject n = newsOrError(r.i("newsid"));
        User me = sessionUser(r);
        // The article address is built from the newsid on a fixed host that this server does not
        // answer for, so nothing here serves that page.
        String wapurl = "https://service.example/news/" + n.get("newsid").getAsInt() + ".html";
        JsonObject o = new JsonObject();
        o.addProperty("contentWapUrl", wapurl);
        o.addProperty("iscollected", me != null && collectIndex(me, n.get("newsid").getAsInt(), 1) >= 0 ? 1 : 0);
        o.addProperty("isShowAd", n.has("isShowAd") ? n.get("isShowAd").getAsInt() : 0);
        o.addProperty("commentnum", (int) data.userComments.stream().filter(c -> c.get("newsid").getAsInt() == n.get("newsid").getAsInt() && c.get("toid").getAsInt() == 0).count());
        o.add("shareinfo", shareInfo(n, wapurl));
        addNativeNewsDetail(o, n, wapurl);
        return o;
    }

    /** The native article list's fields of NewsDetailResult: title, sourcename, publishtime, wapurl, content
     *  (the picture, then the paragraphs as text) and relationnews (the three newest other news of its channel). */
    private void addNativeNewsDetail(JsonObject o, JsonObject n, String wapurl) {
        o.add("title", n.get("title"));
        o.add("sourcename", n.get("sourcename"));
        o.addProperty("publishtime", java.time.LocalDateTime.ofEpochSecond(n.get("time").getAsLong(), 0, java.time.ZoneOffset.ofHours(8))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        o.addProperty("wapurl", wapurl);
        JsonArray content = new JsonArray(), related = new JsonArray();
        if (!n.get("img").getAsString().isEmpty()) content.add(obj2("type", "img", "value", n.get("img").getAsString()));
        if (n.has("paragraphs")) n.getAsJsonArray("paragraphs").forEach(p -> content.add(obj2("type", "txt", "value", p.getAsString())));
        data.news.stream().filter(x -> x.get("catid").getAsInt() == n.get("catid").getAsInt() && x.get("newsid").getAsInt() != n.get("newsid").getAsInt())
                .sorted(Comparator.<JsonObject>comparingInt(x -> x.get("time").getAsInt()).reversed()).limit(3).forEach(x -> {
                    JsonObject item = obj2("title", x.get("title").getAsString(), "sourcename", x.get("sourcename").getAsString());
                    for (String k : new String[]{"newsid", "opentype"}) item.add(k, x.get(k));
                    item.add("url", x.get("url"));
                    item.addProperty("cid", x.get("catid").getAsString());
                    related.add(item);
                });
        o.add("content", content);
        o.add("relationnews", related);
    }

    /** NewsDetailSoundResult: the paragraphs read aloud, the title first. */
    private JsonObject newsSound(Req r) throws ApiError {
        JsonObject n = newsOrError(r.i("newsid"));
        JsonArray list = new JsonArray();
        list.add(n.get("title").getAsString());
        if (n.has("paragraphs")) list.addAll(n.getAsJsonArray("paragraphs"));
        JsonObject o = new JsonObject();
        o.add("datalist", list);
        return o;
    }

    /** NewsSpecialResult: the special's page, my collect state (type 8) and share info. */
    private JsonObject specialDetail(Req r) throws ApiError {
        JsonObject n = newsOrError(r.i("newsid"));
        User me = sessionUser(r);
        String link = "https://service.example/special/" + n.get("newsid").getAsInt() + ".html";
        JsonObject o = new JsonObject();
        o.addProperty("iscollected", me != null && collectIndex(me, n.get("newsid").getAsInt(), 8) >= 0 ? 1 : 0);
        o.addProperty("linkurl", link);
        o.add("shareinfo", shareInfo(n, link));
        return o;
    }

    /** NewsDetailComment keys of a news comment as I (me, may be null) see it. */
    private JsonObject newsCommentItem(JsonObject c, User me) {
        int id = c.get("commentid").getAsInt();
        User author = userById(c.get("uid").getAsInt());
        List<JsonObject> replies = data.userComments.stream().filter(x -> x.get("toid").getAsInt() == id).toList();
        JsonObject item = obj("comentid", id);
        item.addProperty("username", author != null ? author.username : "");
        item.addProperty("avatar", author != null ? author.avatar : "");
        item.add("content", c.get("content"));
        item.addProperty("time", c.get("time").getAsString());
        item.addProperty("praisenum", c.has("praisenum") ? c.get("praisenum").getAsInt() : 0);
        item.addProperty("isPraised", me != null && me.praises.contains("5_" + id) ? 1 : 0);
        item.addProperty("replynum", replies.size());
        item.addProperty("isreply", me != null && replies.stream().anyMatch(x -> x.get("uid").getAsInt() == me.uid) ? 1 : 0);
        boolean own = me != null && me.uid == c.get("uid").getAsInt();
        item.addProperty("canreply", own ? 0 : 1);
        item.addProperty("noreplyreason", own ? "不能回复自己的评论" : "");
        return item;
    }

    /** CommentListResult: the comments on a news item (id), newest first. */
    private JsonObject newsCommentList(Req r) {
        User me = sessionUser(r);
        List<JsonObject> items = data.userComments.stream().filter(c -> c.get("newsid").getAsInt() == r.i("id") && c.get("toid").getAsInt() == 0)
                .sorted(Comparator.<JsonObject>comparingInt(c -> c.get("commentid").getAsInt()).reversed()).toList();
        return page(items, r, "list", c -> newsCommentItem(c, me));
    }

    /** NewsDetailCommentResult: a news comment (id) as commentInfo and its replies, oldest first. */
    private JsonObject newsReplyList(Req r) {
        JsonObject to = commentById(r.i("id"));
        User me = sessionUser(r), toUser = userById(to.get("uid").getAsInt());
        List<JsonObject> replies = data.userComments.stream().filter(x -> x.get("toid").getAsInt() == r.i("id")).toList();
        JsonObject o = page(replies, r, "list", c -> {
            User author = userById(c.get("uid").getAsInt());
            JsonObject item = obj("replyid", c.get("commentid").getAsInt());
            item.add("content", c.get("content"));
            item.addProperty("fromauthor", author != null ? author.username : "");
            item.addProperty("fromuid", c.get("uid").getAsInt());
            item.addProperty("toauthor", toUser != null ? toUser.username : "");
            item.addProperty("touid", to.get("uid").getAsInt());
            item.add("time", c.get("time"));
            return item;
        });
        JsonObject info = newsCommentItem(to, me);
        JsonArray infos = new JsonArray();
        infos.add(info);
        o.add("commentInfo", infos);
        o.addProperty("replycount", replies.size());
        o.add("isreply", info.get("isreply"));
        o.add("canreply", info.get("canreply"));
        o.add("noreplyreason", info.get("noreplyreason"));
        return o;
    }

    /** Comments on a news item (id), or replies to a news comment (to); one's own comment takes no reply. */
    private JsonObject addNewsComment(Req r, JsonObject to) throws ApiError {
        User u = currentUser(r);
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new ApiError(1, "内容不能为空");
        if (to != null && to.get("uid").getAsInt() == u.uid) throw new ApiError(1, "不能回复自己的评论");
        JsonObject n = newsOrError(to != null ? to.get("newsid").getAsInt() : r.i("id"));
        JsonObject c = obj("commentid", data.userComments.stream().mapToInt(x -> x.get("commentid").getAsInt()).max().orElse(800) + 1);
        c.addProperty("uid", u.uid);
        c.add("newsid", n.get("newsid"));
        c.addProperty("content", content);
        c.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        c.addProperty("toid", to != null ? to.get("commentid").getAsInt() : 0);
        data.userComments.add(c);
        u.commentnum++;
        if (to == null) n.addProperty("commentnum", n.get("commentnum").getAsInt() + 1);
        return new JsonObject();
    }

    /** Adds or replaces the handler of a path (no leading slash), e.g. "app/news/list". */
    public void route(String path, Handler handler) { routes.put(path, handler); }

    // ---- user endpoints ----
    private JsonObject sendCode(String tel, String type, String channel) throws ApiError {
        if (!tel.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.computeIfAbsent(tel, k -> new HashMap<>()).put(type, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        // No message reaches the phone here: the code is only printed and copied into the system
        // property below, and the channel argument ("sms" or "voice") only changes the printed
        // tag.
        System.out.println("[" + channel + "] " + tel + " code " + code);
        System.setProperty("evderen.stub.sms." + tel, code);  // JVM-wide outbox, readable from any test sandbox
        return new JsonObject();
    }

    /** Checks a code sent to tel (for that type, or any type when type is null); consume removes it. */
    private void checkCode(String tel, String type, String code, boolean consume) throws ApiError {
        if (code.isEmpty()) throw new ApiError(1, "请输入验证码");
        Map<String, Code> sent = codes.getOrDefault(tel, Map.of());
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Code> e : sent.entrySet()) {
            if ((type == null || type.equals(e.getKey())) && e.getValue().value().equals(code) && e.getValue().expires() > now) {
                if (consume) sent.remove(e.getKey());
                return;
            }
        }
        throw new ApiError(1, "验证码错误或已过期");
    }

    private JsonObject mobileLogin(Req r) throws ApiError {
        String tel = r.p("tel");
        checkCode(tel, null, r.p("code"), true);
        User u = userByMobile(tel);
        boolean created = u == null;
        if (created) {
            u = newUser("用户" + tel.substring(Math.max(0, tel.length() - 4)), "");
            u.mobile = tel;
        }
        login(r, u);
        return loginResult(u, created ? 1 : 0);
    }

    private JsonObject passportLogin(Req r) throws ApiError {
        String account = r.p("account").trim(), passwd = r.p("passwd");
        User u = account.isEmpty() ? null : userByName(account);
        if (u == null && !account.isEmpty()) u = userByMobile(account);
        if (u == null || u.passwd.isEmpty() || !u.passwd.equals(passwd)) throw new ApiError(1, "用户名或密码错误");
        login(r, u);
        return loginResult(u, 0);
    }

    private JsonObject logout(Req r) {
        if (r.sid != null) sessions.remove(r.sid);
        r.setCookies.add("sid=; Path=/; Max-Age=0");
        return new JsonObject();
    }

    private JsonObject changeUsername(Req r) throws ApiError {
        User u = currentUser(r);
        String name = r.p("newUsername").trim();
        if (name.isEmpty()) throw new ApiError(1, "用户名不能为空");
        User other = userByName(name);
        if (other != null && other != u) throw new ApiError(1, "用户名已存在");
        if (u.allowEditUsername == 0) throw new ApiError(1, "用户名只允许修改一次");
        u.username = name;
        u.allowEditUsername = 0;
        return new JsonObject();
    }

    private JsonObject setPin(Req r) throws ApiError {
        User u = currentUser(r);
        u.passwd = newPassword(r);
        return new JsonObject();
    }

    private JsonObject changePin(Req r) throws ApiError {
        User u = currentUser(r);
        String passwd = newPassword(r);
        if ("1".equals(r.p("type").trim())) {
            if (!u.passwd.equals(r.p("oldPasswd"))) throw new ApiError(1, "原密码错误");
        } else {
            String mobile = r.p("mobile").isEmpty() ? u.mobile : r.p("mobile");
            if (u.mobile.isEmpty() || !u.mobile.equals(mobile)) throw new ApiError(1, "手机号与当前账号不符");
            checkCode(mobile, null, r.p("smscode"), true);
        }
        u.passwd = passwd;
        return new JsonObject();
    }

    private JsonObject findPassword(Req r) throws ApiError {
        User u = registeredMobile(r.p("mobile"));
        if (r.p("newPasswd").isEmpty()) throw new ApiError(1, "密码不能为空");
        checkCode(u.mobile, null, r.p("code"), false);  // kept: the app logs in with it right after
        u.passwd = r.p("newPasswd");
        login(r, u);
        return loginResult(u, 0);
    }

    /** loginType 1 = bound; 2 = the phone belongs to another account (its reply, code kept for logging in with it). */
    private JsonObject bindMobile(Req r) throws ApiError {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = userById(uid != null ? uid : r.i("uid"));
        if (u == null) throw new ApiError(401, "请先登录");
        String mobile = r.p("mobile");
        User owner = userByMobile(mobile);
        if (owner != null && owner != u) return phoneTaken(mobile, r.p("smscode"), owner);
        checkCode(mobile, null, r.p("smscode"), true);
        u.mobile = mobile;
        login(r, u);
        JsonObject o = loginResult(u, 0);
        o.addProperty("loginType", 1);
        return o;
    }

    private JsonObject phoneTaken(String mobile, String code, User owner) throws ApiError {
        checkCode(mobile, null, code, false);
        JsonObject o = loginResult(owner, 0);
        o.addProperty("loginType", 2);
        o.addProperty("isMobile", 0);
        o.addProperty("tel", "");                      // no service line of its own: the app dials its default
        o.addProperty("msg", "该手机号已被其他账号绑定");
        return o;
    }

    /** type 1 = QQ, 2 = WeChat; thirdData is the platform's user JSON with its openid. */
    private String openid(Req r) throws ApiError {
        try {
            String id = gson.fromJson(r.p("thirdData"), JsonObject.class).get("openid").getAsString();
            if (!id.isEmpty() && (r.i("type") == 1 || r.i("type") == 2)) return id;
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new ApiError(1, "第三方登录信息有误");
    }

    private User userByOpenid(int type, String openid) {
        return data.users.stream().filter(u -> openid.equals(type == 1 ? u.qqopenid : u.wxopenid)).findFirst().orElse(null);
    }

    /** A known openid logs in (isfirst 0); an unknown one is a first login (isfirst 1) that registers by binding a phone. */
    private JsonObject isFirstLogin(Req r) throws ApiError {
        User u = userByOpenid(r.i("type"), openid(r));
        if (u == null) {
            JsonObject o = obj("isfirst", 1);
            o.addProperty("isMobile", 0);
            return o;
        }
        login(r, u);
        return loginResult(u, 0);
    }

    /** Registers a first third-party login with a phone; a phone already in use answers loginType 2. */
    private JsonObject openIdRegister(Req r) throws ApiError {
        int type = r.i("type");
        String openid = openid(r), mobile = r.p("mobile");
        if (userByOpenid(type, openid) != null) throw new ApiError(1, "该账号已注册");
        User owner = userByMobile(mobile);
        if (owner != null) return phoneTaken(mobile, r.p("smscode"), owner);
        checkCode(mobile, null, r.p("smscode"), true);
        JsonObject info = gson.fromJson(r.p("thirdData"), JsonObject.class);
        String nick = info.has("nickname") ? info.get("nickname").getAsString() : "";
        User u = newUser(nick.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick, "");
        u.mobile = mobile;
        if (type == 1) { u.qqopenid = openid; u.qqconnect = 1; } else { u.wxopenid = openid; u.wechat = 1; }
        login(r, u);
        return loginResult(u, 1);
    }

    /** The phone check before changing phone or password: the code sent to the logged-in user's own phone (not used up). */
    private JsonObject checkOwnMobile(Req r) throws ApiError {
        User u = currentUser(r);
        if (u.mobile.isEmpty() || !u.mobile.equals(r.p("mobile"))) throw new ApiError(1, "手机号与当前账号不符");
        checkCode(u.mobile, null, r.p("code"), false);
        return new JsonObject();
    }

    private JsonObject register(Req r) throws ApiError {
        String[] acp = decodeAcp(r.p("acp"));
        String username = acp[0].trim(), passwd = acp[1], tel = r.p("tel");
        if (username.isEmpty() || passwd.isEmpty()) throw new ApiError(1, "用户名和密码不能为空");
        if (userByName(username) != null) throw new ApiError(1, "用户名已存在");
        if (userByMobile(tel) != null) throw new ApiError(1, "该手机号已注册");
        checkCode(tel, null, r.p("code"), true);
        User u = newUser(username, passwd);
        u.mobile = tel;
        if (!r.p("img").isEmpty()) storeAvatar(u, r.p("img"));
        login(r, u);
        JsonObject o = new JsonObject();  // RegisterResult: every value is a string
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("username", u.username);
        o.addProperty("collectnum", String.valueOf(u.collectnum));
        o.addProperty("commentnum", String.valueOf(u.commentnum));
        o.addProperty("voicetype", String.valueOf(u.voicetype));
        o.add("avatar", avatar(u));
        return o;
    }

    private JsonObject resetPassword(Req r) throws ApiError {
        String[] acp = decodeAcp(r.p("acp"));
        User u = registeredMobile(acp[0].trim());
        if (acp[1].isEmpty()) throw new ApiError(1, "密码不能为空");
        checkCode(u.mobile, null, r.p("code"), true);
        u.passwd = acp[1];
        return new JsonObject();
    }

    // ---- news ----
    private JsonObject newsList(Req r) {
        int cid = r.i("cid"), page = Math.max(1, r.i("pageid"));
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = uid == null ? null : userById(uid);
        List<JsonObject> items = data.news.stream().filter(n -> n.get("catid").getAsInt() == cid
                        && (u == null || !u.dislikes.contains(n.get("newsid").getAsInt())))
                .sorted(Comparator.<JsonObject>comparingInt(n -> n.get("time").getAsInt())
                        .thenComparingInt(n -> n.get("newsid").getAsInt()).reversed())
                .toList();
        int from = Math.min((page - 1) * PAGE_SIZE, items.size()), to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        for (JsonObject n : items.subList(from, to)) {
            JsonObject item = n.deepCopy();
            if (u != null) item.addProperty("iscollected", collectIndex(u, n.get("newsid").getAsInt(), 1) >= 0 ? 1 : 0);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("morePage", to < items.size() ? 1 : 0);
        o.addProperty("count", to - from);
        o.addProperty("maxid", items.stream().mapToInt(n -> n.get("newsid").getAsInt()).max().orElse(0));
        o.add("newslist", list);
        Channel channel = data.channels.stream().filter(c -> c.cid == cid).findFirst().orElse(null);
        if (page == 1) {
            JsonArray banners = new JsonArray();
            if (channel != null) channel.banners.forEach(banners::add);
            o.add("piclist", banners);
            if (channel != null && channel.topic != null) o.add("topic", channel.topic);
        }
        // serverInfo is not computed here: whatever the request sent is echoed back, and an empty
        // string is echoed when it sent none.
        o.addProperty("serverInfo", r.p("serverInfo"));
        return o;
    }

    /** SearchResult: news whose title holds key (any case), newest first; count = all matches, keycolor marks the key in titles. */
    private JsonObject searchNews(Req r) {
        String key = r.p("key").trim().toLowerCase();
        List<JsonObject> found = key.isEmpty() ? List.of() : data.news.stream()
                .filter(n -> n.get("title").getAsString().toLowerCase().contains(key))
                .sorted(Comparator.<JsonObject>comparingInt(n -> n.get("time").getAsInt()).reversed()).toList();
        JsonObject o = page(found, r, "newslist", JsonObject::deepCopy);
        o.addProperty("count", found.size());
        o.addProperty("keycolor", "#e53935");
        return o;
    }

    /** RankListResult: the PAGE_SIZE most clicked news of the last day (type 1), week (2) or month (3) before the newest item. */
    private JsonObject newsRanking(Req r) throws ApiError {
        int days = switch (r.i("type")) { case 1 -> 1; case 2 -> 7; case 3 -> 30; default -> throw new ApiError(1, "参数错误"); };
        int newest = data.news.stream().mapToInt(n -> n.get("time").getAsInt()).max().orElse(0);
        List<JsonObject> ranked = data.news.stream().filter(n -> newest - n.get("time").getAsInt() < days * 86400)
                .sorted(Comparator.<JsonObject>comparingInt(n -> n.get("clicknum").getAsInt()).reversed()).limit(PAGE_SIZE).toList();
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject n = ranked.get(i), item = new JsonObject();
            for (String k : new String[]{"newsid", "time", "opentype"}) item.addProperty(k, n.get(k).getAsInt());
            for (String k : new String[]{"title", "sourcename", "url"}) item.addProperty(k, n.get(k).getAsString());
            item.addProperty("index", i);
            item.addProperty("rank", i + 1);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- app ----
    /** Offers the newest release (wapurl) only to an app whose version (from its User-Agent) is older. */
    private JsonObject checkVersion(Req r) {
        String ua = r.userAgent, mark = "evderen_toutiao/";
        String clientVersion = ua.contains(mark) ? ua.substring(ua.indexOf(mark) + mark.length()).split("\\s")[0] : "";
        JsonObject o = new JsonObject();
        String version = data.appVersion.get("version").getAsString();
        boolean newer = compareVersions(version, clientVersion) > 0;
        o.addProperty("version", version);
        o.addProperty("versiondesc", data.appVersion.get("versiondesc").getAsString());
        o.addProperty("wapurl", newer ? data.appVersion.get("wapurl").getAsString() : "");
        o.addProperty("msg", newer ? "发现新版本" : "当前已是最新版本");
        return o;
    }

    /** "1.10" > "1.9" > "1" (missing or non-numeric parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try { return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0; } catch (NumberFormatException e) { return 0; }
    }

    // ---- user center ----
    /** status 1 when the logged-in user hosts any live (the app then shows "my lives"), else 0; ispause 1 when one of them is paused. */
    private JsonObject userLive(Req r) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> mine = data.lives.stream().filter(l -> l.get("userid").getAsInt() == u.uid).toList();
        JsonObject o = obj("status", mine.isEmpty() ? 0 : 1);
        o.addProperty("ispause", mine.stream().anyMatch(l -> l.get("ispause").getAsInt() == 1) ? 1 : 0);
        return o;
    }

    /** The push messages read by whoever asks: the session's user, else this device (its did cookie, given with its first history page). */
    private Set<Integer> readBy(Req r, boolean give) {
        User u = sessionUser(r);
        if (u == null && r.did == null && give) {
            r.did = newToken();
            r.setCookies.add("did=" + r.did + "; Path=/");
        }
        String who = u != null ? "u" + u.uid : r.did != null ? "d" + r.did : null;
        return who == null ? new HashSet<>() : readMessages.computeIfAbsent(who, k -> new HashSet<>());
    }

    private static boolean isRead(JsonObject m, Set<Integer> read) {
        return m.get("isRead").getAsInt() == 1 || read.contains(m.get("id").getAsInt());
    }

    /** MessageListResult: one page of the push history, isRead as the asker had it; the page is then read for the asker. */
    private JsonObject pushHistory(Req r) {
        Set<Integer> read = readBy(r, true);
        JsonObject o = page(data.pushMessages, r, "datalist", m -> {
            JsonObject item = m.deepCopy();
            item.addProperty("isRead", isRead(m, read) ? 1 : 0);
            return item;
        });
        o.getAsJsonArray("datalist").forEach(m -> read.add(m.getAsJsonObject().get("id").getAsInt()));
        return o;
    }

    /** push = 1 receive / 0 block; kept on the user when logged in (a logged-out device keeps its own). */
    private JsonObject updatePushStatus(Req r) throws ApiError {
        String push = r.p("push").trim();
        if (!push.equals("0") && !push.equals("1")) throw new ApiError(1, "参数错误");
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = uid == null ? null : userById(uid);
        // A logged-out caller's value is checked for 0 or 1 but stored nowhere here, so the answer
        // is the same empty success either way.
        if (u != null) u.pushstatus = Integer.parseInt(push);
        return new JsonObject();
    }

    /** voice = 1 (male) / 2 (female), stored as the user's voicetype. */
    private JsonObject updateVoiceType(Req r) throws ApiError {
        User u = currentUser(r);
        String voice = r.p("voice").trim();
        if (!voice.equals("1") && !voice.equals("2")) throw new ApiError(1, "参数错误");
        u.voicetype = Integer.parseInt(voice);
        return new JsonObject();
    }

    private JsonObject addFeedback(Req r) throws ApiError {
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new ApiError(1, "请您发表意见");
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        JsonObject item = obj("uid", uid == null ? 0 : uid);
        item.addProperty("content", content);
        data.feedback.add(item);
        return new JsonObject();
    }

    /** ChannelListResult: the channels in order, split by isshow. */
    private JsonObject channelList(Req r) {
        JsonArray show = new JsonArray(), noshow = new JsonArray();
        for (int i = 0; i < data.channels.size(); i++) {
            Channel c = data.channels.get(i);
            JsonObject item = obj("id", c.cid);
            item.addProperty("name", c.name);
            item.addProperty("isshow", c.isshow);
            item.addProperty("iscustom", c.iscustom);
            item.addProperty("ordernum", c.ordernum != 0 ? c.ordernum : i + 1);
            (c.isshow == 1 ? show : noshow).add(item);
        }
        JsonObject o = new JsonObject();
        o.add("showlist", show);
        o.add("noshowlist", noshow);
        return o;
    }

    /** channelidlist: JSON [{id, isshow, ordernum}, ...]; channels take that order and shown state (a fixed one, iscustom 0, stays shown). */
    private JsonObject saveUserChannels(Req r) throws ApiError {
        JsonArray list;
        try {
            list = gson.fromJson(r.p("channelidlist"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数错误");
        }
        if (list == null || list.size() == 0) throw new ApiError(1, "参数错误");
        Map<Integer, JsonObject> byId = new HashMap<>();
        list.forEach(e -> byId.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        if (data.channels.stream().noneMatch(c -> byId.containsKey(c.cid) && (c.iscustom == 0 || byId.get(c.cid).get("isshow").getAsInt() == 1)))
            throw new ApiError(1, "至少保留一个栏目");
        for (int i = 0; i < data.channels.size(); i++) {
            Channel c = data.channels.get(i);
            JsonObject item = byId.get(c.cid);
            if (c.ordernum == 0) c.ordernum = i + 1;
            if (item == null) continue;
            c.isshow = c.iscustom == 0 ? 1 : item.get("isshow").getAsInt();
            c.ordernum = item.get("ordernum").getAsInt();
        }
        data.channels.sort(Comparator.comparingInt(c -> c.ordernum));
        return channelList(r);
    }

    private static int collectIndex(User u, int id, int type) {
        for (int i = 0; i < u.collects.size(); i++) {
            JsonObject c = u.collects.get(i);
            if (c.get("resource_id").getAsInt() == id && c.get("resource_type").getAsInt() == type) return i;
        }
        return -1;
    }

    /** resource_type 1 = news; a news item's collectnum counts its collectors. */
    private JsonObject addCollect(Req r) throws ApiError {
        User u = currentUser(r);
        int id = r.i("resource_id"), type = r.i("resource_type");
        if (collectIndex(u, id, type) >= 0) throw new ApiError(1, "已收藏");
        JsonObject c = obj("resource_id", id);
        c.addProperty("resource_type", type);
        c.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        u.collects.add(c);
        u.collectnum++;
        changeCollectNum(id, type, 1);
        return new JsonObject();
    }

    private JsonObject removeCollect(Req r) throws ApiError {
        User u = currentUser(r);
        int id = r.i("resource_id"), type = r.i("resource_type"), at = collectIndex(u, id, type);
        if (at < 0) throw new ApiError(1, "未收藏");
        u.collects.remove(at);
        u.collectnum = Math.max(0, u.collectnum - 1);
        changeCollectNum(id, type, -1);
        return new JsonObject();
    }

    /** UpdateAvatarResult: img is the picture, Base64; it is saved as a file on this machine whose address becomes the avatar. */
    private JsonObject updateAvatar(Req r) throws ApiError {
        User u = currentUser(r);
        storeAvatar(u, r.p("img"));
        JsonObject o = new JsonObject();
        o.add("result", avatar(u));
        return o;
    }

    /** Keeps a Base64 picture (the app's upload form) as the user's avatar file. */
    private static void storeAvatar(User u, String img) throws ApiError {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, "图片格式不正确");
        }
        if (image.length == 0) throw new ApiError(1, "请选择图片");
        try {
            // The picture becomes a temporary file on the machine running this server, and the
            // avatar is that file's file: URI, so the address only resolves on that machine.
            java.nio.file.Path file = Files.createTempFile("avatar-" + u.uid + "-", ".jpg");
            Files.write(file, image);
            u.avatar = file.toUri().toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** MyCollectListResult: newest first; _id is the resource id, type its resource_type. */
    private JsonObject collectList(Req r) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> newestFirst = new ArrayList<>(u.collects);
        java.util.Collections.reverse(newestFirst);
        JsonObject o = page(newestFirst, r, "newslist", c -> {
            int id = c.get("resource_id").getAsInt(), type = c.get("resource_type").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("_id", String.valueOf(id));
            item.addProperty("type", type);
            item.addProperty("time", c.has("time") ? c.get("time").getAsInt() : 0);
            JsonObject n = collected(c, id, type);
            for (String k : new String[]{"title", "img", "sourcename", "url"}) item.addProperty(k, n != null && n.has(k) ? n.get(k).getAsString() : "");
            item.addProperty("opentype", n != null && n.has("opentype") ? n.get("opentype").getAsInt() : 0);
            return item;
        });
        o.addProperty("count", u.collects.size());
        return o;
    }

    /** What a collect stands for: the news (1, or an art article) or special (8), the live (12); else the collect with its own title (9). */
    private JsonObject collected(JsonObject c, int id, int type) {
        JsonObject n = type == 1 || type == 8 ? newsById(id) : null, a = type == 1 && n == null ? artArticle(id) : null;
        if (a != null) n = obj2("title", a.get("title").getAsString(), "img", a.get("artThumb").getAsString());
        JsonObject live = type == 12 ? data.lives.stream().filter(l -> l.get("id").getAsInt() == id).findFirst().orElse(null) : null;
        if (live != null) n = obj2("title", live.get("livename").getAsString(), "img", live.get("livepic").getAsString());
        return n != null ? n : c;
    }

    // ---- open class (data.openClasses; resource_type 9 = one episode, by video_id) ----
    /** OpenClassListResult: carousel and lives as stored; four newest, hottest and recommended courses; the first four partners. */
    private JsonObject openClassIndex(Req r) {
        JsonObject o = data.openClassIndex.deepCopy();
        String[] keys = {"newest", "hot", "recommend"};
        for (int type = 1; type <= 3; type++) {
            JsonArray a = new JsonArray();
            courses(type).stream().limit(4).forEach(c -> a.add(courseItem(c)));
            o.add(keys[type - 1], a);
        }
        JsonArray partners = new JsonArray();
        data.openClassOrgans.stream().limit(4).forEach(p -> partners.add(partnerItem(p)));
        o.add("openClassList", partners);
        return o;
    }

    /** Courses by list type: 1 newest first, 2 most watched first, 3 recommended (newest first). */
    private List<JsonObject> courses(int type) {
        Comparator<JsonObject> newest = Comparator.<JsonObject, String>comparing(c -> c.get("pubtime").getAsString()).reversed();
        return switch (type) {
            case 1 -> data.openClasses.stream().sorted(newest).toList();
            case 2 -> data.openClasses.stream().sorted(Comparator.comparingInt(ApiServer::courseClicks).reversed()).toList();
            case 3 -> data.openClasses.stream().filter(c -> c.get("recommend").getAsInt() == 1).sorted(newest).toList();
            default -> List.of();
        };
    }

    private static int courseClicks(JsonObject course) {
        int n = 0;
        for (JsonElement e : course.getAsJsonArray("episodes")) n += e.getAsJsonObject().get("click_num").getAsInt();
        return n;
    }

    /** A course as a list row (VideoInfoBean / OpenClassVideoLisBean keys): opened by its first episode. */
    private JsonObject courseItem(JsonObject course) {
        JsonArray episodes = course.getAsJsonArray("episodes");
        JsonObject item = obj2("video_id", episodes.get(0).getAsJsonObject().get("video_id").getAsString(), "img", course.get("img").getAsString());
        item.addProperty("title", course.get("title").getAsString());
        item.addProperty("episode", "共" + episodes.size() + "集");
        item.addProperty("click_num", String.valueOf(courseClicks(course)));
        return item;
    }

    /** OpenClassScreenBean rows of the partner organisations (school 0) or schools (school 1), for the filter. */
    private JsonArray organs(int school) {
        JsonArray a = new JsonArray();
        for (JsonObject o : data.openClassOrgans) {
            if (o.get("school").getAsInt() == school) a.add(obj2("vid", o.get("vid").getAsString(), "name", o.get("name").getAsString()));
        }
        return a;
    }

    /** A partner (OpenClassListBean / CooperationSchoolListBean keys): count is the number of its courses. */
    private JsonObject partnerItem(JsonObject partner) {
        JsonObject item = obj2("vid", partner.get("vid").getAsString(), "name", partner.get("name").getAsString());
        item.add("img", partner.get("img"));
        item.addProperty("count", String.valueOf(data.openClasses.stream().filter(c -> c.get("vid").equals(partner.get("vid"))).count()));
        return item;
    }

    /** OpenClassVideoListResult of the courses of one organisation (vid) and/or of several (vid[]); no vid at all = every course. */
    private JsonObject organizationVideos(Req r) {
        List<String> vids = new ArrayList<>(List.of(r.p("vid[]").split(",")));
        vids.add(r.p("vid"));
        vids.removeIf(String::isEmpty);
        return page(courses(1).stream().filter(c -> vids.isEmpty() || vids.contains(c.get("vid").getAsString())).toList(), r, "list", this::courseItem);
    }

    /** SearchOpenClassResult: courses whose title holds the keyword; video_id and click_num are numbers here; none found says so in msg. */
    private JsonObject searchOpenClasses(Req r) throws ApiError {
        String keyword = r.p("keyword").trim();
        if (keyword.isEmpty()) throw new ApiError(1, "请输入关键字");
        List<JsonObject> found = courses(1).stream().filter(c -> c.get("title").getAsString().contains(keyword)).toList();
        JsonObject o = page(found, r, "videoList", c -> {
            JsonObject item = courseItem(c);
            item.addProperty("video_id", item.get("video_id").getAsInt());
            item.addProperty("click_num", item.get("click_num").getAsInt());
            return item;
        });
        if (found.isEmpty()) o.addProperty("msg", "没有找到相关视频");
        return o;
    }

    /** The course holding the episode video_id (null = none). */
    private JsonObject courseOf(int videoId) {
        for (JsonObject c : data.openClasses) {
            for (JsonElement e : c.getAsJsonArray("episodes")) if (e.getAsJsonObject().get("video_id").getAsInt() == videoId) return c;
        }
        return null;
    }

    private JsonObject episodeById(int videoId) throws ApiError {
        JsonObject course = courseOf(videoId);
        if (course == null) throw new ApiError(1, "视频不存在");
        for (JsonElement e : course.getAsJsonArray("episodes")) if (e.getAsJsonObject().get("video_id").getAsInt() == videoId) return e.getAsJsonObject();
        throw new ApiError(1, "视频不存在");
    }

    /** OpenClassVideoDetailResult of one episode (a view counts one click): all episodes, up to five around it, the next course, the page's ad. */
    private JsonObject openClassVideoDetail(Req r) throws ApiError {
        int id = r.i("videoID");
        JsonObject episode = episodeById(id), course = courseOf(id);
        episode.addProperty("click_num", episode.get("click_num").getAsInt() + 1);
        User u = sessionUser(r);
        JsonObject o = obj2("title", episode.get("title").getAsString(), "videoUrl", episode.get("videoUrl").getAsString());
        o.addProperty("introUrl", course.get("introUrl").getAsString());
        o.addProperty("commentNum", episode.getAsJsonArray("comments").size());
        o.addProperty("iscollected", u != null && collectIndex(u, id, 9) >= 0 ? "1" : "0");
        JsonArray all = new JsonArray();
        int at = 0;
        for (JsonElement e : course.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject(), item = obj2("video_id", ep.get("video_id").getAsString(), "title", ep.get("title").getAsString());
            item.addProperty("img", ep.get("img").getAsString());
            item.addProperty("current", ep == episode ? "1" : "0");
            if (ep == episode) at = all.size();
            all.add(item);
        }
        o.add("episodes", all);
        JsonArray near = new JsonArray();
        int from = Math.max(0, Math.min(at - 2, all.size() - 5));
        for (int i = from; i < Math.min(all.size(), from + 5); i++) near.add(all.get(i));
        o.add("recommendEpisodes", near);
        JsonObject next = data.openClasses.get((data.openClasses.indexOf(course) + 1) % data.openClasses.size());
        if (next != course) o.add("relevantVideo", courseItem(next));
        data.ads.stream().filter(a -> a.get("place").getAsString().equals("openClass")).findFirst().ifPresent(a -> {
            JsonObject ad = a.deepCopy();
            ad.remove("place");
            ad.remove("clicks");
            o.add("ad", ad);
        });
        JsonObject share = obj2("title", course.get("title").getAsString() + " " + episode.get("title").getAsString(), "desc", course.get("title").getAsString());
        share.addProperty("img", episode.get("img").getAsString());
        share.addProperty("wapurl", course.get("introUrl").getAsString());
        share.addProperty("siteurl", course.get("introUrl").getAsString());
        o.add("shareInfo", share);
        return o;
    }

    private JsonObject addVideoComment(Req r) throws ApiError {
        User u = currentUser(r);
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new ApiError(1, "内容不能为空");
        JsonArray comments = episodeById(r.i("id")).getAsJsonArray("comments");
        int id = 1;
        for (JsonObject c : data.openClasses) for (JsonElement e : c.getAsJsonArray("episodes")) for (JsonElement x : e.getAsJsonObject().getAsJsonArray("comments")) id = Math.max(id, x.getAsJsonObject().get("commentid").getAsInt() + 1);
        JsonObject c = obj("commentid", id);
        c.addProperty("uid", u.uid);
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        comments.add(c);
        u.commentnum++;
        return new JsonObject();
    }

    /** CommentListResult of an episode's comments, newest first (NewsDetailComment keys; no replies or praise on videos). */
    private JsonObject videoCommentList(Req r) throws ApiError {
        List<JsonObject> items = new ArrayList<>();
        episodeById(r.i("id")).getAsJsonArray("comments").forEach(e -> items.add(0, e.getAsJsonObject()));
        return page(items, r, "list", c -> {
            User author = userById(c.get("uid").getAsInt());
            JsonObject item = obj("comentid", c.get("commentid").getAsInt());
            item.addProperty("username", author != null ? author.username : "");
            item.addProperty("avatar", author != null ? author.avatar : "");
            item.add("content", c.get("content"));
            item.addProperty("time", c.get("time").getAsString());
            item.addProperty("canreply", 0);
            item.addProperty("noreplyreason", "视频评论不能回复");
            return item;
        });
    }

    /** A collected episode keeps its title and picture for the collect list. */
    private void describeVideoCollect(User u, int videoId) throws ApiError {
        JsonObject episode = episodeById(videoId), c = u.collects.get(collectIndex(u, videoId, 9));
        c.addProperty("title", courseOf(videoId).get("title").getAsString() + " " + episode.get("title").getAsString());
        c.add("img", episode.get("img"));
    }

    private JsonObject addAdClick(Req r) throws ApiError {
        JsonObject ad = data.ads.stream().filter(a -> a.get("aid").getAsInt() == r.i("aid")).findFirst().orElseThrow(() -> new ApiError(1, "广告不存在"));
        ad.addProperty("clicks", ad.get("clicks").getAsInt() + 1);
        return new JsonObject();
    }

    // ---- exhibitions ----
    /** ExhibitionHomeResult: the banner (focus 1) and one page of the hot list (hot 1, most viewed first). */
    private JsonObject exhibitIndex(Req r) {
        JsonObject o = page(data.exhibitions.stream().filter(e -> e.get("hot").getAsInt() == 1)
                .sorted(Comparator.comparing((JsonObject e) -> e.get("ViewCount").getAsInt()).reversed()).toList(), r, "hotList", ApiServer::exhibitItem);
        JsonArray focus = new JsonArray();
        for (JsonObject e : data.exhibitions) {
            if (e.get("focus").getAsInt() != 1) continue;
            JsonObject f = new JsonObject();
            f.addProperty("Gallary", e.get("ShowTitle").getAsString());
            f.addProperty("PicLink", e.get("Photo").getAsString());
            f.addProperty("G_Link", e.get("Link").getAsString());
            focus.add(f);
        }
        o.add("focusList", focus);
        return o;
    }

    /** ExhibitionListResult: exhibitions matching keyword and the filters sent; type 0 all (newest first), 1 starting soon (not yet open, soonest first), 2 ending soon (open now, soonest end first). */
    private JsonObject exhibitSearch(Req r) {
        String today = java.time.LocalDate.now().toString(), keyword = r.p("keyword").trim();
        int type = r.i("type");
        List<JsonObject> found = data.exhibitions.stream()
                .filter(e -> keyword.isEmpty() || (e.get("ShowTitle").getAsString() + " " + e.get("ShowArtist").getAsString() + " " + e.get("Address").getAsString()).contains(keyword))
                .filter(e -> java.util.stream.Stream.of("city", "showtype", "organtype", "showmodel").allMatch(k -> r.p(k).isEmpty() || e.get(k).getAsInt() == r.i(k)))
                .filter(e -> type == 1 ? e.get("startDate").getAsString().compareTo(today) > 0
                        : type != 2 || (e.get("startDate").getAsString().compareTo(today) <= 0 && e.get("endDate").getAsString().compareTo(today) >= 0))
                .sorted(type == 1 ? Comparator.comparing((JsonObject e) -> e.get("startDate").getAsString())
                        : type == 2 ? Comparator.comparing((JsonObject e) -> e.get("endDate").getAsString())
                        : Comparator.comparing((JsonObject e) -> e.get("startDate").getAsString()).reversed())
                .toList();
        return page(found, r, "list", ApiServer::exhibitItem);
    }

    private static JsonObject exhibitItem(JsonObject e) {
        JsonObject item = e.deepCopy();
        item.addProperty("DateStr", e.get("startDate").getAsString() + " 至 " + e.get("endDate").getAsString());
        return item;
    }

    /** One page (pageid, PAGE_SIZE) of items mapped to JSON under key, with morePage 1 when more follow. */
    private static JsonObject page(List<JsonObject> items, Req r, String key, java.util.function.Function<JsonObject, JsonObject> map) {
        int page = Math.max(1, r.i("pageid"));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size()), to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) list.add(map.apply(item));
        JsonObject o = new JsonObject();
        o.addProperty("morePage", to < items.size() ? 1 : 0);
        o.add(key, list);
        return o;
    }

    private JsonObject newsById(int newsid) {
        return data.news.stream().filter(n -> n.get("newsid").getAsInt() == newsid).findFirst().orElse(null);
    }

    private JsonObject commentById(int id) {
        return data.userComments.stream().filter(c -> c.get("commentid").getAsInt() == id).findFirst().orElse(null);
    }

    /** MyCommentListResult: my comments, or (replies) the comments that answer one of mine; newest first. */
    private JsonObject myComments(Req r, boolean replies) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> items = data.userComments.stream().filter(c -> {
            if (!replies) return c.get("uid").getAsInt() == u.uid;
            JsonObject to = commentById(c.get("toid").getAsInt());
            return to != null && to.get("uid").getAsInt() == u.uid && c.get("uid").getAsInt() != u.uid;
        }).sorted(Comparator.<JsonObject>comparingInt(c -> c.get("time").getAsInt()).reversed()).toList();
        JsonObject o = page(items, r, "list", c -> {
            JsonObject item = obj("commentid", c.get("commentid").getAsInt());
            item.addProperty("commentcontent", c.get("content").getAsString());
            item.addProperty("commenttime", c.get("time").getAsInt());
            User author = userById(c.get("uid").getAsInt());
            item.addProperty("commentuid", c.get("uid").getAsInt());
            item.addProperty("commentuname", author != null ? author.username : "");
            JsonObject n = newsById(c.get("newsid").getAsInt());
            item.addProperty("newsid", c.get("newsid").getAsInt());
            item.addProperty("catid", n != null ? n.get("catid").getAsInt() : 0);
            item.addProperty("title", n != null ? n.get("title").getAsString() : "");
            item.addProperty("url", n != null ? n.get("url").getAsString() : "");
            item.addProperty("opentype", n != null ? n.get("opentype").getAsInt() : 0);
            JsonObject to = commentById(c.get("toid").getAsInt());
            if (to != null) {
                User toUser = userById(to.get("uid").getAsInt());
                item.addProperty("commenttoid", to.get("commentid").getAsInt());
                item.addProperty("commenttocontent", to.get("content").getAsString());
                item.addProperty("commenttotime", to.get("time").getAsInt());
                item.addProperty("commenttouid", to.get("uid").getAsInt());
                item.addProperty("commenttouname", toUser != null ? toUser.username : "");
            }
            return item;
        });
        o.addProperty("count", items.size());
        o.addProperty("author", u.username);
        o.add("avatar", avatar(u));
        return o;
    }

    /** Deletes one of my comments (id). */
    private JsonObject deleteComment(Req r) throws ApiError {
        User u = currentUser(r);
        JsonObject c = commentById(r.i("id"));
        if (c == null || c.get("uid").getAsInt() != u.uid) throw new ApiError(1, "评论不存在");
        data.userComments.remove(c);
        u.commentnum = Math.max(0, u.commentnum - 1);
        return new JsonObject();
    }

    /** MyTopicListResult: my viewpoints, newest first. */
    private JsonObject myViewpoints(Req r) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> items = data.viewpoints.stream().filter(v -> v.get("uid").getAsInt() == u.uid)
                .sorted(Comparator.<JsonObject>comparingInt(v -> v.get("pointid").getAsInt()).reversed()).toList();
        return page(items, r, "myViewpointList", v -> v.deepCopy());
    }

    /** MyTopicCommentListResult: comments on my viewpoints, newest first. */
    private JsonObject myViewpointComments(Req r) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : data.viewpointComments) {
            JsonObject v = data.viewpoints.stream().filter(x -> x.get("pointid").getAsInt() == c.get("pointid").getAsInt()).findFirst().orElse(null);
            if (v == null || v.get("uid").getAsInt() != u.uid) continue;
            User author = userById(c.get("uid").getAsInt());
            JsonObject item = obj2("username", author != null ? author.username : "", "content", c.get("content").getAsString());
            item.addProperty("pubtime", c.get("pubtime").getAsString());
            item.addProperty("viewpoint", v.get("content").getAsString());
            item.addProperty("title", v.get("title").getAsString());
            items.add(0, item);
        }
        return page(items, r, "list", c -> c);
    }

    /** Deletes one of my viewpoints (pointId) with its comments. */
    private JsonObject deleteViewpoint(Req r) throws ApiError {
        User u = currentUser(r);
        int id = r.i("pointId");
        boolean removed = data.viewpoints.removeIf(v -> v.get("pointid").getAsInt() == id && v.get("uid").getAsInt() == u.uid);
        if (!removed) throw new ApiError(1, "观点不存在");
        data.viewpointComments.removeIf(c -> c.get("pointid").getAsInt() == id);
        return new JsonObject();
    }

    private void changeCollectNum(int id, int type, int by) {
        if (type != 1) return;
        data.news.stream().filter(n -> n.get("newsid").getAsInt() == id)
                .forEach(n -> n.addProperty("collectnum", Math.max(0, n.get("collectnum").getAsInt() + by)));
    }

    /** Hides the news item (id) from this user's lists. */
    private JsonObject addDislike(Req r) throws ApiError {
        User u = currentUser(r);
        int id = r.i("id");
        if (!u.dislikes.contains(id)) u.dislikes.add(id);
        return new JsonObject();
    }

    private static void fillNewsDefaults(JsonObject n) {
        for (String k : NEWS_STRINGS) if (!n.has(k)) n.addProperty(k, "");
        for (String k : NEWS_INTS) if (!n.has(k)) n.addProperty(k, k.equals("id") && n.has("newsid") ? n.get("newsid").getAsInt() : 0);
        if (!n.has("piclist")) n.add("piclist", new JsonArray());
    }

    // ---- lives (data.lives; resource_type 12 = a live) ----
    static final String[] LIVE_BASE_KEYS = {"id", "userid", "classname", "livename", "context", "livetime", "historyurl", "videourl",
            "livepic", "livestatus", "ispause", "pauseurl", "ispersistent", "persistentmes", "viewcount"};

    private JsonObject liveById(int id) throws ApiError {
        for (JsonObject live : data.lives) if (live.get("id").getAsInt() == id) return live;
        throw new ApiError(1, "直播不存在");
    }

    private User sessionUser(Req r) {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        return uid == null ? null : userById(uid);
    }

    /** LiveBean.ListItemBean of a live. */
    private JsonObject liveItem(JsonObject live) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "userid", "classname", "context", "livename", "livepic", "livestatus", "livetime", "videourl", "historyurl", "viewcount"})
            item.add(k, live.get(k));
        User host = userById(live.get("userid").getAsInt());
        item.addProperty("username", host != null ? host.username : "");
        item.addProperty("avatar", host != null ? host.avatar : "");
        return item;
    }

    /** Comments of a live older than lid (0 = the newest), one page in time order; lastId = the oldest shown while older ones remain, else 0. */
    private JsonObject liveComments(JsonObject live, int lid, String key) {
        List<JsonObject> older = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (lid == 0 || c.get("commentid").getAsInt() < lid) older.add(c);
        }
        older.sort(Comparator.comparingInt(c -> c.get("commentid").getAsInt()));
        int from = Math.max(0, older.size() - PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject c : older.subList(from, older.size())) {
            JsonObject item = c.deepCopy();
            User author = userById(c.get("uid").getAsInt());
            item.addProperty("username", author != null ? author.username : "");
            item.addProperty("avatar", author != null ? author.avatar : "");
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("lastId", from > 0 ? older.get(from).get("commentid").getAsInt() : 0);
        o.addProperty("count", live.getAsJsonArray("comments").size());
        return o;
    }

    /** LiveDetailResult / LiveDetails: the live, share info, the newest comments and the collect state of the caller. */
    private JsonObject liveDetail(Req r) throws ApiError {
        JsonObject live = liveById(r.i("liveid"));
        JsonObject o = liveComments(live, 0, "commentList");
        o.addProperty("commentMorePage", o.get("lastId").getAsInt() != 0 ? 1 : 0);
        JsonObject base = new JsonObject();
        for (String k : LIVE_BASE_KEYS) base.add(k, live.get(k));
        o.add("baseList", base);
        JsonObject share = obj2("title", live.get("livename").getAsString(), "desc", live.get("context").getAsString());
        share.addProperty("img", live.get("livepic").getAsString());
        share.addProperty("wapurl", "https://service.example/live/" + live.get("id").getAsInt());
        o.add("shareinfo", share);
        o.addProperty("chatRoomId", live.get("chatRoomId").getAsString());
        o.addProperty("isChatRoom", live.get("isChatRoom").getAsInt());
        // viewStatus is a fixed 1 here, whoever asks and whatever livestatus or ispause the live
        // has.
        o.addProperty("viewStatus", 1);
        User u = sessionUser(r);
        o.addProperty("iscollected", u != null && collectIndex(u, live.get("id").getAsInt(), 12) >= 0 ? 1 : 0);
        return o;
    }

    /** CommentRoomListResult: comments of live id older than lid. */
    private JsonObject commentRoomList(Req r) throws ApiError {
        return liveComments(liveById(r.i("id")), r.i("lid"), "list");
    }

    /** A comment on a live (type 12), by the logged-in user. */
    private JsonObject addLiveComment(Req r) throws ApiError {
        User u = currentUser(r);
        if (r.i("type") != 12) throw new ApiError(1, "参数错误");
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new ApiError(1, "内容不能为空");
        JsonObject live = liveById(r.i("id"));
        JsonArray comments = live.getAsJsonArray("comments");
        int id = 1;
        for (JsonElement e : comments) id = Math.max(id, e.getAsJsonObject().get("commentid").getAsInt() + 1);
        JsonObject c = obj("commentid", id);
        c.addProperty("uid", u.uid);
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        comments.add(c);
        u.commentnum++;
        return new JsonObject();
    }

    /** LiveBean: all lives, or (mine) the caller's lives with the given status. */
    private JsonObject liveList(Req r, boolean mine) throws ApiError {
        List<JsonObject> items = new ArrayList<>(data.lives);
        if (mine) {
            User u = currentUser(r);
            int status = r.i("status");
            items.removeIf(l -> l.get("userid").getAsInt() != u.uid || l.get("livestatus").getAsInt() != status);
        }
        return page(items, r, "list", this::liveItem);
    }

    /** The caller's own live (liveid). */
    private JsonObject myLive(Req r) throws ApiError {
        User u = currentUser(r);
        JsonObject live = liveById(r.i("liveid"));
        if (live.get("userid").getAsInt() != u.uid) throw new ApiError(1, "不是您的直播");
        return live;
    }

    /** LiveInitResult: the push address to start (or continue) broadcasting my live; the app then reports status 1. */
    private JsonObject initLive(Req r) throws ApiError {
        JsonObject live = myLive(r);
        live.addProperty("ispause", 0);
        // The push address is made from the live id on a fixed host without asking any streaming
        // service, and videoUrl is returned as stored.
        return obj2("pushUrl", "rtmp://service.example/live/" + live.get("id").getAsInt(), "videoUrl", live.get("videourl").getAsString());
    }

    /** LiveStopResult: pauses my live. */
    private JsonObject pauseLive(Req r) throws ApiError {
        JsonObject live = myLive(r);
        live.addProperty("ispause", 1);
        JsonObject o = obj("ispause", 1);
        o.addProperty("pauseurl", live.get("pauseurl").getAsString());
        o.addProperty("status", live.get("livestatus").getAsInt());
        return o;
    }

    /** Ends my live; it then offers its replay when it has one. */
    private JsonObject endLive(Req r) throws ApiError {
        JsonObject live = myLive(r);
        live.addProperty("livestatus", 2);
        live.addProperty("ispause", 0);
        return new JsonObject();
    }

    /** LiveStatusResult: my live is now in progress (type 1) or ended (type 2); -90002 once it has ended. */
    private JsonObject liveStatus(Req r) throws ApiError {
        JsonObject live = myLive(r);
        int type = r.i("type");
        if (type != 1 && type != 2) throw new ApiError(1, "参数错误");
        if (live.get("livestatus").getAsInt() == 2) throw new ApiError(-90002, "直播已结束");
        live.addProperty("livestatus", type);
        JsonObject o = obj("status", type);
        o.addProperty("ispause", live.get("ispause").getAsInt());
        return o;
    }

    /** IMTokenResult: the IM token of the logged-in user (the IM stand-in reads the uid from it). */
    private JsonObject imToken(Req r) throws ApiError {
        JsonObject o = new JsonObject();
        o.addProperty("token", "rc-" + currentUser(r).uid);
        return o;
    }

    // ---- art accounts and topics ----
    private JsonObject artById(int artid) {
        return data.arts.stream().filter(a -> a.get("artid").getAsInt() == artid).findFirst().orElse(null);
    }

    /** ArtSubscribeResult: one page of art accounts, artIsOrdered for the logged-in user. */
    private JsonObject artList(Req r, List<JsonObject> arts) {
        User u = sessionUser(r);
        return page(arts, r, "artList", a -> {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"artid", "media_name", "headpic", "orderedNumbers"}) item.add(k, a.get(k));
            item.addProperty("artIsOrdered", u != null && u.artOrders.contains(a.get("artid").getAsInt()) ? 1 : 0);
            return item;
        });
    }

    /** FindResult: page 1 has the cards and the recommended art accounts; newsList is paged (pageid). Art names and pictures come from arts. */
    private JsonObject findIndex(Req r) {
        User u = sessionUser(r);
        List<JsonObject> news = new ArrayList<>();
        data.find.getAsJsonArray("newsList").forEach(e -> news.add(e.getAsJsonObject()));
        JsonObject o = page(news, r, "recommendNewsList", n -> {
            JsonObject item = n.deepCopy(), art = artById(n.get("artid").getAsInt());
            item.addProperty("artMediaName", art != null ? art.get("media_name").getAsString() : "");
            item.addProperty("artHeadpic", art != null ? art.get("headpic").getAsString() : "");
            return item;
        });
        if (Math.max(1, r.i("pageid")) == 1) {
            JsonArray cards = new JsonArray(), arts = new JsonArray();
            for (JsonElement e : data.find.getAsJsonArray("recommendList")) {
                JsonObject card = e.getAsJsonObject().deepCopy(), art = artById(card.get("artid").getAsInt());
                int artid = card.get("artid").getAsInt();
                card.addProperty("media_name", art != null ? art.get("media_name").getAsString() : "");
                card.addProperty("headpic", art != null ? art.get("headpic").getAsString() : "");
                card.addProperty("artHeadpic", art != null ? art.get("headpic").getAsString() : "");
                card.addProperty("artIsOrdered", u != null && u.artOrders.contains(artid) ? 1 : 0);
                // 机构卡片带这个艺术号最新的一篇文章
                JsonObject latest = news.stream().filter(n -> n.get("artid").getAsInt() == artid).findFirst().orElse(null);
                card.addProperty("newsCode", latest != null ? latest.get("newsid").getAsInt() : 0);
                card.addProperty("newsTitle", latest != null ? latest.get("title").getAsString() : "");
                cards.add(card);
            }
            for (JsonObject a : data.arts) {
                if (!a.has("recommend") || a.get("recommend").getAsInt() != 1) continue;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"artid", "media_name", "headpic"}) item.add(k, a.get(k));
                item.addProperty("orderedNumbers", String.valueOf(a.get("orderedNumbers").getAsInt()));
                item.addProperty("artIsOrdered", u != null && u.artOrders.contains(a.get("artid").getAsInt()) ? 1 : 0);
                arts.add(item);
            }
            o.add("recommendList", cards);
            o.add("recommendArtList", arts);
        }
        return o;
    }

    /** ArtNoDetailsResult: an art account (artid), one page of its articles (find's newsList, then its own articles), its ad (aid) and share info. */
    private JsonObject artDetail(Req r) throws ApiError {
        JsonObject art = artById(r.i("artid"));
        if (art == null) throw new ApiError(1, "艺术号不存在");
        int artid = art.get("artid").getAsInt();
        User u = sessionUser(r);
        List<JsonObject> articles = new ArrayList<>();
        data.find.getAsJsonArray("newsList").forEach(e -> { if (e.getAsJsonObject().get("artid").getAsInt() == artid) articles.add(e.getAsJsonObject()); });
        if (art.has("articles")) art.getAsJsonArray("articles").forEach(e -> articles.add(e.getAsJsonObject()));
        JsonObject o = page(articles, r, "newsList", n -> {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"newsid", "title", "artThumb", "dummy_click_num"}) item.add(k, n.get(k));
            item.addProperty("publishtime", viewpointTime(n.get("publishtime").getAsString()));
            return item;
        });
        String desc = art.has("media_desc") ? art.get("media_desc").getAsString() : "";
        JsonObject info = new JsonObject();
        for (String k : new String[]{"artid", "media_name", "headpic"}) info.add(k, art.get(k));
        info.addProperty("media_desc", desc);
        info.addProperty("artIsOrdered", u != null && u.artOrders.contains(artid) ? 1 : 0);
        o.add("artInfo", info);
        JsonObject ad = art.has("aid") ? data.ads.stream().filter(a -> a.get("aid").getAsInt() == art.get("aid").getAsInt()).findFirst().orElse(null) : null;
        if (ad != null) {
            JsonObject adInfo = new JsonObject();
            for (String k : new String[]{"aid", "title", "pic", "link"}) adInfo.add(k, ad.get(k));
            o.add("adInfo", adInfo);
        }
        JsonObject share = obj2("title", art.get("media_name").getAsString(), "desc", desc);
        share.add("img", art.get("headpic"));
        share.addProperty("wapurl", "https://service.example/art/" + artid);
        o.add("shareInfo", share);
        return o;
    }

    /** An art account's article (find's newsList or an art's articles) with this newsid, or null. */
    private JsonObject artArticle(int newsid) {
        List<JsonElement> all = new ArrayList<>();
        data.find.getAsJsonArray("newsList").forEach(all::add);
        data.arts.forEach(a -> { if (a.has("articles")) a.getAsJsonArray("articles").forEach(all::add); });
        return all.stream().map(JsonElement::getAsJsonObject).filter(n -> n.get("newsid").getAsInt() == newsid).findFirst().orElse(null);
    }

    /** NewsDetailResult of an art article: its page address, my collect state (type 1), no comments yet, share info. */
    private JsonObject artArticleDetail(Req r) {
        JsonObject n = artArticle(r.i("newsid"));
        User me = sessionUser(r);
        String wapurl = "https://service.example/news/" + n.get("newsid").getAsInt() + ".html";
        JsonObject o = new JsonObject();
        o.addProperty("contentWapUrl", wapurl);
        o.addProperty("iscollected", me != null && collectIndex(me, n.get("newsid").getAsInt(), 1) >= 0 ? 1 : 0);
        // An art article always answers isShowAd 0 and commentnum 0 here, because news comments
        // are only kept in userComments for items in data.news.
        o.addProperty("isShowAd", 0);
        o.addProperty("commentnum", 0);
        JsonObject share = obj2("title", n.get("title").getAsString(), "desc", "");
        share.add("img", n.get("artThumb"));
        share.addProperty("wapurl", wapurl);
        share.addProperty("siteurl", wapurl);
        o.add("shareinfo", share);
        return o;
    }

    /** Subscribes to (add) or unsubscribes from an art account (artId). */
    private JsonObject artOrder(Req r, boolean add) throws ApiError {
        User u = currentUser(r);
        JsonObject art = artById(r.i("artId"));
        if (art == null) throw new ApiError(1, "艺术号不存在");
        Integer artid = art.get("artid").getAsInt();
        if (add == u.artOrders.contains(artid)) throw new ApiError(1, add ? "您已订阅过该艺术号" : "您未订阅该艺术号");
        if (add) u.artOrders.add(artid); else u.artOrders.remove(artid);
        art.addProperty("orderedNumbers", Math.max(0, art.get("orderedNumbers").getAsInt() + (add ? 1 : -1)));
        JsonObject o = new JsonObject();
        o.addProperty("msg", add ? "订阅成功" : "已取消订阅");
        return o;
    }

    /** SubscribeManagerResult: my subscribed art accounts, newest subscription first. */
    private JsonObject artOrderList(Req r) throws ApiError {
        User u = currentUser(r);
        List<JsonObject> arts = new ArrayList<>();
        for (Integer artid : u.artOrders) { JsonObject a = artById(artid); if (a != null) arts.add(0, a); }
        return page(arts, r, "artList", a -> {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"artid", "media_name", "headpic", "orderedNumbers"}) item.add(k, a.get(k));
            return item;
        });
    }

    private JsonObject topicById(int topicid) throws ApiError {
        for (JsonObject t : data.topics) if (t.get("topicid").getAsInt() == topicid) return t;
        throw new ApiError(1, "专题不存在");
    }

    private List<JsonObject> topicViewpoints(int topicid) {
        return data.viewpoints.stream().filter(v -> v.get("topicid").getAsInt() == topicid)
                .sorted(Comparator.<JsonObject>comparingInt(v -> v.get("pointid").getAsInt()).reversed()).toList();
    }

    private int viewpointCommentNum(int pointid) {
        return (int) data.viewpointComments.stream().filter(c -> c.get("pointid").getAsInt() == pointid && toid(c) == 0).count();
    }

    /** TopicHistoryResult.TopicListBean of a topic. */
    private JsonObject topicListItem(JsonObject t) {
        int topicid = t.get("topicid").getAsInt();
        JsonObject item = obj("topicid", topicid);
        item.add("title", t.get("title"));
        item.add("pubtime", t.get("pubtime"));
        List<JsonObject> points = topicViewpoints(topicid);
        item.addProperty("viewpointNumAndCommentNum", points.size()
                + points.stream().mapToInt(v -> viewpointCommentNum(v.get("pointid").getAsInt())).sum());
        return item;
    }

    /** "yyyy-MM-dd HH:mm" (the data's viewpoint time) as epoch seconds, in UTC+8. */
    private static long viewpointTime(String pubtime) {
        return java.time.LocalDateTime.parse(pubtime.replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.ofHours(8));
    }

    /** TopicResult: the topic, and one page (pageid) of its users' viewpoints, newest first. */
    private JsonObject topicDetail(Req r) throws ApiError {
        JsonObject t = topicById(r.i("topicId"));
        User me = sessionUser(r);
        JsonObject o = page(topicViewpoints(t.get("topicid").getAsInt()), r, "userViewpointsList", v -> {
            int pointid = v.get("pointid").getAsInt();
            User author = userById(v.get("uid").getAsInt());
            JsonObject item = obj("pointid", pointid);
            item.addProperty("viewpointid", pointid);
            item.addProperty("ownerid", v.get("uid").getAsInt());
            item.addProperty("username", author != null ? author.username : "");
            item.addProperty("avatar", author != null ? author.avatar : "");
            item.add("content", v.get("content"));
            item.add("details", v.get("content"));
            item.add("titile", v.get("title"));
            item.addProperty("pubtime", String.valueOf(viewpointTime(v.get("pubtime").getAsString())));
            item.addProperty("commentnum", viewpointCommentNum(pointid));
            item.addProperty("praisenum", v.has("praisenum") ? v.get("praisenum").getAsInt() : 0);
            item.addProperty("isPraise", me != null && me.praises.contains("10_" + pointid) ? 1 : 0);
            return item;
        });
        JsonObject info = new JsonObject();
        info.add("title", t.get("title"));
        info.add("content", t.get("content"));
        o.add("topicInfo", info);
        for (String k : new String[]{"shareInfo", "relateNewsList", "professionalViewpointsList"}) if (t.has(k)) o.add(k, t.get(k));
        return o;
    }

    /** Posts my viewpoint (content) on a topic (topicId). */
    private JsonObject addTopicViewpoint(Req r) throws ApiError {
        User u = currentUser(r);
        JsonObject t = topicById(r.i("topicId"));
        String content = r.p("content").trim();
        if (content.isEmpty()) throw new ApiError(1, "您还未输入内容");
        JsonObject v = obj("pointid", data.viewpoints.stream().mapToInt(x -> x.get("pointid").getAsInt()).max().orElse(900) + 1);
        v.addProperty("uid", u.uid);
        v.add("topicid", t.get("topicid"));
        v.add("title", t.get("title"));
        v.addProperty("content", content);
        v.addProperty("pubtime", java.time.LocalDateTime.now(java.time.ZoneOffset.ofHours(8))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        data.viewpoints.add(v);
        JsonObject o = new JsonObject();
        o.addProperty("msg", "发表成功");
        return o;
    }

    /** Praises something once per user: id with type (10 = a topic viewpoint, which counts praisenum). */
    private JsonObject addPraise(Req r) throws ApiError {
        User u = currentUser(r);
        String key = r.i("type") + "_" + r.i("id");
        if (u.praises.contains(key)) throw new ApiError(1, "您已经赞过了");
        JsonObject praised = null;
        if (r.i("type") == 10) {
            praised = data.viewpoints.stream().filter(x -> x.get("pointid").getAsInt() == r.i("id")).findFirst().orElse(null);
            if (praised == null) throw new ApiError(1, "观点不存在");
        } else if (r.i("type") == 5) {
            praised = viewpointComment(r.i("id"));
        }
        if (praised != null) praised.addProperty("praisenum", (praised.has("praisenum") ? praised.get("praisenum").getAsInt() : 0) + 1);
        u.praises.add(key);
        JsonObject o = new JsonObject();
        o.addProperty("msg", "点赞成功");
        return o;
    }

    /** A comment on a viewpoint (or a reply to one, toid = the comment it answers), or null. */
    private JsonObject viewpointComment(int id) {
        return data.viewpointComments.stream().filter(c -> c.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private static int toid(JsonObject c) { return c.has("toid") ? c.get("toid").getAsInt() : 0; }

    private List<JsonObject> repliesTo(int id) {
        return data.viewpointComments.stream().filter(c -> toid(c) == id).toList();
    }

    /** CommentListResult: the comments (type 10) on a viewpoint (id), newest first. */
    private JsonObject viewpointCommentList(Req r) throws ApiError {
        if (r.i("type") != 10) throw new ApiError(1, "参数错误");
        User me = sessionUser(r);
        List<JsonObject> items = data.viewpointComments.stream().filter(c -> c.get("pointid").getAsInt() == r.i("id") && toid(c) == 0)
                .sorted(Comparator.<JsonObject>comparingInt(c -> c.get("id").getAsInt()).reversed()).toList();
        return page(items, r, "list", c -> {
            int id = c.get("id").getAsInt();
            User author = userById(c.get("uid").getAsInt());
            JsonObject item = obj("comentid", id);
            item.addProperty("username", author != null ? author.username : "");
            item.addProperty("avatar", author != null ? author.avatar : "");
            item.add("content", c.get("content"));
            item.addProperty("time", String.valueOf(viewpointTime(c.get("pubtime").getAsString())));
            item.addProperty("praisenum", c.has("praisenum") ? c.get("praisenum").getAsInt() : 0);
            item.addProperty("isPraised", me != null && me.praises.contains("5_" + id) ? 1 : 0);
            List<JsonObject> replies = repliesTo(id);
            item.addProperty("replynum", replies.size());
            item.addProperty("isreply", me != null && replies.stream().anyMatch(x -> x.get("uid").getAsInt() == me.uid) ? 1 : 0);
            boolean own = me != null && me.uid == c.get("uid").getAsInt();
            item.addProperty("canreply", own ? 0 : 1);
            item.addProperty("noreplyreason", own ? "不能回复自己的评论" : "");
            return item;
        });
    }

    /** TopicDetailsCommentResult: the replies to a viewpoint comment (id), oldest first. */
    private JsonObject viewpointReplyList(Req r) throws ApiError {
        JsonObject to = viewpointComment(r.i("id"));
        if (to == null) throw new ApiError(1, "评论不存在");
        User me = sessionUser(r);
        User toUser = userById(to.get("uid").getAsInt());
        List<JsonObject> replies = repliesTo(r.i("id"));
        JsonObject o = page(replies, r, "list", c -> {
            User author = userById(c.get("uid").getAsInt());
            JsonObject item = obj("touid", to.get("uid").getAsInt());
            item.addProperty("fromauthor", author != null ? author.username : "");
            item.addProperty("toauthor", toUser != null ? toUser.username : "");
            item.addProperty("time", viewpointTime(c.get("pubtime").getAsString()));
            item.add("content", c.get("content"));
            return item;
        });
        o.addProperty("replycount", replies.size());
        o.addProperty("isreply", me != null && replies.stream().anyMatch(x -> x.get("uid").getAsInt() == me.uid) ? 1 : 0);
        return o;
    }

    private JsonObject newViewpointComment(User u, int pointid, int toid, String content) throws ApiError {
        if (content.trim().isEmpty()) throw new ApiError(1, "内容不能为空");
        JsonObject c = obj("id", data.viewpointComments.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(950) + 1);
        c.addProperty("pointid", pointid);
        c.addProperty("uid", u.uid);
        c.addProperty("content", content.trim());
        c.addProperty("pubtime", java.time.LocalDateTime.now(java.time.ZoneOffset.ofHours(8))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        if (toid != 0) c.addProperty("toid", toid);
        data.viewpointComments.add(c);
        return new JsonObject();
    }

    /** Comments (type 10) on a viewpoint (id). */
    private JsonObject addViewpointComment(Req r) throws ApiError {
        User u = currentUser(r);
        if (data.viewpoints.stream().noneMatch(v -> v.get("pointid").getAsInt() == r.i("id"))) throw new ApiError(1, "观点不存在");
        return newViewpointComment(u, r.i("id"), 0, r.p("content"));
    }

    /** Replies to a viewpoint comment (id); one's own comment takes no reply. */
    private JsonObject addViewpointReply(Req r) throws ApiError {
        User u = currentUser(r);
        JsonObject to = viewpointComment(r.i("id"));
        if (to == null) throw new ApiError(1, "评论不存在");
        if (to.get("uid").getAsInt() == u.uid) throw new ApiError(1, "不能回复自己的评论");
        return newViewpointComment(u, to.get("pointid").getAsInt(), to.get("id").getAsInt(), r.p("content"));
    }

    // ---- helpers ----
    private User currentUser(Req r) throws ApiError {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = uid == null ? null : userById(uid);
        if (u == null) throw new ApiError(401, "请先登录");
        return u;
    }

    private void login(Req r, User u) {
        String sid = newToken();
        sessions.put(sid, u.uid);
        r.setCookies.add("sid=" + sid + "; Path=/");
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private User newUser(String username, String passwd) {
        User u = new User();
        u.uid = data.users.stream().mapToInt(x -> x.uid).max().orElse(1000) + 1;
        String name = username;
        for (int n = 2; userByName(name) != null; n++) name = username + n;
        u.username = name;
        u.passwd = passwd;
        data.users.add(u);
        return u;
    }

    private User userById(int uid) { return data.users.stream().filter(u -> u.uid == uid).findFirst().orElse(null); }

    private User userByName(String name) { return data.users.stream().filter(u -> u.username.equals(name)).findFirst().orElse(null); }

    private User userByMobile(String tel) {
        return tel.isEmpty() ? null : data.users.stream().filter(u -> tel.equals(u.mobile)).findFirst().orElse(null);
    }

    private User registeredMobile(String mobile) throws ApiError {
        User u = userByMobile(mobile);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        return u;
    }

    private static String newPassword(Req r) throws ApiError {
        String p = r.p("newPasswd");
        if (p.isEmpty()) throw new ApiError(1, "密码不能为空");
        if (!p.equals(r.p("newPasswd2"))) throw new ApiError(1, "两次输入的密码不一致");
        return p;
    }

    /** acp = Base64(AES/ECB/PKCS5Padding(key "EvderenToutiao16", a + "_-=-_" + b)) -> {a, b}. */
    static String[] decodeAcp(String acp) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ACP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(acp.trim())), StandardCharsets.UTF_8);
            int at = text.indexOf(ACP_SEPARATOR);
            if (at >= 0) return new String[] {text.substring(0, at), text.substring(at + ACP_SEPARATOR.length())};
        } catch (Exception e) {
            // falls through to the error below
        }
        throw new ApiError(1, "参数错误");
    }

    private JsonObject loginResult(User u, int isfirst) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", u.uid);
        info.addProperty("username", u.username);
        info.addProperty("mobile", u.mobile);
        info.addProperty("isMobile", u.mobile.isEmpty() ? 0 : 1);
        info.addProperty("hasPasswd", u.passwd.isEmpty() ? 0 : 1);
        info.addProperty("allowEditUsername", u.allowEditUsername);
        info.add("avatar", avatar(u));
        info.addProperty("collectnum", u.collectnum);
        info.addProperty("commentnum", u.commentnum);
        info.addProperty("email", u.email);
        info.addProperty("voicetype", u.voicetype);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("tel", u.mobile);
        o.addProperty("isMobile", u.mobile.isEmpty() ? 0 : 1);
        o.addProperty("isfirst", isfirst);
        o.addProperty("loginType", 0);
        o.addProperty("qqconnect", u.qqconnect);
        o.addProperty("wechat", u.wechat);
        o.add("userInfo", info);
        return o;
    }

    private static JsonObject avatar(User u) { return obj2("size1", u.avatar, "size2", u.avatar); }

    private static JsonObject obj(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject obj2(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            r.sid = cookie(ex, "sid");
            r.did = cookie(ex, "did");
            r.userAgent = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("User-Agent"), "");
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            int status = 200;
            JsonObject reply = new JsonObject();
            synchronized (this) {
                Handler h = routes.get(path);
                if (h == null) {
                    status = 404;
                    reply.addProperty("code", 404);
                    reply.addProperty("msg", "接口不存在: " + path);
                } else {
                    try {
                        JsonObject result = h.handle(r);
                        reply.addProperty("code", 0);
                        reply.addProperty("msg", "成功");
                        for (Map.Entry<String, JsonElement> e : result.entrySet()) reply.add(e.getKey(), e.getValue());
                    } catch (ApiError e) {
                        reply.addProperty("code", e.code);
                        reply.addProperty("msg", e.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply.addProperty("code", 500);
                        reply.addProperty("msg", "服务器内部错误");
                    }
                }
                byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                r.setCookies.forEach(c -> ex.getResponseHeaders().add("Set-Cookie", c));
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            String key = URLDecoder.decode(k, StandardCharsets.UTF_8);
            // 重复的 "名[]" 字段（如 vid[]）以逗号连在一起
            into.merge(key, URLDecoder.decode(v, StandardCharsets.UTF_8), (a, b) -> key.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) return kv[1];
            }
        }
        return null;
    }

    static Data loadData() {
        String file = System.getProperty("evderen.stub.data", "stubs/data/api-data.json");
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read stub data file " + Paths.get(file).toAbsolutePath(), e);
        }
    }

    /** Binds to the loopback address and starts serving; worker threads are daemons when asked. */
    static HttpServer start(int port, boolean daemon) throws IOException {
        ApiServer api = new ApiServer(loadData());
        // The server listens only on the loopback address, so only clients on the same machine can
        // reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::serve);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-api");
            t.setDaemon(daemon);
            return t;
        }));
        server.start();
        return server;
    }

    /** For tests: starts the server in the background once per JVM (daemon threads). */
    public static void startOnce(int port) {
        synchronized (System.getProperties()) {  // the one lock all sandboxes share
            if (System.getProperty(RUNNING_PROPERTY) != null) return;
            AtomicReference<Exception> failure = new AtomicReference<>();
            // The HTTP dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(() -> {
                try { start(port, true); } catch (Exception e) { failure.set(e); }
            }, "stub-api-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the stub API server", e);
            }
            if (failure.get() != null) throw new IllegalStateException("stub API server could not start on port " + port, failure.get());
            System.setProperty(RUNNING_PROPERTY, String.valueOf(port));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("evderen.stub.port", 8077);
        start(port, false);
        System.out.println("stub API server on http://localhost:" + port + "/");
    }
}
