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
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
        int pushstatus = 1;                            // 1 = receives push notifications, 0 = blocked
        List<JsonObject> collects = new ArrayList<>(); // {resource_id, resource_type}, newest last
        List<Integer> dislikes = new ArrayList<>();    // news ids the user marked "not interested"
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
        List<JsonObject> news = new ArrayList<>();     // NewsBean keys; catid = channel
        List<JsonObject> feedback = new ArrayList<>(); // {uid (0 = logged out), content}, filled by app/feedback/add
        JsonObject appVersion;                         // newest release: {version, versiondesc, wapurl}
        List<JsonObject> pushMessages = new ArrayList<>(); // PushMessage keys; isRead 0 = unread
        JsonObject openClassIndex;                     // OpenClassListResult keys: carousel, liveList, hot, recommend, newest, openClassList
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
        String sid;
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
        route("user/reg/isRegistered", r -> obj("isRegistered", userByMobile(r.p("tel")) != null ? 1 : 0));
        route("user/reg/sendMobileCode", r -> sendCode(r.p("tel"), r.p("type"), "sms"));
        route("user/reg/verifyMobileCode", r -> { checkCode(r.p("tel"), r.p("type"), r.p("code"), false); return obj("data", 1); });
        route("user/reg/register", this::register);
        route("user/reg/existUsername", r -> obj("data", userByName(r.p("username")) != null ? 1 : 0));
        route("user/reg/resetPassword", this::resetPassword);
        route("app/news/list", this::newsList);
        route("app/channel/channelList", this::channelList);
        route("user/collect/add", this::addCollect);
        route("user/collect/delete", this::removeCollect);
        route("user/dislike/add", this::addDislike);
        route("app/live/userLive", this::userLive);
        route("app/setting/updatePushStatus", this::updatePushStatus);
        route("app/setting/updateVoiceType", this::updateVoiceType);
        route("app/feedback/add", this::addFeedback);
        route("app/check/version", this::checkVersion);
        route("app/openClass/index", r -> data.openClassIndex.deepCopy());
        route("app/check/newMsg", r -> obj("pushMsgNewDataNum", (int) data.pushMessages.stream().filter(m -> m.get("isRead").getAsInt() == 0).count()));
    }

    /** Adds or replaces the handler of a path (no leading slash), e.g. "app/news/list". */
    public void route(String path, Handler handler) { routes.put(path, handler); }

    // ---- user endpoints ----
    private JsonObject sendCode(String tel, String type, String channel) throws ApiError {
        if (!tel.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.computeIfAbsent(tel, k -> new HashMap<>()).put(type, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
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
        u.username = name;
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
        checkCode(u.mobile, null, r.p("code"), true);
        u.passwd = r.p("newPasswd");
        login(r, u);
        return loginResult(u, 0);
    }

    private JsonObject bindMobile(Req r) throws ApiError {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = userById(uid != null ? uid : r.i("uid"));
        if (u == null) throw new ApiError(401, "请先登录");
        String mobile = r.p("mobile");
        User owner = userByMobile(mobile);
        if (owner != null && owner != u) throw new ApiError(1, "该手机号已被其他账号绑定");
        checkCode(mobile, null, r.p("smscode"), true);
        u.mobile = mobile;
        login(r, u);
        return loginResult(u, 0);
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
        u.avatar = r.p("img");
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
        o.addProperty("serverInfo", r.p("serverInfo"));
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
    /** status 1 when the logged-in user hosts any live (the app then shows "my lives"), else 0. */
    private JsonObject userLive(Req r) throws ApiError {
        User u = currentUser(r);
        boolean hosts = false;
        for (JsonElement live : data.openClassIndex.getAsJsonArray("liveList")) {
            hosts |= live.getAsJsonObject().get("userid").getAsInt() == u.uid;
        }
        JsonObject o = obj("status", hosts ? 1 : 0);
        o.addProperty("ispause", 0);
        return o;
    }

    /** push = 1 receive / 0 block; kept on the user when logged in (a logged-out device keeps its own). */
    private JsonObject updatePushStatus(Req r) throws ApiError {
        String push = r.p("push").trim();
        if (!push.equals("0") && !push.equals("1")) throw new ApiError(1, "参数错误");
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = uid == null ? null : userById(uid);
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

    // ---- helpers ----
    private User currentUser(Req r) throws ApiError {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        User u = uid == null ? null : userById(uid);
        if (u == null) throw new ApiError(401, "请先登录");
        return u;
    }

    private void login(Req r, User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) sid.append(String.format("%02x", b));
        sessions.put(sid.toString(), u.uid);
        r.setCookies.add("sid=" + sid + "; Path=/");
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
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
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
