// Stands in for the school's backend server: the API under /index.php/api/, its web pages and images.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The school server, one data set per Host header (seed.json). Port 80 serves the API and the
 * images, 14132 the article pages and the update files the app builds its links to.
 */
public class Backend {
    private static final String API = "/index.php/api/";
    /** The app opens article pages on this host whatever school it uses (LoginActivity saves xg_host so). */
    private static final String PAGE_HOST = "school-one.example";
    private static final String[] KINDS = {"", "安全教育", "安全动态", "校园资讯"};
    private static final String[] LEVELS = {"", "一般", "紧急", "特急"};
    private static final String[] WEEKDAYS = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** The profile field updateuserData writes, by flag (2 is never sent). */
    private static final String[] USER_FIELDS = {"", "NickName", "", "Sex", "RelationShip", "Address", "Remark"};
    private static final int PAGE_SIZE = 10;
    private static Backend running;

    private final Map<String, JSONObject> sets = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final JSONObject app;
    private final LocalDate today = LocalDate.now();
    private final Random random = new Random();
    private int uploads;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts the stand-in on 127.0.0.1:80 and :14132, once per JVM; later calls return the running one. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            for (int port : new int[]{80, 14132}) {
                // This listens on the loopback address only, so unlike the real school server it
                // answers callers on this machine alone.
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                s.createContext("/", b::handle);
                s.start();
                b.servers.add(s);
            }
            running = b;
            System.out.println("Backend stand-in on 127.0.0.1:80 and :14132 for " + b.sets.keySet());
        }
        return running;
    }

    public void stop() {
        synchronized (Backend.class) {
            for (HttpServer s : servers) s.stop(0);
            if (running == this) running = null;
        }
    }

    private Backend() throws IOException {
        JSONObject seed;
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        app = seed.getJSONObject("app");
        JSONObject all = seed.getJSONObject("sets");
        for (String host : all.keySet()) sets.put(host, prepare(host, all.getJSONObject(host)));
    }

    /** Resolves the seed's relative dates to "at" (yyyy-MM-dd HH:mm:ss), draws its images and links articles to their category. */
    private JSONObject prepare(String host, JSONObject s) {
        s.put("host", host);
        for (Object list : s.values()) {
            if (!(list instanceof JSONArray)) continue;
            for (Object o : (JSONArray) list) {
                JSONObject e = (JSONObject) o;
                if (e.containsKey("days") || e.containsKey("month")) {
                    LocalDate m = today.withDayOfMonth(1).plusMonths(e.getIntValue("month"));
                    LocalDate d = e.containsKey("days") ? today.plusDays(e.getIntValue("days"))
                            : m.withDayOfMonth(Math.min(e.getIntValue("mday"), m.lengthOfMonth()));
                    e.put("at", d + " " + (e.containsKey("time") ? e.getString("time") : "08:00") + ":00");
                }
                for (String k : new String[]{"image", "HeadImgUrl", "child_headimg", "project_icon", "img", "img2", "img3"}) {
                    String v = e.getString(k);
                    if (v != null && !v.isEmpty() && !v.startsWith("http")) {
                        e.put(k, url(s, v));
                        // Each relative image name in the seed is served from memory as a PNG
                        // drawn by picture(), a coloured disc on a coloured background. The real
                        // server serves the school's actual pictures instead.
                        files.put(path(s, v), picture(v));
                    }
                }
            }
        }
        for (JSONObject sort : list(s, "sorts").collect(Collectors.toList()))
            for (Object c : sort.getJSONArray("class"))
                list(s, "articles").filter(a -> a.getIntValue("cid") == ((JSONObject) c).getIntValue("id"))
                        .forEach(a -> a.put("mid", sort.getIntValue("id")));
        return s;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            JSONObject s = sets.containsKey(host) ? sets.get(host) : sets.values().iterator().next();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), false, p);
            if ("POST".equals(ex.getRequestMethod()))
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), true, p);
            if (path.startsWith(API)) {
                JSONObject r;
                synchronized (this) {
                    try {
                        r = api(s, path.substring(API.length()), p);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        r = fail("服务器错误: " + e);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(r, SerializerFeature.WriteMapNullValue));
            } else if (files.containsKey(path)) {
                send(ex, 200, imageType(files.get(path)), files.get(path));
            } else if (path.equals("/mobile/information/detail")) {
                articlePage(ex, arg(p, "id"));
            } else if (path.equals("/mobile/notice/detail")) {
                JSONObject n = find(s, "notices", "id", arg(p, "id"));
                if (n == null) send(ex, 404, "text/html; charset=utf-8", page("公告不存在", "", ""));
                else send(ex, 200, "text/html; charset=utf-8", page(n.getString("title"), n.getString("at").substring(0, 16), html(n.getString("content"))));
            } else if (path.startsWith("/update/") && Backend.class.getResource(path) != null) {
                try (InputStream in = Backend.class.getResourceAsStream(path)) {
                    send(ex, 200, "application/vnd.android.package-archive", readAll(in));
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query strings come unencoded from the app: '+' stays '+' there, in a form it is a space. */
    private static void parse(String q, boolean form, Map<String, String> p) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i), form), decode(kv.substring(i + 1), form));
        }
    }

    /** Percent escapes and raw bytes (read as ISO-8859-1) become UTF-8 text; a broken escape is kept as it is. */
    static String decode(String s, boolean form) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
            int lo = hi < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            if (c == '%' && lo >= 0) {
                b.write(hi * 16 + lo);
                i += 2;
            } else if (c == '+' && form) {
                b.write(' ');
            } else if (c < 256) {
                b.write(c);
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The first of the keys present; the text "null" counts as absent. */
    private static String arg(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty() && !v.equals("null")) return v;
        }
        return "";
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(arg(p, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- API ----

    private JSONObject api(JSONObject s, String name, Map<String, String> p) {
        switch (name) {
            case "userapi/parent_sendvalidcode": return sendCode(s, p);
            case "userapi/parent_register": return register(s, p);
            case "userapi/parent_login": return login(s, p);
            case "userapi/parent_resetpwd": return resetPassword(s, p);
            case "updateuserApi/updateuserData": return updateUser(s, p);
            case "updateuserApi/userHeaderImg": return userHead(s, p);
            case "updateuserApi/feedback": return feedback(s, p);
            case "updateuserApi/UserRank": return rank(s, p);
            case "cardrelationApi/index": return cardIndex(s, p);
            case "cardrelationApi/updatechildData": return updateChild(s, p);
            case "cardrelationApi/childHeaderImg": return childHead(s, p);
            case "indexApi/index": return home(s, p);
            case "zxInfoApi/zxInfo": return zxInfo(s, p);
            case "categoryApi/getkbmres": return ok("", array(Stream.of(obj("sort", s.get("sorts")), obj("grade", s.get("grades")))));
            case "moreinfoApi/educationIndex": return education(s, p);
            case "moreinfoApi/dynamicIndex":
                return articles(s, p, a -> a.getIntValue("kind") == 2 && (num(p, "typeid", 0) == 0 || a.getIntValue("typeid") == num(p, "typeid", 0)));
            case "moreinfoApi/campusNewsIndex": return articles(s, p, a -> a.getIntValue("kind") == 3);
            case "moreinfoApi/searchInfo": return search(s, p);
            case "newscommentApi/getcomment": return comments(s, p);
            case "syllabusApi/getCourse": return courses(s, p);
            case "homeworkApi/index": return homework(s, p);
            case "homeworkApi/save_read": return homeworkMark(s, p, "is_read", "1", "");
            case "homeworkApi/save_remark": return homeworkMark(s, p, "remark", arg(p, "remark"), "提交成功");
            case "studentsignApi/index": return gate(s, p);
            case "studentsignApi/detail": return gateDetail(s, p);
            case "outnoticeApi/index": return noticeSummary(s, p);
            case "outnoticeApi/getlist": return notices(s, p);
            case "chatRoomApi/getlist": return members(s, p);
            case "dangerApi/getcategory": return ok("", s.getJSONObject("dangerCategories"));
            case "dangerApi/createdanger": return createDanger(s, p);
            case "dangerApi/getlist": return dangers(s, p);
            case "dangerApi/detail": return dangerDetail(s, p);
            case "dangerApi/changeaccept": return changeAccept(s, p);
            case "dangerApi/reminddanger": return remind(s, p);
            default: return fail("接口不存在: " + name);
        }
    }

    // userapi

    private JSONObject sendCode(JSONObject s, Map<String, String> p) {
        String phone = arg(p, "Mobile"), type = arg(p, "type");
        boolean known = find(s, "parents", "username", phone) != null;
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (type.equals("2") && known) return fail("该手机号已注册");
        if (type.equals("1") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        // No SMS is sent. The code is printed on standard output, whereas the real server sends it
        // to the phone, as the reply message "验证码已发送" (code sent) says.
        System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
        return with(ok("验证码已发送", null), "code", code);
    }

    private JSONObject register(JSONObject s, Map<String, String> p) {
        String phone = arg(p, "username"), password = arg(p, "password");
        JSONObject dept = find(s, "departments", "code", arg(p, "code").trim().toUpperCase());
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (find(s, "parents", "username", phone) != null) return fail("该手机号已注册");
        if (password.length() < 6 || password.length() > 15) return fail("密码长度为6-15位");
        if (dept == null) return fail("邀请码不正确");
        s.getJSONArray("parents").add(obj("Pid", nextId(s, "parents", "Pid"), "DepartmentID", dept.getString("DepartmentID"),
                "username", phone, "password", password, "NickName", "", "Sex", "", "Address", "", "RelationShip", "", "Remark", "", "HeadImgUrl", ""));
        return ok("注册成功", null);
    }

    private JSONObject login(JSONObject s, Map<String, String> p) {
        JSONObject u = find(s, "parents", "username", arg(p, "username"));
        if (u == null || !u.getString("password").equals(arg(p, "password")))
            return with(fail("账号或密码错误"), "userdata", new JSONObject());
        JSONObject school = s.getJSONObject("school");
        JSONObject d = obj("signstr", Base64.getEncoder().encodeToString((u.getString("username") + ":" + u.getString("Pid")).getBytes(StandardCharsets.UTF_8)),
                "AccountID", school.getString("AccountID"), "AccountName", school.getString("AccountName"));
        for (String k : new String[]{"Pid", "DepartmentID", "NickName", "Address", "Sex", "HeadImgUrl", "RelationShip", "Remark"})
            d.put(k, u.getString(k));
        return with(ok("登录成功", null), "userdata", d);
    }

    private JSONObject resetPassword(JSONObject s, Map<String, String> p) {
        JSONObject u = find(s, "parents", "username", arg(p, "username"));
        String password = arg(p, "password");
        if (u == null) return fail("该手机号未注册");
        if (password.length() < 6 || password.length() > 15) return fail("密码长度为6-15位");
        u.put("password", password);
        return ok("密码已重置", null);
    }

    // updateuserApi

    private JSONObject updateUser(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        int flag = num(p, "flag", 0);
        String field = flag > 0 && flag < USER_FIELDS.length ? USER_FIELDS[flag] : "";
        if (u == null) return fail("请先登录");
        if (field.isEmpty() || !p.containsKey(field)) return fail("参数错误");
        u.put(field, arg(p, field));
        return ok("修改成功", null);
    }

    private JSONObject userHead(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        String url = store(s, "avatar/" + u.getString("Pid"), arg(p, "img"));
        if (url == null) return fail("图片无效");
        u.put("HeadImgUrl", url);
        return ok("上传成功", url);
    }

    private JSONObject feedback(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        if (arg(p, "content").trim().isEmpty()) return fail("请输入反馈内容");
        s.getJSONArray("feedback").add(obj("pid", u.getString("Pid"), "AccountID", arg(p, "AccountID"), "content", arg(p, "content"), "at", now()));
        return ok("感谢您的反馈", null);
    }

    /** Score: 10 per hazard report, 2 per comment, 1 per homework remark. */
    private JSONObject rank(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("暂无数据");
        List<JSONObject> rows = list(s, "parents").map(x -> {
            String pid = x.getString("Pid");
            long comments = list(s, "comments").filter(c -> pid.equals(c.getString("pid"))).count();
            long score = 10 * list(s, "dangers").filter(d -> pid.equals(d.getString("pid"))).count() + 2 * comments
                    + s.getJSONObject("marks").entrySet().stream().filter(m -> m.getKey().startsWith(pid + ":")
                    && !((JSONObject) m.getValue()).getString("remark").isEmpty()).count();
            return obj("Id", pid, "NickName", x.getString("NickName"), "Remark", x.getString("Remark"), "HeadImgUrl", x.getString("HeadImgUrl"),
                    "rank", score, "level", score >= 50 ? "安全达人" : score >= 20 ? "安全卫士" : "安全新兵", "commentCount", comments);
        }).sorted(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("rank")).thenComparing(x -> x.getIntValue("Id")))
                .collect(Collectors.toList());
        JSONObject me = null;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getString("Id").equals(u.getString("Pid"))) me = with(rows.get(i).clone(), "ranking", i + 1);
        return ok("", obj("list", page(rows, p), "me", me));
    }

    // cardrelationApi

    private JSONObject cardIndex(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject c = card(s, u);
        if (c == null) return fail("请先绑定卡号");
        return ok("", obj("cid", c.getString("cid"), "pid", c.getString("pid"), "card_num", c.getString("card_num"),
                "child_name", c.getString("child_name"), "child_sex", c.getString("child_sex"), "child_headimg", c.getString("child_headimg")));
    }

    /** flag 1 binds the card with that number (made if new) or renumbers the parent's own; 2 and 3 edit the bound card. */
    private JSONObject updateChild(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject own = card(s, u), c;
        String flag = arg(p, "flag");
        if (flag.equals("1")) {
            String number = arg(p, "card_num");
            if (!number.matches("\\d{6}|\\d{8}")) return fail("请输入正确卡号");
            c = find(s, "cards", "card_num", number);
            if (c != null && c != own && !c.getString("pid").isEmpty()) return fail("该卡号已被其他家长绑定");
            if (c == null && own != null) {
                (c = own).put("card_num", number);
            } else if (c == null) {
                c = obj("cid", nextId(s, "cards", "cid"), "pid", u.getString("Pid"), "card_num", number,
                        "child_name", "", "child_sex", "", "child_headimg", "", "DepartmentID", u.getString("DepartmentID"));
                s.getJSONArray("cards").add(c);
            } else if (c != own) {
                if (own != null) own.put("pid", "");
                c.put("pid", u.getString("Pid"));
            }
            return with(ok("绑定成功", null), "cid", c.getString("cid"));
        }
        String field = flag.equals("2") ? "child_name" : flag.equals("3") ? "child_sex" : "";
        if (field.isEmpty() || !p.containsKey(field)) return fail("参数错误");
        if (own == null) return fail("请先绑定卡号");
        own.put(field, arg(p, field));
        return with(ok("修改成功", null), "cid", own.getString("cid"));
    }

    private JSONObject childHead(JSONObject s, Map<String, String> p) {
        JSONObject c = find(s, "cards", "cid", arg(p, "cid"));
        if (c == null || c.getString("pid").isEmpty()) return fail("请先绑定卡号");
        String url = store(s, "child/" + c.getString("cid"), arg(p, "img"));
        if (url == null) return fail("图片无效");
        c.put("child_headimg", url);
        return ok("上传成功", url);
    }

    // home and articles

    private JSONObject home(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject c = card(s, u);
        JSONObject school = c == null ? new JSONObject() : inOut(gateDay(s, c, today.toString()));
        JSONObject danger = list(s, "dangers").max(Comparator.comparing(d -> d.getString("at")))
                .map(d -> obj("title", d.getString("title"))).orElse(new JSONObject());
        JSONObject work = homeworkOf(s, u).findFirst()
                .map(h -> obj("homework_title", h.getString("homework_title"), "homework_content", h.getString("homework_content"))).orElse(new JSONObject());
        return ok("", obj("schoolinfo", school, "dangerinfo", danger, "homeworkinfo", work));
    }

    /** With AccountID and Pid: the newest five of each kind; without: the version form of MeFragment's check. */
    private JSONObject zxInfo(JSONObject s, Map<String, String> p) {
        if (arg(p, "AccountID", "Pid").isEmpty()) return ok("", app.getString("version") + "\r\n" + app.getString("apk"));
        JSONArray data = new JSONArray();
        for (int k = 1; k <= 3; k++) {
            final int kind = k;
            data.add(obj("title", KINDS[k], "type", k, "list", array(newest(s, a -> a.getIntValue("kind") == kind, false).limit(5).map(a -> item(s, a)))));
        }
        return ok("", data);
    }

    private JSONObject education(JSONObject s, Map<String, String> p) {
        int mid = num(p, "mid", 0), cid = num(p, "cid", 0), gid = num(p, "gid", 0);
        return articles(s, p, a -> a.getIntValue("kind") == 1 && (mid == 0 || a.getIntValue("mid") == mid)
                && (cid == 0 || a.getIntValue("cid") == cid) && (gid == 0 || a.getIntValue("gid") == gid));
    }

    /** order 0 = newest first, 1 = oldest first; pages of 10 from page 1. */
    private JSONObject articles(JSONObject s, Map<String, String> p, Predicate<JSONObject> filter) {
        return ok("", page(newest(s, filter, arg(p, "order").equals("1")).map(a -> item(s, a)).collect(Collectors.toList()), p));
    }

    private JSONObject search(JSONObject s, Map<String, String> p) {
        String key = arg(p, "keyword").trim().toLowerCase();
        if (key.isEmpty()) return fail("请输入搜索内容");
        JSONArray groups = new JSONArray();
        for (int k = 1; k <= 3; k++) {
            final int kind = k;
            List<JSONObject> hits = newest(s, a -> a.getIntValue("kind") == kind && (a.getString("title") + a.getString("content")).toLowerCase().contains(key), false)
                    .map(a -> with(item(s, a), "type", kind)).collect(Collectors.toList());
            if (!hits.isEmpty()) groups.add(obj("type", k, "title", KINDS[k], "list", array(hits.stream())));
        }
        return ok("", groups);
    }

    /** Oldest first; a commenter without a nickname is sent as null, which the app shows as "校鸽用户NNN". */
    private JSONObject comments(JSONObject s, Map<String, String> p) {
        String id = arg(p, "arcID");
        List<JSONObject> rows = list(s, "comments").filter(c -> c.getString("arcID").equals(id))
                .sorted(Comparator.comparing(c -> c.getString("at"))).map(c -> {
                    JSONObject u = find(s, "parents", "Pid", c.getString("pid"));
                    String nick = u == null || u.getString("NickName").isEmpty() ? null : u.getString("NickName");
                    return obj("content", c.getString("content"), "HeadImgUrl", u == null ? "" : u.getString("HeadImgUrl"),
                            "NickName", nick, "commentTime", c.getString("at"));
                }).collect(Collectors.toList());
        return rows.isEmpty() ? fail("暂无评论") : ok("", array(rows.stream()));
    }

    // school life

    /** week: ISO weekday "1" (Monday) .. "7" (Sunday); "0" is taken as Sunday too. */
    private JSONObject courses(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        int week = num(p, "week", 0) == 0 ? 7 : num(p, "week", 0);
        JSONObject table = s.getJSONObject("timetables").getJSONObject(classOf(s, u));
        JSONArray day = table == null ? null : table.getJSONArray(String.valueOf(week));
        JSONArray data = new JSONArray();
        if (day != null) day.stream().map(o -> (JSONArray) o).sorted(Comparator.comparing((JSONArray l) -> l.getString(2)))
                .forEach(l -> data.add(obj("teacher", l.getString(1), "prj_name", l.getString(0), "schoolTime", l.getString(2))));
        return ok("", data);
    }

    /** The child's class's homework, newest first, grouped by week (Monday to Sunday), with this parent's read mark and remark. */
    private JSONObject homework(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        Map<LocalDate, JSONArray> weeks = new TreeMap<>(Comparator.reverseOrder());
        homeworkOf(s, u).forEach(h -> {
            LocalDate d = LocalDate.parse(h.getString("at").substring(0, 10));
            JSONObject m = mark(s, u.getString("Pid"), h.getString("homework_id"));
            JSONObject row = obj("is_read", m.getString("is_read"), "remark", m.getString("remark"), "create_time", h.getString("at"));
            for (String k : new String[]{"homework_id", "project_name", "homework_title", "homework_content", "project_icon", "create_user"})
                row.put(k, h.getString(k));
            weeks.computeIfAbsent(d.minusDays(d.getDayOfWeek().getValue() - 1), w -> new JSONArray()).add(row);
        });
        if (weeks.isEmpty()) return fail("暂无作业");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("M月d日");
        JSONArray data = new JSONArray();
        weeks.forEach((monday, rows) -> data.add(obj("title", monday.format(f) + "-" + monday.plusDays(6).format(f), "list", rows)));
        return ok("", data);
    }

    private JSONObject homeworkMark(JSONObject s, Map<String, String> p, String key, String value, String msg) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject h = find(s, "homework", "homework_id", arg(p, "homework_id"));
        if (h == null) return fail("作业不存在");
        mark(s, u.getString("Pid"), h.getString("homework_id")).put(key, value);
        return ok(msg, null);
    }

    private JSONObject gate(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject c = card(s, u);
        if (c == null) return fail("请先绑定卡号");
        Map<String, JSONArray> months = new LinkedHashMap<>();
        List<JSONObject> events = list(s, "gate").filter(g -> g.getString("cid").equals(c.getString("cid")))
                .sorted(Comparator.comparing((JSONObject g) -> g.getString("at")).reversed()).collect(Collectors.toList());
        // every month from the current one back to the oldest record, those without records too (with empty data)
        for (LocalDate m = today.withDayOfMonth(1); !events.isEmpty()
                && !m.isBefore(LocalDate.parse(events.get(events.size() - 1).getString("at").substring(0, 8) + "01")); m = m.minusMonths(1))
            months.put(m.getYear() + "年" + m.getMonthValue() + "月", new JSONArray());
        events.forEach(g -> {
            LocalDate d = LocalDate.parse(g.getString("at").substring(0, 10));
            months.computeIfAbsent(d.getYear() + "年" + d.getMonthValue() + "月", m -> new JSONArray())
                    .add(with(with(inOut(g), "day", d.toString()), "day_show", d.getDayOfMonth() + "日 " + WEEKDAYS[d.getDayOfWeek().getValue()]));
        });
        JSONArray list = new JSONArray();
        months.forEach((m, days) -> list.add(obj("month", m, "data", days)));
        return ok("", obj("today", inOut(gateDay(s, c, today.toString())), "list", list));
    }

    /** gate_status 1 = in, 0 = out; split at noon. */
    private JSONObject gateDetail(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONObject c = card(s, u);
        if (c == null) return fail("请先绑定卡号");
        JSONObject g = gateDay(s, c, arg(p, "getday"));
        List<JSONObject> events = new ArrayList<>();
        for (int in = 0; g != null && in <= 1; in++)
            for (Object t : g.getJSONArray(in == 1 ? "in" : "out")) events.add(obj("time", t, "gate_status", in));
        events.sort(Comparator.comparing(e -> e.getString("time")));
        Predicate<JSONObject> morning = e -> e.getString("time").compareTo("12:00") < 0;
        return ok("", obj("morning", array(events.stream().filter(morning)), "afternoon", array(events.stream().filter(morning.negate()))));
    }

    /** data[0] = type 1 (class notices), data[1] = type 2 (school notices), data[2].list = the class's avatars. */
    private JSONObject noticeSummary(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONArray data = new JSONArray();
        for (int type = 1; type <= 2; type++) {
            List<JSONObject> l = noticesOf(s, u, type).collect(Collectors.toList());
            data.add(l.isEmpty() ? obj("title", "", "time", "", "count", 0)
                    : obj("title", l.get(0).getString("title"), "time", l.get(0).getString("at").substring(0, 16), "count", l.size()));
        }
        data.add(obj("list", array(list(s, "parents").filter(x -> x.getString("DepartmentID").equals(u.getString("DepartmentID"))
                && !x.getString("HeadImgUrl").isEmpty()).map(x -> obj("HeadImgUrl", x.getString("HeadImgUrl"))))));
        return ok("", data);
    }

    private JSONObject notices(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        JSONArray rows = page(noticesOf(s, u, num(p, "type", 1)).map(n -> obj("id", n.getString("id"), "title", n.getString("title"),
                "content", n.getString("content"), "addtimes", n.getString("at").substring(0, 16),
                "link", "http://" + s.getString("host") + "/mobile/notice/detail?id=" + n.getString("id"))).collect(Collectors.toList()), p);
        return rows.isEmpty() && num(p, "page", 1) <= 1 ? fail("暂无公告") : ok("", rows);
    }

    private JSONObject members(JSONObject s, Map<String, String> p) {
        String dept = arg(p, "dept_id");
        if (dept.isEmpty()) return fail("请先登录");
        return ok("", array(list(s, "parents").filter(x -> x.getString("DepartmentID").equals(dept)).map(x -> {
            JSONObject m = obj("UserName", x.getString("username"));
            for (String k : new String[]{"NickName", "HeadImgUrl", "RelationShip", "Sex", "Remark", "Address"}) m.put(k, x.getString(k));
            return m;
        })));
    }

    // dangerApi. Status: 0 reported, 1 assigned, 2 received, 3 handled (awaiting acceptance), 5 destroyed, 6 accepted.

    private JSONObject createDanger(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        if (arg(p, "title").trim().isEmpty()) return fail("请输入隐患标题");
        String id = nextId(s, "dangers", "id");
        JSONObject d = obj("id", id, "pid", u.getString("Pid"), "title", arg(p, "title"), "position", arg(p, "position"),
                "description", arg(p, "description"), "category", arg(p, "category").isEmpty() ? "0" : arg(p, "category"),
                "tenseness", arg(p, "tenseness").matches("[123]") ? arg(p, "tenseness") : "1", "accept", arg(p, "accept").equals("1") ? "1" : "0",
                "status", 0, "chargeusername", "", "at", now(), "reminds", 0);
        for (String k : new String[]{"img", "img2", "img3"}) {
            String url = arg(p, k).isEmpty() ? "" : store(s, "danger/" + id + "-" + k, arg(p, k));
            if (url == null) return fail("图片无效");
            d.put(k, url);
        }
        s.getJSONArray("dangers").add(d);
        return ok("上报成功", null);
    }

    private JSONObject dangers(JSONObject s, Map<String, String> p) {
        JSONObject u = parent(s, p);
        if (u == null) return fail("请先登录");
        return ok("", array(list(s, "dangers").filter(d -> d.getString("pid").equals(u.getString("Pid")))
                .sorted(Comparator.comparing((JSONObject d) -> d.getString("at")).reversed())
                .map(d -> obj("id", d.getIntValue("id"), "title", d.getString("title"), "description", d.getString("description"),
                        "position", d.getString("position"), "image", d.getString("img"), "reporttime", d.getString("at").substring(0, 16),
                        "chargeusername", d.getString("chargeusername"), "status", d.getIntValue("status")))));
    }

    private JSONObject dangerDetail(JSONObject s, Map<String, String> p) {
        JSONObject d = find(s, "dangers", "id", arg(p, "id"));
        if (d == null) return fail("隐患不存在");
        String category = d.getString("category").equals("0") ? "-1" : d.getString("category");
        return ok("", obj("id", d.getIntValue("id"), "title", d.getString("title"), "position", d.getString("position"),
                "description", d.getString("description"), "category", s.getJSONObject("dangerCategories").getOrDefault(category, "其他"),
                "tenseness", LEVELS[d.getIntValue("tenseness")], "img", d.getString("img"), "img2", d.getString("img2"), "img3", d.getString("img3"),
                "accept", d.getString("accept"), "status", d.getString("status")));
    }

    /** Only a handled report (3) is accepted (flag 1, to 6) or sent back to its handler (flag 2, to 1). */
    private JSONObject changeAccept(JSONObject s, Map<String, String> p) {
        JSONObject d = find(s, "dangers", "id", arg(p, "id"));
        if (d == null) return fail("隐患不存在");
        if (d.getIntValue("status") != 3) return fail("该隐患不在待验收状态");
        if (!arg(p, "flag").matches("[12]")) return fail("参数错误");
        d.put("status", arg(p, "flag").equals("1") ? 6 : 1);
        return ok(arg(p, "flag").equals("1") ? "验收成功" : "已退回处理", null);
    }

    private JSONObject remind(JSONObject s, Map<String, String> p) {
        JSONObject d = find(s, "dangers", "id", arg(p, "id"));
        if (d == null) return fail("隐患不存在");
        if (d.getIntValue("status") > 2) return fail("该隐患无需提醒");
        d.put("reminds", d.getIntValue("reminds") + 1);
        d.put("remindedAt", now());
        return ok("已提醒", null);
    }

    // ---- pages ----

    /** Article ids are unique over both data sets, so the page finds the article whichever school's it is. */
    private void articlePage(HttpExchange ex, String id) throws IOException {
        for (JSONObject s : sets.values()) {
            JSONObject a = find(s, "articles", "id", id);
            if (a == null) continue;
            String body = (!a.containsKey("image") || a.getString("image").isEmpty() ? "" : "<p><img src=\"" + a.getString("image") + "\" style=\"max-width:100%\"></p>")
                    + html(a.containsKey("body") ? a.getString("body") : a.getString("content"));
            send(ex, 200, "text/html; charset=utf-8", page(a.getString("title"),
                    KINDS[a.getIntValue("kind")] + " · " + s.getJSONObject("school").getString("AccountName") + " · " + a.getString("at").substring(0, 10), body));
            return;
        }
        send(ex, 404, "text/html; charset=utf-8", page("文章不存在", "", ""));
    }

    private static String page(String title, String sub, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3><p style=\"color:#888\">" + escape(sub) + "</p>" + body + "</body></html>";
    }

    private static String html(String text) {
        return "<p>" + escape(text).replace("\n", "</p><p>") + "</p>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- data helpers ----

    private static Stream<JSONObject> list(JSONObject s, String name) {
        return s.getJSONArray(name).stream().map(o -> (JSONObject) o);
    }

    private static JSONArray array(Stream<?> items) {
        JSONArray a = new JSONArray();
        items.forEach(a::add);
        return a;
    }

    private static JSONObject find(JSONObject s, String list, String key, String value) {
        return list(s, list).filter(o -> value.equals(o.getString(key))).findFirst().orElse(null);
    }

    private static String nextId(JSONObject s, String list, String key) {
        return String.valueOf(list(s, list).mapToInt(o -> o.getIntValue(key)).max().orElse(0) + 1);
    }

    /** The caller's account, by pid or Pid. */
    private static JSONObject parent(JSONObject s, Map<String, String> p) {
        String pid = arg(p, "pid", "Pid");
        return pid.isEmpty() ? null : find(s, "parents", "Pid", pid);
    }

    private static JSONObject card(JSONObject s, JSONObject parent) {
        return find(s, "cards", "pid", parent.getString("Pid"));
    }

    /** The child's class, or the parent's own when no card is bound. */
    private static String classOf(JSONObject s, JSONObject parent) {
        JSONObject c = card(s, parent);
        return c != null ? c.getString("DepartmentID") : parent.getString("DepartmentID");
    }

    private static Stream<JSONObject> homeworkOf(JSONObject s, JSONObject parent) {
        return list(s, "homework").filter(h -> h.getString("DepartmentID").equals(classOf(s, parent)))
                .sorted(Comparator.comparing((JSONObject h) -> h.getString("at")).reversed());
    }

    private static JSONObject mark(JSONObject s, String pid, String homeworkId) {
        return (JSONObject) s.getJSONObject("marks").computeIfAbsent(pid + ":" + homeworkId, k -> obj("is_read", "0", "remark", ""));
    }

    /** Notices of a type for the parent's class: those of the class and those of the whole school, newest first. */
    private static Stream<JSONObject> noticesOf(JSONObject s, JSONObject parent, int type) {
        return list(s, "notices").filter(n -> n.getIntValue("type") == type
                && (n.getString("DepartmentID").isEmpty() || n.getString("DepartmentID").equals(parent.getString("DepartmentID"))))
                .sorted(Comparator.comparing((JSONObject n) -> n.getString("at")).reversed());
    }

    private static JSONObject gateDay(JSONObject s, JSONObject card, String day) {
        return list(s, "gate").filter(g -> g.getString("cid").equals(card.getString("cid")) && g.getString("at").startsWith(day + " "))
                .findFirst().orElse(null);
    }

    /** First entry and last exit of a day, "" when there is none. */
    private static JSONObject inOut(JSONObject g) {
        JSONArray in = g == null ? new JSONArray() : g.getJSONArray("in"), out = g == null ? new JSONArray() : g.getJSONArray("out");
        return obj("is_in", in.isEmpty() ? "" : in.getString(0), "is_out", out.isEmpty() ? "" : out.getString(out.size() - 1));
    }

    private static Stream<JSONObject> newest(JSONObject s, Predicate<JSONObject> filter, boolean oldestFirst) {
        Comparator<JSONObject> order = Comparator.comparing((JSONObject a) -> a.getString("at")).thenComparing(a -> a.getIntValue("id"));
        return list(s, "articles").filter(filter).sorted(oldestFirst ? order : order.reversed());
    }

    private static JSONObject item(JSONObject s, JSONObject a) {
        String account = s.getJSONObject("school").getString("AccountID");
        return obj("id", a.getString("id"), "title", a.getString("title"), "image", a.containsKey("image") ? a.getString("image") : "",
                "content", a.getString("content"), "createtime", a.getString("at").substring(0, 10),
                "link", "http://" + PAGE_HOST + ":14132/mobile/information/detail?id=" + a.getString("id") + "&accountid=" + account);
    }

    private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
        int from = (Math.max(1, num(p, "page", 1)) - 1) * PAGE_SIZE;
        return array(rows.stream().skip(from).limit(PAGE_SIZE));
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject with(JSONObject o, String key, Object value) {
        o.put(key, value);
        return o;
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject r = obj("status", 1, "msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static JSONObject fail(String msg) {
        return obj("status", 0, "msg", msg);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- images ----

    private static String path(JSONObject s, String name) {
        return "/uploads/" + s.getString("host").split("\\.")[0] + "/" + name;
    }

    private static String url(JSONObject s, String name) {
        return "http://" + s.getString("host") + path(s, name);
    }

    /**
     * Decodes an uploaded image (Base64 of the compressed bitmap, perhaps line-wrapped, URL-encoded
     * once more or with a data: prefix) and stores it under a new name; null if it is no image.
     */
    private String store(JSONObject s, String prefix, String text) {
        String t = text.replaceFirst("^data:[^,]*,", "");
        if (t.contains("%")) t = decode(t, false);
        t = t.replace(' ', '+').replaceAll("\\s", "");
        byte[] bytes;
        try {
            bytes = (t.indexOf('-') >= 0 || t.indexOf('_') >= 0 ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String type = imageType(bytes);
        if (type == null) return null;
        String name = prefix + "_" + (++uploads) + "." + type.substring(6).replace("jpeg", "jpg");
        files.put(path(s, name), bytes);
        return url(s, name);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return null;
    }

    /** A seeded picture: a disc on a background, both coloured from the name. */
    private static byte[] picture(String name) {
        int h = name.hashCode(), bg = 0x404040 + (h & 0x7F7F7F), fg = 0xFFFFFF - (h & 0x3F3F3F);
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++)
            for (int y = 0; y < 120; y++)
                im.setRGB(x, y, (x - 80) * (x - 80) + (y - 60) * (y - 60) < 1600 ? fg : bg);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
