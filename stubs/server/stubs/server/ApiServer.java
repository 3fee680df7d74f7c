/*
 * Stand-in for the app's API server, which can't be had: a JDK HTTP server on a free local port
 * with an in-memory store. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so
 * it routes by path: "/user/register.gy" is apiName "/user/register"; "/files/<name>" serves the
 * bytes it keeps. Answers are {"code":1,"msg":"","data":{...}}; a failure has another code and msg.
 * A URL it hands out starts with "@/" in the store and gets the request's Host on the way out.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ApiServer {
    static final String VERSION = "101";
    private HttpServer server;
    private final Random random = new Random();
    public final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> tweets = new ArrayList<>();
    private final JsonArray topics = new JsonArray();
    private int seq = 100000;
    /** 问答题库: id, 问题, 类型, 答案...; 问答模板、女会员的注册问答都出自这里 */
    private static final String[][] QA = {{"1", "你喜欢什么样的人？", "恋爱情感", "温柔体贴", "幽默风趣", "踏实稳重"},
            {"2", "周末一般做什么？", "生活习惯", "看电影", "运动", "宅在家"}};

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ApiServer() {
        String[][] seed = {{"小雪", "1", "24", "1", "北京"}, {"晓梅", "1", "27", "9", "上海"},
                {"婷婷", "1", "30", "19", "广东"}, {"静怡", "1", "22", "1", "北京"}, {"雨欣", "1", "32", "9", "上海"},
                {"大伟", "0", "28", "1", "北京"}, {"志强", "0", "32", "9", "上海"}, {"阿杰", "0", "26", "19", "广东"},
                {"浩然", "0", "30", "1", "北京"}};
        int[] colors = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xF06292, 0x9575CD, 0x4DB6AC, 0xA1887F, 0x90A4AE};
        for (int i = 0; i < seed.length; i++) {
            JsonObject m = newMember(Integer.parseInt(seed[i][1]), Integer.parseInt(seed[i][2]));
            m.addProperty("nickName", seed[i][0]);
            JsonObject area = new JsonObject();
            area.addProperty("provinceId", Integer.parseInt(seed[i][3]));
            area.addProperty("provinceName", seed[i][4]);
            area.addProperty("cityName", seed[i][4]);
            m.add("area", area);
            // 兴趣爱好、性格：数据池（assets/data_pool.json）interest、character 的编号
            m.add("listHobby", new Gson().toJsonTree(new int[]{1 + i % 6, 1 + (i + 2) % 6}));
            m.add("listDisposition", new Gson().toJsonTree(new int[]{1 + (i + 1) % 6}));
            if (seed[i][1].equals("1")) {
                // 她的注册问答：题库里的一道题
                m.getAsJsonObject("_qa").addProperty("question", QA[i % QA.length][1]);
                m.getAsJsonObject("_qa").addProperty("answer", QA[i % QA.length][3]);
            }
            JsonObject photo = addImage(m, png(colors[i]), "png", 3);
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(++seq));
            t.addProperty("uid", m.get("id").getAsString());
            t.addProperty("text", seed[i][0] + "的日常：今天天气不错。");
            t.addProperty("time", now());
            t.addProperty("topicId", 1 + i % 2);
            t.add("listImage", new JsonArray());
            t.getAsJsonArray("listImage").add(photo);
            t.add("praise", new JsonArray());
            t.addProperty("commentNum", 0);
            tweets.add(0, t);
            if (i < QA.length) {
                // 她的问答动态（问答话题）：题库里的一道题，她自己答了第一个答案
                JsonObject q = new JsonObject(), qt = new JsonObject();
                q.addProperty("id", QA[i][0]);
                q.addProperty("text", QA[i][1]);
                q.addProperty("type", QA[i][2]);
                JsonArray answers = answers(QA[i]);
                q.add("listQaAnswer", answers);
                qt.addProperty("id", String.valueOf(++seq));
                qt.addProperty("uid", s(m, "id"));
                qt.addProperty("text", QA[i][1]);
                qt.addProperty("time", now());
                qt.addProperty("topicId", 2);
                qt.add("qaQuestion", q);
                qt.add("praise", new JsonArray());
                qt.addProperty("commentNum", 0);
                tweets.add(qt);
                m.add("_answers", new JsonObject());
                m.getAsJsonObject("_answers").add(QA[i][0], answers.get(0));
            }
        }
        files.put("app-" + VERSION + ".apk", ("app " + VERSION).getBytes(StandardCharsets.UTF_8));
        String[][] tp = {{"1", "topic", "周末去哪儿"}, {"2", "qa", "你理想中的另一半"}};
        for (String[] x : tp) {
            JsonObject t = new JsonObject();
            t.addProperty("id", x[0]);
            t.addProperty("type", x[1]);
            t.addProperty("name", x[2]);
            t.addProperty("text", x[2]);
            topics.add(t);
        }
    }

    /** Starts on a free local port and returns it. */
    public int start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, files.get(path.substring(7)));
                return;
            }
            JsonObject out = new JsonObject();
            try {
                JsonObject data;
                synchronized (this) {
                    data = api(path.replaceAll("\\.gy$", ""), request(ex, body));
                }
                out.addProperty("code", 1);
                out.addProperty("msg", "");
                out.add("data", data);
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                out.addProperty("code", -1);
                out.addProperty("msg", "请求参数错误");
            }
            byte[] b = out.toString().replace("\"@/", "\"" + host + "/").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, byte[] b) throws Exception {
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        if (from >= b.length && from > 0) {
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, b.length - from);
        ex.getResponseBody().write(b, from, b.length - from);
    }

    /** JSON body, or multipart: text parts become properties, file parts go under "_files". */
    private JsonObject request(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject req = new JsonObject();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + type.replaceAll(".*boundary=", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String key = "f" + (++seq) + file.substring(Math.max(0, file.lastIndexOf('.')));
                files.put(key, value);
                req.addProperty("_file", key);
            } else {
                String v = new String(value, StandardCharsets.UTF_8);
                req.add(name, name.equals("platformInfo") ? JsonParser.parseString(v) : new Gson().toJsonTree(v));
            }
        }
        return req;
    }

    private JsonObject api(String api, JsonObject req) throws Fail {
        JsonObject me = members.get(sessions.get(s(req, "sessionId")));
        JsonObject d = new JsonObject();
        if (api.equals("/user/register")) {
            me = newMember(n(req, "gender"), n(req, "age"));
            me.addProperty("nickName", "会员" + me.get("id").getAsString());
            d.addProperty("regTime", now());
            d.addProperty("isQaSwitch", n(req, "gender") == 0 ? 1 : 0); // 男会员注册后答注册问答
            d.add("listUser", todayList(me));
            return login(me, d);
        } else if (api.equals("/user/login")) {
            for (JsonObject m : members.values()) {
                if (m.get("account").getAsString().equals(s(req, "account"))) {
                    if (!m.get("password").getAsString().equals(s(req, "password"))) throw new Fail(-1, "密码错误");
                    return login(m, d);
                }
            }
            throw new Fail(-1, "账号不存在");
        } else if (api.equals("/user/qqLogin")) {
            throw new Fail(-1, "暂不支持QQ登录");
        } else if (api.equals("/setting/checkVersion")) {
            JsonElement pi = req.get("platformInfo");
            String client = pi != null && pi.isJsonObject() ? s(pi.getAsJsonObject(), "version") : "";
            d.addProperty("isUpdate", newer(VERSION, client) ? 1 : 0);
            d.addProperty("newVersionCode", VERSION);
            d.addProperty("url", "@/files/app-" + VERSION + ".apk");
            d.addProperty("updateInfo", "新版本 " + VERSION);
            d.addProperty("releaseDate", "2016-01-01");
            return d;
        } else if (api.equals("/search/getAdvert")) {
            d.add("listAdv", new JsonArray());
            return d;
        } else if (api.equals("/setting/getQaTemplate")) {
            JsonArray list = new JsonArray();
            for (String[] q : QA) {
                JsonObject t = new JsonObject();
                t.addProperty("question", q[1]);
                t.add("listAnswer", new Gson().toJsonTree(java.util.Arrays.copyOfRange(q, 3, q.length)));
                list.add(t);
            }
            d.add("listTemplate", list);
            return d;
        } else if (api.equals("/ugc2/topicList")) {
            JsonArray list = new JsonArray();
            for (JsonElement t : topics) {
                if (!req.has("types") || req.getAsJsonArray("types").contains(t.getAsJsonObject().get("type"))) list.add(t);
            }
            d.add("topicList", list);
            return d;
        } else if (api.equals("/sys/recordXGRegister") && me == null) {
            return d;
        }
        if (me == null) throw new Fail(-2, "请先登录");
        String myId = me.get("id").getAsString();
        switch (api) {
            case "/user/bgLogin":
                return login(me, d);
            case "/setting/getConfigInfo": {
                JsonObject hello = new JsonObject();
                hello.addProperty("content", "你好，很高兴认识你");
                d.add("sayHelloCfg", hello);
                d.add("disturbCfg", me.get("_disturb"));
                d.add("qaCfg", me.get("_qa"));
                d.add("replyCfg", me.get("_reply"));
                JsonObject popup = new JsonObject();
                popup.addProperty("isShowSayHelloDialog", 1);
                popup.addProperty("maxSayHelloCount", 5);
                popup.addProperty("showPopupInterval", 60);
                d.add("popupCfg", popup);
                JsonObject push = new JsonObject();
                push.addProperty("isOpenXG", 1);
                d.add("pushCfg", push);
                return d;
            }
            case "/setting/cancelQQ":
                me.addProperty("isVerifyQQ", 0);
                return succeed(d, "已取消QQ绑定");
            case "/setting/checkPosition": {
                // 最近上报的位置所在省份（按库里已有的地区认省份）；没有上报时即会员资料里的地区
                JsonElement loc = me.get("_location");
                String prov = loc != null && loc.isJsonObject() ? s(loc.getAsJsonObject(), "province") : "";
                d.add("area", me.get("area"));
                for (JsonObject m : members.values()) {
                    JsonElement a = m.get("area");
                    if (!prov.isEmpty() && a != null && a.isJsonObject() && prov.equals(s(a.getAsJsonObject(), "provinceName"))) d.add("area", a);
                }
                return d;
            }
            case "/setting/uploadLocation":
                me.add("_location", req.get("locationInfo"));
                return d;
            case "/setting/uploadMyInfo":
                for (String k : new String[]{"nickName", "work", "height", "income", "listHobby", "listDisposition", "careAbout", "area", "matcherInfo"}) {
                    JsonElement v = req.get(k);
                    if (v != null && !v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().matches("0?"))) {
                        me.add(k, k.equals("height") ? new Gson().toJsonTree(v.getAsString()) : v);
                    }
                }
                d.add("user", self(me));
                return succeed(d, "保存成功");
            case "/setting/getVerifyCode": {
                if (!s(req, "phone").matches("1\\d{10}")) throw new Fail(-1, "手机号码格式不正确");
                String code = String.valueOf(100000 + random.nextInt(900000));
                me.addProperty("_code", s(req, "phone") + ":" + code);
                d.addProperty("msg", "验证码已发送(" + code + ")");
                return d;
            }
            case "/setting/verifyPhone": {
                if (!(s(req, "phone") + ":" + s(req, "code")).equals(s(me, "_code"))) throw new Fail(-1, "验证码错误");
                JsonObject owner = owner(s(req, "phone"));
                if (owner != null && owner != me) {
                    // cmd 1: the caller has chosen to take the number over from its other account
                    if (n(req, "cmd") != 1) throw new Fail(-17, "该号码已绑定其他账号");
                    owner.remove("mobile");
                    owner.addProperty("isVerifyMobile", 0);
                }
                me.addProperty("mobile", s(req, "phone"));
                me.addProperty("isVerifyMobile", 1);
                me.remove("_code"); // 验证码只能用一次
                return succeed(d, "手机验证成功");
            }
            case "/setting/findBindNum":
                if (owner(s(req, "phone")) == null) throw new Fail(-1, "该号码未绑定");
                return succeed(d, "该号码已绑定账号，验证后将改绑到本账号");
            case "/setting/receiveService":
                // 领取条件：已上传头像，资料完整度达到 80%
                if (!me.has("image") || infoLevel(me) < 80) throw new Fail(-1, "领取条件未满足");
                me.addProperty("_service", 1);
                return succeed(d, null);
            case "/setting/setQA": {
                JsonObject qa = me.getAsJsonObject("_qa");
                qa.addProperty("isShowQA", 1);
                qa.addProperty("isShowIntercept", 0);
                qa.addProperty("question", s(req, "question"));
                qa.addProperty("answer", s(req, "answer"));
                return d;
            }
            case "/setting/setDisturbState": {
                String[] keys = {"helloLetter", "noHeadImg", "diffProvinces", "noConformAge", "noVerifyIdentity"};
                int type = n(req, "type");
                if (type < 1 || type > 5) throw new Fail(-1, "设置类型错误");
                me.getAsJsonObject("_disturb").addProperty(keys[type - 1], n(req, "isOpen"));
                JsonObject echo = new JsonObject();
                echo.addProperty("type", type);
                echo.addProperty("isOpen", n(req, "isOpen"));
                d.add("request", echo);
                return succeed(d, "设置成功");
            }
            case "/setting/setReply":
            case "/setting/uploadVoice": {
                JsonObject reply = me.getAsJsonObject("_reply");
                if (req.has("type")) reply.addProperty("type", n(req, "type"));
                reply.addProperty("voiceUrl", "@/files/" + file(req));
                return succeed(d, null);
            }
            case "/photo/uploadImg":
                d.add("image", addImage(me, null, file(req), n(req, "isMain")));
                return d;
            case "/search/getYuanfen": {
                List<JsonObject> list = candidates(me);
                JsonObject mi = me.getAsJsonObject("matcherInfo"); // 征友条件的年龄范围，0 为不限
                list.removeIf(m -> n(m, "age") < n(mi, "minAge") || (n(mi, "maxAge") > 0 && n(m, "age") > n(mi, "maxAge")));
                JsonObject area = req.has("area") && req.get("area").isJsonObject() ? req.getAsJsonObject("area") : me.getAsJsonObject("area");
                int pid = area == null ? 0 : n(area, "provinceId");
                list.sort((a, b) -> (n(b.getAsJsonObject("area"), "provinceId") == pid ? 1 : 0) - (n(a.getAsJsonObject("area"), "provinceId") == pid ? 1 : 0));
                JsonArray page = new JsonArray();
                for (JsonObject m : page(list, req)) {
                    JsonObject y = new JsonObject();
                    y.add("userBase", base(m, me));
                    page.add(y);
                }
                d.add("listYuanfen", page);
                return paged(d, list.size(), req);
            }
            case "/space/getSeeMeList": {
                List<JsonObject> seen = new ArrayList<>();
                for (JsonObject msg : messages) {
                    JsonObject from = members.get(s(msg, "from"));
                    if (s(msg, "to").equals(myId) && !seen.contains(from)) seen.add(from);
                }
                JsonArray page = new JsonArray();
                for (JsonObject m : page(seen, req)) {
                    JsonObject x = new JsonObject();
                    x.add("userBase", base(m, me));
                    page.add(x);
                }
                d.add("listSeeMe", page);
                return paged(d, seen.size(), req);
            }
            case "/recommend/getRegisterQA": {
                JsonArray list = new JsonArray();
                for (JsonObject m : candidates(me)) {
                    // 她自己设的问题（/setting/setQA，出自题库）和这道题的答案
                    String[] bank = qaOf(m);
                    if (bank == null) continue;
                    JsonObject q = new JsonObject();
                    q.addProperty("uid", s(m, "id"));
                    q.addProperty("headUrl", s(m.getAsJsonObject("image"), "thumbnailUrl"));
                    q.addProperty("question", bank[1]);
                    q.addProperty("tag", s(m, "id"));
                    q.add("listAnswer", answers(bank));
                    list.add(q);
                }
                d.add("qaList", list);
                return d;
            }
            case "/recommend/sendRegQaAnswer": {
                JsonObject her = member(s(req, "memberId"));
                String[] bank = qaOf(her);
                if (bank == null) throw new Fail(-1, "她没有设置问题");
                send(me, her, 1, bank[1] + s(qaAnswer(bank[0], n(req, "answerId")), "text"), false);
                return d;
            }
            case "/recommend/getExitRecommend":
            case "/recommend/getMsgRecUser": {
                JsonArray list = new JsonArray();
                for (JsonObject m : candidates(me)) {
                    if (list.size() == 6) break;
                    JsonObject x = new JsonObject();
                    x.add("userBase", base(m, me));
                    x.addProperty("isSayHello", greeted(me, m) ? 1 : 0);
                    x.addProperty("imgCount", m.getAsJsonArray("listImage").size());
                    list.add(x);
                }
                d.add("listUser", list);
                return d;
            }
            case "/recommend/sayHiPopupData": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : candidates(me)) if (!greeted(me, m)) list.add(m);
                d.add("listUser", bases(list, me, 5));
                return d;
            }
            case "/msg/sayHello": {
                JsonObject to = member(s(req, "uid"));
                if (greeted(me, to)) throw new Fail(-1, "已经打过招呼了");
                send(me, to, 1, "你好，很高兴认识你", true);
                return succeed(d, "打招呼成功");
            }
            case "/msg/sendMsg":
                send(me, member(s(req, "uid")), 1, s(req, "content"), false);
                return succeed(d, "发送成功");
            case "/msg/sendMsgAnswer":
                send(me, member(s(req, "uid")), 1, s(req, "answer"), false);
                return succeed(d, "回答成功");
            case "/msg/getMsgQA": {
                JsonObject other = member(s(req, "uid"));
                JsonArray list = new JsonArray();
                JsonObject last = null;
                for (JsonObject msg : messages) {
                    if (between(msg, myId, s(other, "id"))) {
                        JsonObject q = new JsonObject();
                        q.addProperty("id", s(msg, "id"));
                        q.add("userBase", base(members.get(s(msg, "from")), me));
                        q.addProperty("type", n(msg, "type"));
                        q.addProperty("msg", s(msg, "msg"));
                        q.addProperty("time", s(msg, "time"));
                        list.add(q);
                        if (s(msg, "to").equals(myId)) msg.addProperty("read", 1);
                        last = msg;
                    }
                }
                d.add("listQaMsg", list);
                d.addProperty("isReply", last != null && s(last, "from").equals(myId) ? 1 : 0);
                JsonObject qa = other.getAsJsonObject("_qa");
                JsonArray answers = new JsonArray();
                if (n(qa, "isShowQA") == 1) answers.add(s(qa, "answer"));
                d.add("listAnswer", answers);
                return d;
            }
            case "/msg/recordMsgRead":
                for (JsonObject msg : messages) {
                    if (s(msg, "from").equals(s(req, "uid")) && s(msg, "to").equals(myId)) msg.addProperty("read", 1);
                }
                return d;
            case "/msg/getMsgBoxList":
            case "/msg/getLoopMsg": {
                String since = api.equals("/msg/getLoopMsg") ? s(req, "lastTime") : "";
                Map<String, JsonObject> boxes = new LinkedHashMap<>();
                String lastTime = since;
                for (JsonObject msg : messages) {
                    if (!s(msg, "from").equals(myId) && !s(msg, "to").equals(myId)) continue;
                    String other = s(msg, "from").equals(myId) ? s(msg, "to") : s(msg, "from");
                    JsonObject box = boxes.remove(other);
                    if (box == null) {
                        box = new JsonObject();
                        box.addProperty("id", other);
                        box.addProperty("uid", other);
                        box.addProperty("ownedUid", myId);
                        box.add("userBase", base(members.get(other), me));
                        box.addProperty("isRead", 1);
                        box.addProperty("_new", 0);
                    }
                    box.addProperty("time", s(msg, "time"));
                    box.addProperty("msg", s(msg, "msg"));
                    box.addProperty("type", n(msg, "type"));
                    if (s(msg, "to").equals(myId)) {
                        if (n(msg, "read") == 0) box.addProperty("isRead", 0);
                        if (n(msg, "hello") == 1) box.addProperty("sayHelloMsgCount", n(box, "sayHelloMsgCount") + 1);
                        if (s(msg, "time").compareTo(since) > 0) box.addProperty("_new", 1);
                    }
                    boxes.put(other, box);
                    lastTime = s(msg, "time").compareTo(lastTime) > 0 ? s(msg, "time") : lastTime;
                }
                List<JsonObject> list = new ArrayList<>(boxes.values());
                java.util.Collections.reverse(list);
                if (!since.isEmpty()) list.removeIf(b -> n(b, "_new") == 0);
                if (api.equals("/msg/getLoopMsg") && !list.isEmpty()) {
                    d.addProperty("type", 1);
                    d.addProperty("title", s(list.get(0).getAsJsonObject("userBase"), "nickName"));
                    d.addProperty("text", s(list.get(0), "msg"));
                }
                JsonArray out = new JsonArray();
                for (JsonObject b : page(list, req)) {
                    b.remove("_new");
                    out.add(b);
                }
                d.add("listMsgBox", out);
                d.addProperty("lastTime", lastTime);
                d.addProperty("lastMsgBoxId", list.isEmpty() ? s(req, "lastMsgBoxId") : s(list.get(0), "id"));
                return d;
            }
            case "/msg/getPushMsg": {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    JsonObject msg = messages.get(i);
                    if (s(msg, "to").equals(myId) && s(msg, "id").equals(s(req, "pushMsgId"))) {
                        JsonObject from = members.get(s(msg, "from"));
                        d.addProperty("type", 1);
                        d.addProperty("title", s(from, "nickName"));
                        d.addProperty("text", s(msg, "msg"));
                        d.add("userBase", base(from, me));
                        JsonObject box = new JsonObject();
                        box.addProperty("id", s(from, "id"));
                        box.addProperty("uid", s(from, "id"));
                        box.addProperty("ownedUid", myId);
                        box.add("userBase", base(from, me));
                        box.addProperty("msg", s(msg, "msg"));
                        box.addProperty("time", s(msg, "time"));
                        box.addProperty("type", n(msg, "type"));
                        d.add("msgBox", box);
                        break;
                    }
                }
                return d;
            }
            case "/sys/recordXGRegister":
                me.addProperty("_xgToken", s(req, "token"));
                return d;
            case "/ugcTweet2/tweetList": {
                JsonArray list = new JsonArray();
                String last = s(req, "lastTweetId"), topic = s(req, "topicId");
                int province = n(req, "provinceId"); // 作者所在省份，0（未设为 -1）为全部
                boolean after = last.matches("0?");
                String lastId = "";
                List<JsonObject> order = new ArrayList<>(tweets);
                if (n(req, "femaleFirst") == 1) order.sort((a, b) -> n(members.get(s(b, "uid")), "gender") - n(members.get(s(a, "uid")), "gender"));
                for (JsonObject t : order) {
                    if (!after) {
                        after = s(t, "id").equals(last);
                        continue;
                    }
                    if (!topic.matches("0?") && !topic.equals(s(t, "topicId"))) continue;
                    if (province > 0 && province != n(members.get(s(t, "uid")).getAsJsonObject("area"), "provinceId")) continue;
                    if (list.size() == 10) break;
                    list.add(tweet(t, me));
                    lastId = s(t, "id");
                }
                d.add("tweetList", list);
                d.addProperty("lastTweetId", lastId);
                for (JsonElement tp : topics) {
                    if (s(tp.getAsJsonObject(), "id").equals(topic)) d.add("topic", tp);
                }
                return d;
            }
            case "/ugcTweet2/uploadTweetImg": {
                JsonObject img = new JsonObject();
                img.addProperty("imageUrl", "@/files/" + file(req));
                img.addProperty("thumbnailUrl", "@/files/" + file(req));
                d.add("image", img);
                return d;
            }
            case "/ugcTweet2/sendTweet": {
                // 图片是上传时给出的地址，存回 "@/" 形式
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(++seq));
                t.addProperty("uid", myId);
                t.addProperty("text", s(req, "text"));
                t.addProperty("time", now());
                t.add("listImage", JsonParser.parseString(String.valueOf(req.get("listImage")).replaceAll("\"https?://[^/\"]*/files/", "\"@/files/")));
                t.add("praise", new JsonArray());
                t.addProperty("commentNum", 0);
                tweets.add(0, t);
                return succeed(d, "发表成功");
            }
            case "/ugcTweet2/praise": {
                JsonArray praise = findTweet(s(req, "tweetId")).getAsJsonArray("praise");
                if (praise.contains(me.get("id"))) throw new Fail(-1, "已经赞过了");
                praise.add(myId);
                return succeed(d, "赞成功");
            }
            case "/ugcTweet2/updatePraiseNum": {
                JsonArray list = new JsonArray();
                for (JsonElement id : req.getAsJsonArray("listTweetId")) {
                    JsonObject t = tweet(findTweet(id.getAsString()), me);
                    JsonObject st = new JsonObject();
                    st.add("tweetId", t.get("id"));
                    st.add("isPraise", t.get("isPraise"));
                    st.add("praiseNum", t.get("praiseNum"));
                    list.add(st);
                }
                d.add("listState", list);
                return d;
            }
            case "/ugc2/comment": {
                JsonObject t = findTweet(s(req, "tweetId"));
                if (s(req, "content").isEmpty()) throw new Fail(-1, "评论内容为空");
                t.addProperty("commentNum", n(t, "commentNum") + 1);
                return succeed(d, "评论成功");
            }
            case "/ugcQa/sendQaAnswer": {
                // 各会员对问答题的回答记在 _answers 里；对方也答过这道题时才能看双方的答案
                JsonObject to = member(s(req, "toUserId"));
                String q = s(req, "questionId");
                JsonObject mine = qaAnswer(q, n(req, "answerId"));
                if (!me.has("_answers")) me.add("_answers", new JsonObject());
                me.getAsJsonObject("_answers").add(q, mine);
                JsonElement his = to.has("_answers") ? to.getAsJsonObject("_answers").get(q) : null;
                if (his == null) {
                    d.addProperty("isSucceed", 0);
                    d.addProperty("msg", "对方还没有回答这道题");
                    return d;
                }
                send(me, to, 1, "回答了你的问题：" + s(mine, "text"), false);
                JsonObject have = new JsonObject();
                have.add("myAnswer", mine);
                have.add("taAnswer", his);
                d.add("haveAnswer", have);
                return succeed(d, "回答成功");
            }
        }
        throw new Fail(-1, "未知接口 " + api);
    }

    /** The answer of a question in the QA bank, by the answer's id (1-based). */
    private static JsonObject qaAnswer(String questionId, int answerId) throws Fail {
        for (String[] q : QA) {
            if (q[0].equals(questionId) && answerId >= 1 && answerId <= q.length - 3) {
                JsonObject a = new JsonObject();
                a.addProperty("id", answerId);
                a.addProperty("text", q[answerId + 2]);
                return a;
            }
        }
        throw new Fail(-1, "没有这个答案");
    }

    /** A question's answers as [{id, text}], ids 1-based. */
    private static JsonArray answers(String[] q) {
        JsonArray answers = new JsonArray();
        for (int k = 3; k < q.length; k++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", k - 2);
            a.addProperty("text", q[k]);
            answers.add(a);
        }
        return answers;
    }

    /** The QA bank's question that the member set as hers, or null. */
    private static String[] qaOf(JsonObject m) {
        for (String[] q : QA) if (q[1].equals(s(m.getAsJsonObject("_qa"), "question"))) return q;
        return null;
    }

    /** 资料完整度（百分比）：已填的资料项所占比例 */
    private static int infoLevel(JsonObject m) {
        String[] keys = {"nickName", "age", "height", "work", "income", "area"};
        int filled = 0;
        for (String k : keys) if (m.has(k)) filled++;
        return filled * 100 / keys.length;
    }

    private JsonObject newMember(int gender, int age) {
        JsonObject m = new JsonObject();
        String id = String.valueOf(++seq);
        m.addProperty("id", id);
        m.addProperty("account", String.valueOf(20000000 + seq));
        m.addProperty("password", String.valueOf(100000 + random.nextInt(900000)));
        m.addProperty("gender", gender);
        m.addProperty("age", age);
        m.addProperty("height", gender == 0 ? "175" : "163");
        for (String k : new String[]{"isMonthly", "isVipUser", "isBeanUser", "beanCurrencyCount", "isVerifyMobile", "isVerifyIdentity", "isVerifyQQ"}) {
            m.addProperty(k, 0);
        }
        m.add("listImage", new JsonArray());
        m.add("_disturb", new JsonObject());
        JsonObject qa = new JsonObject();
        qa.addProperty("isShowIntercept", 1);
        m.add("_qa", qa);
        m.add("_reply", new JsonObject());
        members.put(id, m);
        return m;
    }

    private JsonObject login(JsonObject m, JsonObject d) {
        String session = Long.toHexString(random.nextLong());
        sessions.put(session, m.get("id").getAsString());
        d.addProperty("sessionId", session);
        d.addProperty("token", Long.toHexString(random.nextLong()));
        d.add("user", self(m));
        // 今日榜单：当天第一次登录时异性会员，偶数个（注册的回答带它自己的榜单）
        if (!d.has("listUser") && !now().startsWith(s(m, "_loginDay") + " ")) {
            m.addProperty("_loginDay", now().substring(0, 10));
            d.add("listUser", todayList(m));
        }
        d.addProperty("isShowService", n(m, "gender") == 1 && !m.has("_service") ? 1 : 0);
        return d;
    }

    /** A member as it sees itself: without the server's own fields. */
    private static JsonObject self(JsonObject m) {
        JsonObject u = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) if (!e.getKey().startsWith("_")) u.add(e.getKey(), e.getValue());
        u.addProperty("infoLevel", infoLevel(m));
        return u;
    }

    private JsonObject addImage(JsonObject m, byte[] bytes, String name, int isMain) {
        if (bytes != null) {
            name = "f" + (++seq) + "." + name;
            files.put(name, bytes);
        }
        JsonObject img = new JsonObject();
        img.addProperty("imageUrl", "@/files/" + name);
        img.addProperty("thumbnailUrl", "@/files/" + name);
        img.addProperty("isMain", isMain);
        m.getAsJsonArray("listImage").add(img);
        if (isMain == 3 || !m.has("image")) m.add("image", img);
        return img;
    }

    private String file(JsonObject req) throws Fail {
        if (!req.has("_file")) throw new Fail(-1, "没有上传文件");
        return s(req, "_file");
    }

    private void send(JsonObject from, JsonObject to, int type, String text, boolean hello) throws Fail {
        if (to == null) throw new Fail(-1, "会员不存在");
        JsonObject msg = new JsonObject();
        msg.addProperty("id", String.valueOf(++seq));
        msg.addProperty("from", s(from, "id"));
        msg.addProperty("to", s(to, "id"));
        msg.addProperty("type", type);
        msg.addProperty("msg", text);
        msg.addProperty("time", now());
        msg.addProperty("read", 0);
        msg.addProperty("hello", hello ? 1 : 0);
        messages.add(msg);
    }

    private boolean greeted(JsonObject me, JsonObject m) {
        for (JsonObject msg : messages) {
            if (n(msg, "hello") == 1 && s(msg, "from").equals(s(me, "id")) && s(msg, "to").equals(s(m, "id"))) return true;
        }
        return false;
    }

    private static boolean between(JsonObject msg, String a, String b) {
        return (s(msg, "from").equals(a) && s(msg, "to").equals(b)) || (s(msg, "from").equals(b) && s(msg, "to").equals(a));
    }

    /** The member the phone number is bound to, or null. */
    private JsonObject owner(String phone) {
        for (JsonObject m : members.values()) if (s(m, "mobile").equals(phone)) return m;
        return null;
    }

    private JsonObject member(String id) throws Fail {
        JsonObject m = members.get(id);
        if (m == null) throw new Fail(-1, "会员不存在");
        return m;
    }

    private JsonObject findTweet(String id) throws Fail {
        for (JsonObject t : tweets) if (s(t, "id").equals(id)) return t;
        throw new Fail(-1, "动态不存在");
    }

    private JsonObject tweet(JsonObject t, JsonObject me) {
        JsonObject out = t.deepCopy();
        JsonObject author = members.get(s(t, "uid"));
        out.add("userBase", base(author, me));
        out.addProperty("isPraise", t.getAsJsonArray("praise").contains(me.get("id")) ? 1 : 0);
        out.addProperty("praiseNum", t.getAsJsonArray("praise").size());
        out.addProperty("isSayHello", greeted(me, author) ? 1 : 0);
        out.remove("praise");
        out.remove("uid");
        return out;
    }

    /** The other members a member is shown: of the other gender, or all others before registering. */
    private List<JsonObject> candidates(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : members.values()) {
            if (m != me && (me == null || n(m, "gender") != n(me, "gender"))) list.add(m);
        }
        return list;
    }

    /** A member as others see it: no account, password, phone or private settings. */
    private JsonObject base(JsonObject m, JsonObject viewer) {
        JsonObject b = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().matches("account|password|mobile")) b.add(e.getKey(), e.getValue());
        }
        b.addProperty("isSayHello", viewer != null && greeted(viewer, m));
        return b;
    }

    /** Today's list of other members: PK shows them in pairs, so an even count, at most 6. */
    private JsonArray todayList(JsonObject m) {
        List<JsonObject> list = candidates(m);
        return bases(list, m, Math.min(6, list.size() / 2 * 2));
    }

    private JsonArray bases(List<JsonObject> list, JsonObject viewer, int max) {
        JsonArray a = new JsonArray();
        for (JsonObject m : list) if (a.size() < max) a.add(base(m, viewer));
        return a;
    }

    private static <T> List<T> page(List<T> list, JsonObject req) {
        int size = Math.max(1, n(req, "pageSize") == 0 ? 20 : n(req, "pageSize"));
        int from = (Math.max(1, n(req, "pageNum")) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static JsonObject paged(JsonObject d, int total, JsonObject req) {
        d.addProperty("totalCount", total);
        d.addProperty("pageNum", Math.max(1, n(req, "pageNum")));
        d.addProperty("pageSize", n(req, "pageSize"));
        return d;
    }

    private static JsonObject succeed(JsonObject d, String msg) {
        d.addProperty("isSucceed", 1);
        d.addProperty("msg", msg);
        return d;
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        String v = s(o, k);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, new Color(rgb).getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
