// 替身：App 后端各接口的本地实现（真实后端在此无法获得）。数据从 edu-data.json 载入内存，所有回答都由数据和请求算出。
package com.example.edu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.example.edu.StubServer.Req;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Api {
    interface H {
        Object handle(Req r) throws Exception;
    }

    /** 业务错误：{"code":code,"message":msg} */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 已写好的整段响应（课程详情要按 UserApiIo 的 prev/next 字符串修补来排版） */
    static class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    static final Map<String, H> ROUTES = new HashMap<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>(); // 上传的图片：路径 -> 内容
    static final Random RND = new Random();
    static JSONObject db;

    static void load(Path file) throws Exception {
        db = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Feature.OrderedField);
        db.put("tokens", new JSONObject()); // 登录令牌 -> uid
        db.put("captchas", new JSONArray()); // 已发出的短信验证码
    }

    static void on(String key, H h) {
        ROUTES.put(key, h);
    }

    // ---------- 存储小工具 ----------
    static JSONArray t(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    static Stream<JSONObject> rows(String table) {
        return t(table).stream().map(x -> (JSONObject) x);
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static List<JSONObject> where(String table, String k, Object v) {
        return rows(table).filter(x -> eq(x.get(k), v)).collect(Collectors.toList());
    }

    static JSONObject one(String table, String k, Object v) {
        return rows(table).filter(x -> eq(x.get(k), v)).findFirst().orElse(null);
    }

    static JSONObject must(String table, String k, Object v, String msg) {
        JSONObject x = one(table, k, v);
        if (x == null) throw new Fail(404, msg);
        return x;
    }

    static int nextId(String table, String k) {
        return rows(table).mapToInt(x -> x.getIntValue(k)).max().orElse(0) + 1;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONArray arr(JSONObject x, String k) {
        JSONArray a = x.getJSONArray(k);
        if (a == null) x.put(k, a = new JSONArray());
        return a;
    }

    static boolean in(JSONArray a, Object v) {
        return a != null && a.stream().anyMatch(x -> eq(x, v));
    }

    static void toggle(JSONArray a, Object v, boolean on) {
        a.removeIf(x -> eq(x, v));
        if (on) a.add(v);
    }

    /** 关键词按空白分词，每个词都出现才算匹配 */
    static boolean like(Object text, String kw) {
        String t = String.valueOf(text).toLowerCase();
        for (String w : kw.toLowerCase().trim().split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** App 以 JSON 数组字符串传多个值（如 ["3","5"]）；也接受单个值 */
    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        try {
            for (Object x : JSON.parseArray(s)) if (x != null && !String.valueOf(x).trim().isEmpty()) out.add(String.valueOf(x));
        } catch (Exception e) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static List<?> page(List<?> l, Req r, int defSize) {
        int p = Math.max(1, r.i("page", 1)), size = r.i("page_size", defSize);
        if (size <= 0) size = defSize;
        int from = Math.min(l.size(), (p - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static JSONObject paged(String key, List<?> l, Req r) {
        return o("count", l.size(), key, page(l, r, 10));
    }

    static String num(double d) {
        return String.format("%.1f", d);
    }

    // ---------- 用户与会话 ----------
    static JSONObject userByToken(String token) {
        Object uid = token == null ? null : db.getJSONObject("tokens").get(token);
        return uid == null ? null : one("users", "uid", uid);
    }

    static JSONObject user(Object uid) {
        return one("users", "uid", uid);
    }

    static String nick(JSONObject u) {
        return u == null ? "" : u.getString(u.getString("nick") == null || u.getString("nick").isEmpty() ? "real_name" : "nick");
    }

    static JSONObject userinfo(JSONObject u) {
        return o("uid", u.get("uid"), "stu_id", u.get("stu_id"), "real_name", u.get("real_name"), "nick", u.get("nick"),
                "avatar", u.get("avatar"), "sign", u.get("sign"), "phone", u.get("phone"), "gender", u.get("gender"),
                "id_card", u.get("id_card"), "jpush_rid", u.get("jpush_rid"));
    }

    static JSONObject profile(Object uid) {
        JSONObject u = user(uid);
        if (u == null) return o("real_name", "", "nick", "", "avatar", "", "job_title", new JSONArray());
        return o("uid", u.get("uid"), "tid", u.get("tid"), "real_name", u.get("real_name"), "nick", u.get("nick"),
                "avatar", u.get("avatar"), "job_title", arr(u, "job_title"));
    }

    static List<JSONObject> profiles(JSONArray uids) {
        return uids == null ? new ArrayList<>() : uids.stream().map(Api::profile).collect(Collectors.toList());
    }

    static String code6() {
        return String.format("%06d", RND.nextInt(1000000));
    }

    /** 取出并作废一条验证码（按手机号+用途+验证码），找不到则报错 */
    static JSONObject takeCaptcha(String phone, String type, String code) {
        long t = System.currentTimeMillis();
        JSONObject c = rows("captchas").filter(x -> (phone == null || eq(x.get("phone"), phone)) && eq(x.get("type"), type)
                && eq(x.get("code"), code) && x.getLongValue("expire") > t).findFirst().orElse(null);
        if (c == null || code.isEmpty()) throw new Fail(1004, "验证码错误或已过期");
        t("captchas").remove(c);
        return c;
    }

    static void checkPassword(String pw) {
        if (pw.length() < 6 || pw.length() > 20) throw new Fail(1005, "密码长度应为6-20位");
    }

    static void logoutAll(JSONObject u) {
        db.getJSONObject("tokens").values().removeIf(v -> eq(v, u.get("uid")));
    }

    // ---------- 项目 / 课程 / 书 ----------
    static JSONObject project(Object pid) {
        return one("projects", "pid", pid);
    }

    static boolean joined(JSONObject p, JSONObject me) {
        return p != null && in(p.getJSONArray("students"), me.get("uid"));
    }

    static List<JSONObject> myProjects(JSONObject me) {
        return rows("projects").filter(p -> joined(p, me)).collect(Collectors.toList());
    }

    static double avgRate(String k, Object id) {
        return where("evals", k, id).stream().mapToDouble(e -> e.getDoubleValue("rate")).average().orElse(5.0);
    }

    static JSONObject projectCard(JSONObject p) {
        return o("pid", p.get("pid"), "name", p.get("name"), "img", p.get("img"), "institution", p.get("institution"),
                "project_desc", p.get("project_desc"), "st", p.get("st"), "et", p.get("et"), "state", p.get("state"),
                "student_count", String.valueOf(p.getIntValue("student_count")), "rate", num(avgRate("pid", p.get("pid"))));
    }

    static String majorName(Object code) {
        JSONObject m = one("majors", "code", code);
        return m == null ? "其他" : m.getString("name");
    }

    static JSONObject courseCard(JSONObject c) {
        JSONObject p = project(c.get("pid"));
        return o("cid", c.get("cid"), "pid", c.get("pid"), "img", c.get("img"), "name", c.get("name"),
                "project_name", p.getString("name"), "major", o("code", c.get("major"), "name", majorName(c.get("major"))),
                "joined", c.getIntValue("student_count"), "student_count", c.getIntValue("student_count"), "score", c.get("score"),
                "created", c.get("created"), "rate", num(avgRate("cid", c.get("cid"))), "course_desc", c.get("course_desc"),
                "real_name", profile(c.get("teacher")).get("real_name"));
    }

    static List<JSONObject> items(Object cid, int contentType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ch : where("chapters", "cid", cid))
            for (Object x : arr(ch, "items"))
                if (((JSONObject) x).getIntValue("content_type") == contentType) {
                    JSONObject it = (JSONObject) x;
                    it.put("chapter_id", ch.get("chapter_id"));
                    out.add(it);
                }
        return out;
    }

    /** 课程学习进度：视频观看秒数 / 视频总时长，0-100 */
    static int progress(JSONObject c, JSONObject me) {
        double all = 0, seen = 0;
        for (JSONObject v : items(c.get("cid"), 1)) {
            JSONObject vp = rows("video_progress").filter(x -> eq(x.get("uid"), me.get("uid")) && eq(x.get("video_id"), v.get("id"))).findFirst().orElse(null);
            all += v.getIntValue("duration");
            seen += vp == null ? 0 : Math.min(vp.getIntValue("progress"), v.getIntValue("duration"));
        }
        return all == 0 ? 0 : (int) Math.round(seen * 100 / all);
    }

    static JSONObject bookView(JSONObject b) {
        return o("eid", b.get("eid"), "ebook_name", b.get("ebook_name"), "author", b.get("author"), "type", b.get("type"),
                "type_name", b.get("type_name"), "ebook_desc", b.get("ebook_desc"), "ebook_img", b.get("ebook_img"),
                "ebook_url", b.get("ebook_url"), "read_count", b.getIntValue("read_count"), "created", b.get("created"),
                "total_page", arr(b, "pages").size());
    }

    static JSONObject bookRead(JSONObject me, Object eid) {
        return rows("book_reads").filter(x -> eq(x.get("uid"), me.get("uid")) && eq(x.get("eid"), eid)).findFirst().orElse(null);
    }

    static JSONObject evalView(JSONObject e) {
        JSONObject u = user(e.get("uid"));
        return o("id", e.get("id"), "username", nick(u), "avatar", u.get("avatar"), "content", e.get("content"),
                "rate", num(e.getDoubleValue("rate") * 20), "created", e.get("created")); // 列表用评分条进度 0-100 显示
    }

    static List<JSONObject> evals(String k, Object id) {
        List<JSONObject> l = where("evals", k, id);
        l.sort(Comparator.comparing((JSONObject e) -> e.getString("created")).reversed());
        return l.stream().map(Api::evalView).collect(Collectors.toList());
    }

    // ---------- 直播 ----------
    static JSONObject liveView(JSONObject l) {
        return o("live_id", l.get("live_id"), "room_id", l.get("room_id"), "pid", l.get("pid"), "title", l.get("title"),
                "cls_name", l.get("cls_name"), "img", l.get("img"), "state", l.get("state"), "st", l.get("st"),
                "online", l.getIntValue("online") + arr(l, "online_uids").size(), "teacher_profile", profile(l.get("teacher")));
    }

    /** 直播状态 1 直播中 2 未开始 3 已结束；直播中的排前面 */
    static List<JSONObject> lives(Stream<JSONObject> s) {
        return s.sorted(Comparator.comparingInt(l -> l.getIntValue("state"))).map(Api::liveView).collect(Collectors.toList());
    }

    static String sign(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------- 论坛 ----------
    static int replyCount(Object pid) {
        return where("comments", "pid", pid).size() + where("replies", "pid", pid).size();
    }

    static JSONObject postView(JSONObject p, JSONObject me) {
        JSONObject u = user(p.get("publisher_uid"));
        JSONObject c = one("courses", "cid", p.get("cid"));
        return o("pid", p.get("pid"), "title", p.get("title"), "content", p.get("content"), "img", arr(p, "img"),
                "cid", p.get("cid"), "name", c == null ? "" : c.get("name"), "post_type", p.get("post_type"),
                "created", p.get("created"), "last_update_time", p.get("last_update_time"),
                "publisher_uid", u.get("uid"), "publisher_role", u.get("role"), "publisher_nick", nick(u),
                "publisher_avatar", u.get("avatar"), "nick", nick(u), "avatar", u.get("avatar"),
                "collection_count", arr(p, "collection_uids").size(), "thumbs_up_count", arr(p, "thumbs_up_uids").size(),
                "reply_count", replyCount(p.get("pid")), "post_reply_count", replyCount(p.get("pid")),
                "collection_status", in(p.getJSONArray("collection_uids"), me.get("uid")) ? 1 : 0,
                "thumbs_up_status", in(p.getJSONArray("thumbs_up_uids"), me.get("uid")) ? 1 : 0);
    }

    static List<JSONObject> posts(Stream<JSONObject> s, JSONObject me) {
        return s.sorted(Comparator.comparing((JSONObject p) -> p.getString("last_update_time")).reversed())
                .map(p -> postView(p, me)).collect(Collectors.toList());
    }

    static List<JSONObject> repliesOf(Object cid) {
        List<JSONObject> l = where("replies", "cid", cid);
        l.sort(Comparator.comparingInt(x -> x.getIntValue("id")));
        return l.stream().map(Api::replyView).collect(Collectors.toList());
    }

    static JSONObject replyView(JSONObject x) {
        JSONObject u = user(x.get("uid")), to = user(x.get("to_uid"));
        return o("id", x.get("id"), "cid", x.get("cid"), "pid", x.get("pid"), "uid", x.get("uid"), "reply_nick", nick(u),
                "reply_avatar", u.get("avatar"), "to_reply_nick", nick(to), "content", x.get("content"), "created", x.get("created"));
    }

    static JSONObject commentView(JSONObject c, JSONObject me) {
        JSONObject u = user(c.get("uid"));
        List<JSONObject> rs = repliesOf(c.get("id"));
        return o("id", c.get("id"), "pid", c.get("pid"), "uid", c.get("uid"), "comment_nick", nick(u), "comment_avatar", u.get("avatar"),
                "content", c.get("content"), "img", arr(c, "img"), "created", c.get("created"), "reply_count", rs.size(),
                "thumbs_up_count", arr(c, "thumbs_up_uids").size(),
                "thumbs_up_status", in(c.getJSONArray("thumbs_up_uids"), me.get("uid")) ? 1 : 0,
                "reply_list", rs.subList(0, Math.min(3, rs.size())));
    }

    /** 站内消息：有人评论/回复/邀请时发给对方 */
    static void notify(Object toUid, JSONObject me, String content, Object postId) {
        if (eq(toUid, me.get("uid"))) return;
        t("messages").add(o("id", nextId("messages", "id"), "uid", toUid, "send_uid", me.get("uid"), "content", content,
                "post_id", postId, "send_time", now()));
    }

    static JSONObject mailView(JSONObject m) {
        JSONObject u = user(m.get("send_uid"));
        return o("mid", m.get("mid"), "send_uid", u.get("uid"), "send_role", u.get("role"), "send_nick", nick(u),
                "send_avatar", u.get("avatar"), "send_time", m.get("send_time"), "title", m.get("title"),
                "content", m.get("content"), "is_read", m.get("is_read"), "img", arr(m, "img"));
    }

    static JSONObject myMail(JSONObject me, Object mid) {
        JSONObject m = one("mails", "mid", mid);
        if (m == null || !eq(m.get("receive_uid"), me.get("uid"))) throw new Fail(404, "邮件不存在");
        return m;
    }

    // ---------- 考试 ----------
    static JSONObject exam(Object id) {
        return must("exams", "id", id, "测试不存在");
    }

    static String chapterName(Object chapterId) {
        JSONObject ch = one("chapters", "chapter_id", chapterId);
        return ch == null ? "" : ch.getString("name");
    }

    static JSONObject myStuExam(JSONObject me, Object stuExamId) {
        JSONObject se = one("stu_exams", "stu_exam_id", stuExamId);
        if (se == null || !eq(se.get("uid"), me.get("uid"))) throw new Fail(404, "答题记录不存在");
        return se;
    }

    static JSONObject latestStuExam(JSONObject me, Object examId) {
        return rows("stu_exams").filter(x -> eq(x.get("uid"), me.get("uid")) && eq(x.get("exam_id"), examId))
                .max(Comparator.comparingInt(x -> x.getIntValue("stu_exam_id"))).orElse(null);
    }

    static List<String> strs(JSONArray a) {
        return a == null ? new ArrayList<>() : a.stream().map(String::valueOf).collect(Collectors.toList());
    }

    /** 交卷：按标准答案判分。选择/判断全对得分；简答按关键词命中比例给分 */
    static void mark(JSONObject se) {
        JSONObject ans = se.getJSONObject("answers"), result = new JSONObject(true);
        int total = 0;
        for (Object x : exam(se.get("exam_id")).getJSONArray("questions")) {
            JSONObject q = (JSONObject) x, a = ans.getJSONObject(q.getString("que_id"));
            List<String> stu = a == null ? new ArrayList<>() : strs(a.getJSONArray("stu_ans"));
            int score = q.getIntValue("score"), got;
            if (q.getIntValue("que_type") == 4) {
                String text = String.join(" ", stu);
                List<String> keys = strs(q.getJSONArray("keywords"));
                long hit = keys.stream().filter(text::contains).count();
                got = keys.isEmpty() ? 0 : (int) Math.round(score * (double) hit / keys.size());
            } else {
                got = new TreeSet<>(stu).equals(new TreeSet<>(strs(q.getJSONArray("answer")))) ? score : 0;
            }
            result.put(q.getString("que_id"), o("got", got, "right", got == score && score > 0));
            total += got;
        }
        se.put("result", result);
        se.put("score", total);
        se.put("status", 1);
        se.put("finished", now());
    }

    static int pct(double a, double b) {
        return b <= 0 ? 0 : (int) Math.round(a * 100 / b);
    }

    static JSONObject achievement(JSONObject se) {
        JSONObject e = exam(se.get("exam_id")), ans = se.getJSONObject("answers"), res = se.getJSONObject("result");
        String[] keys = {"all", "sc", "is_", "an_"};
        double[] total = new double[4], got = new double[4], right = new double[4], time = new double[4], done = new double[4], cnt = new double[4];
        StringBuilder wrong = new StringBuilder();
        int n = 0;
        for (Object x : e.getJSONArray("questions")) {
            JSONObject q = (JSONObject) x, a = ans.getJSONObject(q.getString("que_id")), rq = res.getJSONObject(q.getString("que_id"));
            int type = q.getIntValue("que_type"), k = type <= 2 ? 1 : type == 3 ? 2 : 3;
            n++;
            for (int i : new int[]{0, k}) {
                total[i] += q.getIntValue("score");
                got[i] += rq.getIntValue("got");
                right[i] += rq.getBooleanValue("right") ? 1 : 0;
                time[i] += a == null ? 0 : a.getIntValue("ans_time");
                done[i] += a == null || a.getJSONArray("stu_ans").isEmpty() ? 0 : 1;
                cnt[i]++;
            }
            if (!rq.getBooleanValue("right"))
                wrong.append(wrong.length() > 0 ? "\n" : "").append("第").append(n).append("题：").append(q.getString("analysis"));
        }
        JSONObject score = new JSONObject(true), rate = new JSONObject(true), secs = new JSONObject(true), fin = new JSONObject(true);
        for (int i = 0; i < 4; i++) {
            score.put(keys[i], String.valueOf(i == 0 ? (int) got[0] : pct(got[i], total[i])));
            rate.put(keys[i], pct(right[i], cnt[i]) + "%"); // 答题报告只给得分加 %，正确率原样显示
            secs.put(keys[i], String.valueOf((int) time[i]));
            fin.put(keys[i], new int[]{(int) done[i], (int) cnt[i]});
        }
        // 领先比例：同一测试其他已交卷同学中分数低于本人的占比
        List<JSONObject> others = rows("stu_exams").filter(x -> eq(x.get("exam_id"), se.get("exam_id")) && x.getIntValue("status") == 1
                && !eq(x.get("uid"), se.get("uid"))).collect(Collectors.toList());
        long lower = others.stream().filter(x -> x.getIntValue("score") < se.getIntValue("score")).count();
        int scoreRate = pct(got[0], total[0]), rightRate = pct(right[0], cnt[0]), finishRate = pct(done[0], cnt[0]);
        int speed = Math.max(0, Math.min(100, 100 - (int) (time[0] / Math.max(1, cnt[0])) / 3));
        return o("exam", o("id", e.get("id"), "name", e.get("name"), "chapter_id", String.valueOf(e.get("chapter_id")),
                        "exam_type", e.get("exam_type"), "is_score", 1, "exam_time", se.get("finished")),
                "score_rate", String.valueOf(scoreRate), "right_rate", String.valueOf(rightRate), "finish_rate", String.valueOf(finishRate),
                "stu_ans_time_rate", String.valueOf(speed), "comprehensive_rate", String.valueOf((scoreRate + rightRate + finishRate + speed) / 4),
                "score_lead", String.valueOf(others.isEmpty() ? 100 : pct(lower, others.size())),
                "stu_score_info", score, "stu_right_rate", rate, "stu_ans_time", secs, "stu_finish_info", fin,
                "wrong_analysis", wrong.length() == 0 ? "全部答对，继续保持！" : wrong.toString());
    }

    static List<JSONObject> finishedExams(JSONObject me) {
        return rows("stu_exams").filter(x -> eq(x.get("uid"), me.get("uid")) && x.getIntValue("status") == 1).collect(Collectors.toList());
    }

    /** 热词：搜索关键词计数 */
    static void hot(Req r, String kw) {
        if (kw.isEmpty() || r.i("page", 1) > 1) return;
        JSONObject h = one("hot_words", "keyword", kw);
        if (h == null) t("hot_words").add(h = o("keyword", kw, "count", 0));
        h.put("count", h.getIntValue("count") + 1);
    }

    static final String[] DAYS = {"sun", "mon", "tues", "wed", "thur", "fri", "sat"};

    static JSONObject dayCourse(Object cid) {
        JSONObject c = one("courses", "cid", cid);
        return o("course", c == null ? null : o("cid", c.get("cid"), "name", c.get("name")));
    }

    static {
        // ================= 登录 / 账号 =================
        on("POST /user/login", r -> {
            String name = r.s("username");
            JSONObject u;
            if (r.s("login_type").equals("2")) {
                u = one("users", "phone", name);
                if (u == null) throw new Fail(1001, "该手机号未注册");
                takeCaptcha(name, "2", r.s("captcha"));
            } else {
                u = one("users", "id_card", name.toUpperCase());
                if (u == null || !u.getString("password").equals(r.s("password"))) throw new Fail(1002, "身份证号或密码错误");
            }
            if (u.getIntValue("role") != 1) throw new Fail(1003, "教师账号请使用教师端登录");
            String token = UUID.randomUUID().toString().replace("-", "");
            db.getJSONObject("tokens").put(token, u.get("uid"));
            return o("token", token, "userinfo", userinfo(u));
        });
        on("GET /user/captcha", r -> {
            String phone = r.s("phone"), type = r.s("captcha_type");
            if (!phone.matches("1\\d{10}")) throw new Fail(1006, "手机号格式不正确");
            JSONObject owner = one("users", "phone", phone);
            if (type.equals("4") && owner != null) throw new Fail(1007, "该手机号已被绑定");
            if (!type.equals("4") && owner == null) throw new Fail(1001, "该手机号未注册");
            t("captchas").removeIf(x -> eq(((JSONObject) x).get("phone"), phone) && eq(((JSONObject) x).get("type"), type));
            String code = code6();
            t("captchas").add(o("phone", phone, "type", type, "code", code, "uid", r.me == null ? null : r.me.get("uid"),
                    "expire", System.currentTimeMillis() + 5 * 60_000));
            return "验证码已发送至" + phone + "（测试环境验证码：" + code + "，5分钟内有效）";
        });
        on("POST /user/phone/bind", r -> {
            // phone 为当前绑定的号码，new_phone 为收到换绑验证码的新号码
            String np = r.s("new_phone");
            if (!np.matches("1\\d{10}")) throw new Fail(1006, "手机号格式不正确");
            takeCaptcha(np, "4", r.s("captcha"));
            if (one("users", "phone", np) != null) throw new Fail(1007, "该手机号已被绑定");
            r.me.put("phone", np);
            return "绑定成功";
        });
        on("POST /user/password/change", r -> {
            checkPassword(r.s("new_password"));
            r.me.put("password", r.s("new_password"));
            logoutAll(r.me);
            return "修改成功";
        });
        on("POST /user/password/retrieve", r -> {
            JSONObject u = one("users", "phone", r.s("phone"));
            if (u == null) throw new Fail(1001, "该手机号未注册");
            takeCaptcha(r.s("phone"), "3", r.s("captcha"));
            checkPassword(r.s("new_password"));
            u.put("password", r.s("new_password"));
            logoutAll(u);
            return "修改成功";
        });
        on("POST /user/student/userinfo", r -> userinfo(r.me));
        on("POST /user/student/profile/update", r -> {
            if (r.p.containsKey("nick") && r.s("nick").isEmpty()) throw new Fail(1008, "昵称不能为空");
            if (r.s("nick").length() > 20) throw new Fail(1008, "昵称不能超过20个字");
            for (String k : new String[]{"nick", "sign", "avatar"}) if (!r.s(k).isEmpty()) r.me.put(k, r.s(k));
            if (r.s("gender").matches("[012]")) r.me.put("gender", Integer.parseInt(r.s("gender")));
            return "修改成功";
        });
        on("POST /public/upload/image", r -> {
            if (r.files.isEmpty()) throw new Fail(1009, "未收到图片");
            List<String> uris = new ArrayList<>();
            for (Object[] f : r.files) {
                String name = (String) f[0], ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
                String uri = "/upload/" + (r.s("action").equals("1") ? "avatar" : "answer") + "/" + UUID.randomUUID().toString().substring(0, 8) + ext;
                UPLOADS.put(uri, (byte[]) f[1]);
                uris.add(uri);
            }
            return o("image_uri", uris.get(0), "image_uris", uris);
        });
        on("POST /user/jpush/profile/bind", r -> {
            r.me.put("jpush_rid", r.s("rid"));
            return null;
        });
        on("GET /user/search", r -> {
            String kw = r.s("keyword").replace("\"", "").trim();
            int role = r.s("query_type").equals("1") ? 1 : 2;
            return rows("users").filter(u -> u.getIntValue("role") == role && (like(u.get("real_name"), kw) || like(u.get("nick"), kw)))
                    .map(u -> o("uid", u.get("uid"), "tid", u.get("tid"), "stu_id", u.get("stu_id"), "nick", u.get("nick"),
                            "real_name", u.get("real_name"), "avatar", u.get("avatar"), "role", role)).collect(Collectors.toList());
        });

        // ================= 首页 / 资源 =================
        on("GET /system/rotation/chart/list", r -> paged("rotation_chart_list", rows("banners")
                .filter(b -> r.s("chart_type").isEmpty() || eq(b.get("chart_type"), r.s("chart_type"))).collect(Collectors.toList()), r));
        on("GET /room/broadcast/list", r -> paged("list", lives(rows("lives")), r));
        on("GET /resource/rec/project", r -> {
            // 个性化推荐开着时：未加入的、参加人数多的在前；关着时按项目编号
            Comparator<JSONObject> cmp = r.me.getIntValue("rec") == 2 ? Comparator.comparingInt(p -> p.getIntValue("pid"))
                    : Comparator.comparing((JSONObject p) -> joined(p, r.me)).thenComparing(p -> -p.getIntValue("student_count"));
            return rows("projects").sorted(cmp).limit(4).map(Api::projectCard).collect(Collectors.toList());
        });
        on("GET /resource/rank", r -> {
            if (r.s("query_type").equals("3"))
                return paged("rank_list", rows("books").sorted(Comparator.comparingInt(b -> -b.getIntValue("read_count")))
                        .map(Api::bookView).collect(Collectors.toList()), r);
            return paged("rank_list", rows("courses").sorted(Comparator.comparingInt(c -> -c.getIntValue("student_count")))
                    .map(Api::courseCard).collect(Collectors.toList()), r);
        });
        on("GET /resource/rec/ebook", r -> {
            // 不在书架上的优先；每次“换一批”轮换起点
            List<JSONObject> l = rows("books").sorted(Comparator.comparing((JSONObject b) -> bookRead(r.me, b.get("eid")) != null
                    && bookRead(r.me, b.get("eid")).getIntValue("on_shelf") == 1).thenComparing(b -> -b.getIntValue("read_count"))).collect(Collectors.toList());
            int off = r.me.getIntValue("rec_book_round");
            r.me.put("rec_book_round", off + 1);
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < Math.min(3, l.size()); i++) out.add(bookView(l.get((off * 3 + i) % l.size())));
            return out;
        });
        on("GET /resource/search/hot/list", r -> rows("hot_words").sorted(Comparator.comparingInt(h -> -h.getIntValue("count")))
                .limit(10).map(h -> o("keyword", h.get("keyword"), "count", h.get("count"))).collect(Collectors.toList()));
        on("GET /resource/course/list", r -> {
            String kw = r.s("keyword"), major = r.s("major");
            hot(r, kw);
            return paged("courses", rows("courses")
                    .filter(c -> (like(c.get("name"), kw) || like(c.get("course_desc"), kw)) && (major.isEmpty() || eq(c.get("major"), major)))
                    .map(Api::courseCard).collect(Collectors.toList()), r);
        });
        on("GET /resource/project/list", r -> {
            String kw = r.s("keyword");
            hot(r, kw);
            return paged("project_list", rows("projects").filter(p -> like(p.get("name"), kw) || like(p.get("project_desc"), kw))
                    .map(Api::projectCard).collect(Collectors.toList()), r);
        });
        on("GET /resource/book/list", r -> {
            String kw = r.s("ebook_name");
            hot(r, kw);
            return paged("book_list", rows("books").filter(b -> like(b.get("ebook_name"), kw) || like(b.get("author"), kw))
                    .map(Api::bookView).collect(Collectors.toList()), r);
        });

        // ================= 学习：课程 =================
        on("GET /resource/stu/course/list", r -> {
            String kw = r.s("keyword");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : myProjects(r.me))
                for (JSONObject c : where("courses", "pid", p.get("pid")))
                    if (like(c.get("name"), kw)) {
                        int pr = progress(c, r.me);
                        l.add(o("cid", c.get("cid"), "pid", c.get("pid"), "name", c.get("name"), "project_name", p.get("name"),
                                "img", c.get("img"), "progress", pr, "learned", Math.round(pr * c.getDoubleValue("study_duration") / 100),
                                "study_duration", c.get("study_duration")));
                    }
            return paged("list", l, r);
        });
        on("GET /resource/course/detail", r -> {
            JSONObject c = must("courses", "cid", r.s("cid"), "课程不存在"), p = project(c.get("pid"));
            if (r.s("query_type").equals("2")) {
                List<JSONObject> l = evals("cid", c.get("cid"));
                return o("count", l.size(), "eval", page(l, r, 10));
            }
            boolean joined = joined(p, r.me);
            boolean evaluated = rows("evals").anyMatch(e -> eq(e.get("cid"), c.get("cid")) && eq(e.get("uid"), r.me.get("uid")));
            List<JSONObject> sib = where("courses", "pid", c.get("pid"));
            int i = sib.indexOf(c);
            JSONObject d = o("cid", c.get("cid"), "name", c.get("name"), "img", c.get("img"), "notice", c.get("notice"),
                    "pid", String.valueOf(c.get("pid")), "projects", new Object[]{o("pid", p.get("pid"), "name", p.get("name"))},
                    "project_joined", joined ? 1 : 0, "is_eval", joined && !evaluated ? 1 : 0, "cost", p.get("cost"),
                    "school", c.get("school"), "learned", c.getIntValue("student_count"), "study_duration", c.get("study_duration"),
                    "score", c.get("score"), "rate", num(avgRate("cid", c.get("cid"))), "teachers", new Object[]{profile(c.get("teacher"))},
                    "assistants", profiles(c.getJSONArray("assistants")), "course_target", c.get("course_target"),
                    "course_detail_desc", c.get("course_detail_desc"));
            List<JSONObject> outline = where("chapters", "cid", c.get("cid")).stream().map(ch -> o("chapter_id", ch.get("chapter_id"),
                    "name", ch.get("name"))).collect(Collectors.toList());
            String json = StubServer.json(o("code", 1, "message", "ok", "data", o("course_list", outline, "description", d)));
            // prev/next 放在整段最后、冒号后留空格、只含 cid 和 img：UserApiIo 的字符串修补不会误改
            String prev = i > 0 ? StubServer.json(o("cid", sib.get(i - 1).get("cid"), "img", sib.get(i - 1).get("img"))) : "null";
            String next = i < sib.size() - 1 ? StubServer.json(o("cid", sib.get(i + 1).get("cid"), "img", sib.get(i + 1).get("img"))) : "null";
            return new Raw(json.substring(0, json.length() - 3) + ",\"prev\": " + prev + ",\"next\": " + next + "}}}");
        });
        on("GET /resource/course/chapters", r -> o("list", where("chapters", "cid", r.s("cid")).stream()
                .map(ch -> o("chapter_id", ch.get("chapter_id"), "name", ch.get("name"))).collect(Collectors.toList())));
        on("GET /resource/course/chapter/contents", r -> {
            JSONObject ch = must("chapters", "chapter_id", r.s("chapter_id"), "章节不存在");
            List<JSONObject> l = new ArrayList<>();
            for (Object x : arr(ch, "items")) {
                JSONObject it = (JSONObject) x;
                JSONObject e = it.getIntValue("content_type") == 3 ? exam(it.get("id")) : null;
                l.add(o("id", it.get("id"), "name", e == null ? it.get("name") : e.get("name"), "content_type", it.get("content_type"),
                        "exam_type", e == null ? 0 : e.get("exam_type"), "chapter_id", ch.get("chapter_id"), "uri", it.get("uri"),
                        "room_id", it.get("room_id"), "duration", it.get("duration")));
            }
            return l;
        });
        on("POST /resource/course/video", r -> {
            List<JSONObject> all = new ArrayList<>(), byChapter = new ArrayList<>();
            for (JSONObject ch : where("chapters", "cid", r.s("cid"))) {
                List<JSONObject> vs = arr(ch, "items").stream().map(x -> (JSONObject) x).filter(x -> x.getIntValue("content_type") == 1)
                        .map(v -> o("id", v.get("id"), "name", v.get("name"), "uri", v.get("uri"), "chapter_id", ch.get("chapter_id"),
                                "duration", v.get("duration"))).collect(Collectors.toList());
                all.addAll(vs);
                byChapter.add(o("chapter_id", ch.get("chapter_id"), "name", ch.get("name"), "video_list", vs));
            }
            return o("video_list", all, "chapter_video_list", byChapter);
        });
        on("GET /sts/video/progress", r -> {
            JSONObject vp = rows("video_progress").filter(x -> eq(x.get("uid"), r.me.get("uid")) && eq(x.get("video_id"), r.s("video_id"))).findFirst().orElse(null);
            return o("video_id", r.s("video_id"), "progress", vp == null ? 0 : vp.getIntValue("progress"));
        });
        on("POST /sts/video/progress", r -> {
            JSONObject vp = rows("video_progress").filter(x -> eq(x.get("uid"), r.me.get("uid")) && eq(x.get("video_id"), r.s("video_id"))).findFirst().orElse(null);
            if (vp == null) t("video_progress").add(vp = o("uid", r.me.get("uid"), "video_id", Integer.valueOf(r.s("video_id"))));
            vp.put("cid", r.s("cid"));
            vp.put("progress", Math.max(0, r.i("progress", 0)));
            vp.put("updated", now());
            return null;
        });
        on("GET /resource/course/material/post", r -> {
            String chapter = r.s("chapter_id");
            List<JSONObject> exams = new ArrayList<>(), mats = new ArrayList<>();
            for (JSONObject ch : where("chapters", "cid", r.s("cid")))
                if (chapter.isEmpty() || eq(ch.get("chapter_id"), chapter))
                    for (Object x : arr(ch, "items")) {
                        JSONObject it = (JSONObject) x;
                        if (it.getIntValue("content_type") == 3) {
                            JSONObject e = exam(it.get("id"));
                            exams.add(o("id", e.get("id"), "name", e.get("name"), "chapter_name", ch.get("name"), "exam_type", e.get("exam_type"),
                                    "chapter_id", ch.get("chapter_id")));
                        } else if (it.getIntValue("content_type") == 2) {
                            mats.add(o("id", it.get("id"), "name", it.get("name"), "uri", "https://www.course-portal.example" + it.getString("uri")));
                        }
                    }
            JSONObject post = rows("posts").filter(p -> eq(p.get("cid"), r.s("cid")))
                    .max(Comparator.comparing(p -> p.getString("last_update_time"))).orElse(null);
            return o("exam", exams, "material", mats, "post", post == null ? o("pid", "") : o("pid", String.valueOf(post.get("pid")),
                    "title", post.get("title"), "publisher_nick", nick(user(post.get("publisher_uid"))),
                    "publisher_avatar", user(post.get("publisher_uid")).get("avatar"), "created", post.get("created")));
        });
        on("POST /resource/eval", r -> {
            boolean course = r.s("opera_type").equals("2");
            String k = course ? "cid" : "pid";
            JSONObject target = must(course ? "courses" : "projects", k, r.s(k), course ? "课程不存在" : "项目不存在");
            if (!joined(course ? project(target.get("pid")) : target, r.me)) throw new Fail(1010, "加入项目后才能评价");
            double rate;
            try {
                rate = Double.parseDouble(r.s("rate")) / 20; // App 传评分条进度 0-100（每颗星 20），存为 5 分制
            } catch (NumberFormatException e) {
                throw new Fail(1011, "请选择评分");
            }
            if (rate < 1 || rate > 5) throw new Fail(1011, "请选择评分");
            if (r.s("content").isEmpty()) throw new Fail(1012, "请填写评价内容");
            if (rows("evals").anyMatch(e -> eq(e.get(k), target.get(k)) && eq(e.get("uid"), r.me.get("uid")))) throw new Fail(1013, "您已经评价过了");
            t("evals").add(o("id", nextId("evals", "id"), k, target.get(k), "uid", r.me.get("uid"), "rate", rate,
                    "content", r.s("content"), "created", now()));
            return "发布成功";
        });

        // ================= 学习：项目 / 课表 / 购买 =================
        on("GET /resource/stu/project/list", r -> paged("list", myProjects(r.me).stream().filter(p -> like(p.get("name"), r.s("keyword")))
                .map(Api::projectCard).collect(Collectors.toList()), r));
        on("GET /resource/project/detail", r -> {
            JSONObject p = must("projects", "pid", r.s("pid"), "项目不存在");
            if (r.s("query_type").equals("2")) return paged("list", evals("pid", p.get("pid")), r);
            JSONObject d = projectCard(p).fluentPutAll(o("is_join", joined(p, r.me) ? "1" : "0", "cost", p.get("cost"),
                    "cost_type", p.get("cost_type"), "joined", p.getIntValue("student_count"), "cdi", p.get("cdi"),
                    "finish_desc", p.get("finish_desc"), "project_detail_desc", p.get("project_detail_desc"),
                    "teachers", profiles(p.getJSONArray("teachers")), "manager", profile(p.get("manager")),
                    "assistants", profiles(p.getJSONArray("assistants"))));
            return o("description", d, "courses", where("courses", "pid", p.get("pid")).stream().map(c -> o("cid", c.get("cid"),
                    "img", c.get("img"), "name", c.get("name"), "study_duration", c.get("study_duration"),
                    "teacher", profile(c.get("teacher")))).collect(Collectors.toList()));
        });
        on("POST /resource/buy", r -> {
            JSONObject p = must("projects", "pid", r.s("product_id"), "项目不存在");
            if (joined(p, r.me)) throw new Fail(1014, "您已加入该项目");
            if (p.getIntValue("state") == 3) throw new Fail(1015, "项目已结束，无法加入");
            String no = "EDU" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", RND.nextInt(10000));
            t("purchases").add(o("order_no", no, "uid", r.me.get("uid"), "pid", p.get("pid"), "name", p.get("name"), "amount", p.get("cost"),
                    "buy_type", 2, "state", 1, "created", now()));
            arr(p, "students").add(r.me.get("uid"));
            p.put("student_count", p.getIntValue("student_count") + 1);
            for (JSONObject c : where("courses", "pid", p.get("pid"))) c.put("student_count", c.getIntValue("student_count") + 1);
            return o("order_no", no, "amount", p.get("cost"));
        });
        on("GET /resource/stu/buy/record", r -> o("record", where("purchases", "uid", r.me.get("uid")).stream()
                .sorted(Comparator.comparing((JSONObject x) -> x.getString("created")).reversed())
                .map(x -> o("order_no", x.get("order_no"), "pid", x.get("pid"), "name", x.get("name"), "amount", x.get("amount"),
                        "buy_type", x.get("buy_type"), "state", x.get("state"), "created", x.get("created"))).collect(Collectors.toList())));
        on("GET /resource/project/tbl/today", r -> {
            String day = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            List<JSONObject> am = new ArrayList<>(), pm = new ArrayList<>();
            for (JSONObject p : myProjects(r.me))
                for (JSONObject row : where("timetable", "pid", p.get("pid")))
                    if (row.get(day) != null)
                        (row.getString("st").compareTo("12:00") < 0 ? am : pm).add(dayCourse(row.get(day))
                                .fluentPutAll(o("st", row.get("st"), "et", row.get("et"), "period", row.get("period"), "project_name", p.get("name"))));
            am.sort(Comparator.comparing(x -> x.getString("st")));
            pm.sort(Comparator.comparing(x -> x.getString("st")));
            return o("am", am, "pm", pm);
        });
        on("GET /resource/project/tbl/info", r -> {
            List<JSONObject> ps = r.s("pid").isEmpty() ? myProjects(r.me) : where("projects", "pid", r.s("pid"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : ps)
                for (JSONObject row : where("timetable", "pid", p.get("pid"))) {
                    if (!r.s("cid").isEmpty() && Stream.of(DAYS).noneMatch(d -> eq(row.get(d), r.s("cid")))) continue;
                    JSONObject x = o("pid", p.get("pid"), "st", row.get("st"), "et", row.get("et"), "period", row.get("period"));
                    for (String d : new String[]{"mon", "tues", "wed", "thur", "fri", "sat", "sun"}) x.put(d, dayCourse(row.get(d)));
                    out.add(x);
                }
            out.sort(Comparator.comparing(x -> x.getString("st")));
            return out;
        });

        // ================= 学习：测试与成绩 =================
        on("POST /resource/course/exam/info", r -> {
            JSONObject e = exam(r.s("exam_id")), se = latestStuExam(r.me, e.get("id"));
            return o("exam_id", e.get("id"), "exam_name", e.get("name"), "exam_type", e.get("exam_type"),
                    "chapter_name", chapterName(e.get("chapter_id")), "exam_status", se == null ? 0 : se.getIntValue("status"),
                    "que_count", e.getJSONArray("questions").size(), "stu_exam_id", se == null ? "" : String.valueOf(se.get("stu_exam_id")));
        });
        on("POST /resource/exam/stu/update/status", r -> {
            JSONObject e = exam(r.s("exam_id")), se;
            if (r.s("query_type").equals("2")) {
                se = myStuExam(r.me, r.s("stu_exam_id"));
                if (se.getIntValue("status") != 1) mark(se);
            } else {
                if (!joined(project(one("courses", "cid", e.get("cid")).get("pid")), r.me)) throw new Fail(1010, "加入项目后才能答题");
                se = latestStuExam(r.me, e.get("id"));
                if (se == null)
                    t("stu_exams").add(se = o("stu_exam_id", nextId("stu_exams", "stu_exam_id"), "uid", r.me.get("uid"), "exam_id", e.get("id"),
                            "status", 2, "answers", new JSONObject(true), "created", now()));
            }
            return o("stu_exam_id", String.valueOf(se.get("stu_exam_id")), "exam_status", String.valueOf(se.get("status")),
                    "score", se.get("score"));
        });
        on("GET /resource/exam/que/number", r -> {
            JSONObject se = myStuExam(r.me, r.s("stu_exam_id")), ans = se.getJSONObject("answers");
            return exam(se.get("exam_id")).getJSONArray("questions").stream().map(x -> (JSONObject) x).map(q -> {
                JSONObject a = ans.getJSONObject(q.getString("que_id"));
                return o("que_id", q.get("que_id"), "que_type", q.get("que_type"), "is_ans", a == null || a.getJSONArray("stu_ans").isEmpty() ? 0 : 1);
            }).collect(Collectors.toList());
        });
        on("GET /resource/exam/single/que/info", r -> {
            JSONObject se = myStuExam(r.me, r.s("stu_exam_id"));
            JSONArray qs = exam(se.get("exam_id")).getJSONArray("questions");
            JSONObject q = r.s("que_id").isEmpty() ? qs.getJSONObject(0) : qs.stream().map(x -> (JSONObject) x)
                    .filter(x -> eq(x.get("que_id"), r.s("que_id"))).findFirst().orElseThrow(() -> new Fail(404, "题目不存在"));
            JSONObject a = se.getJSONObject("answers").getJSONObject(q.getString("que_id"));
            boolean done = se.getIntValue("status") == 1; // 交卷后才给出答案和解析
            JSONObject res = done ? se.getJSONObject("result").getJSONObject(q.getString("que_id")) : null;
            return o("que_id", q.get("que_id"), "que_type", q.get("que_type"), "score", q.get("score"), "body", q.get("body"),
                    "options", arr(q, "options"), "subs", arr(q, "subs"), "answer", done ? q.get("answer") : new JSONArray(),
                    "analysis", done ? q.get("analysis") : "", "stu_ans", a == null ? new JSONArray() : a.get("stu_ans"),
                    "stu_ans_img", a == null ? new JSONArray() : a.get("stu_ans_img"),
                    "stu_is_ans", a == null || a.getJSONArray("stu_ans").isEmpty() ? 0 : 1, "stu_score", res == null ? null : res.get("got"));
        });
        on("POST /resource/exam/stu/submit/ans", r -> {
            JSONObject se = myStuExam(r.me, r.s("stu_exam_id"));
            if (se.getIntValue("status") == 1) throw new Fail(1016, "已交卷，不能再修改答案");
            if (exam(se.get("exam_id")).getJSONArray("questions").stream().noneMatch(x -> eq(((JSONObject) x).get("que_id"), r.s("que_id"))))
                throw new Fail(404, "题目不存在");
            se.getJSONObject("answers").put(r.s("que_id"), o("stu_ans", list(r.s("stu_ans")), "stu_ans_img", list(r.s("stu_ans_img")),
                    "ans_time", Math.max(0, r.i("ans_time", 0))));
            return null;
        });
        on("POST /resource/course/exam/achievement", r -> {
            JSONObject se = myStuExam(r.me, r.s("stu_exam_id"));
            if (se.getIntValue("status") != 1) throw new Fail(1017, "尚未交卷，暂无成绩");
            return achievement(se);
        });
        on("GET /resource/stu/exam/record", r -> {
            Map<Object, List<JSONObject>> byCourse = finishedExams(r.me).stream().collect(Collectors.groupingBy(se -> exam(se.get("exam_id")).getString("cid")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : rows("courses").collect(Collectors.toList())) {
                List<JSONObject> l = byCourse.get(String.valueOf(c.get("cid")));
                if (l == null) continue;
                double credit = l.stream().filter(se -> se.getIntValue("score") >= 60).mapToDouble(se -> exam(se.get("exam_id")).getDoubleValue("credit")).sum();
                out.add(o("cid", c.get("cid"), "pid", c.get("pid"), "course_name", c.get("name"), "exam_count", l.size(),
                        "score_avg", num(l.stream().mapToInt(se -> se.getIntValue("score")).average().orElse(0)), "total_credit", num(credit)));
            }
            return o("exam_record_list", out);
        });
        on("GET /resource/stu/exam/record/course", r -> paged("exam_record_course_list", finishedExams(r.me).stream()
                .filter(se -> eq(exam(se.get("exam_id")).get("cid"), r.s("cid"))).map(se -> {
                    JSONObject e = exam(se.get("exam_id"));
                    return o("exam_id", e.get("id"), "exam_name", e.get("name"), "exam_type", e.get("exam_type"), "stu_exam_id", se.get("stu_exam_id"),
                            "stu_total_score", se.get("score"), "credit", num(se.getIntValue("score") >= 60 ? e.getDoubleValue("credit") : 0),
                            "chapter_id", e.get("chapter_id"), "chapter_name", chapterName(e.get("chapter_id")), "cid", e.get("cid"),
                            "pid", one("courses", "cid", e.get("cid")).get("pid"), "finished", se.get("finished"));
                }).collect(Collectors.toList()), r));

        // ================= 学习：书 =================
        on("POST /resource/book/detail", r -> {
            JSONObject b = must("books", "eid", r.s("eid"), "图书不存在"), rd = bookRead(r.me, b.get("eid"));
            return bookView(b).fluentPutAll(o("read_page", rd == null ? 1 : rd.getIntValue("read_page"),
                    "last_read_page", rd == null ? 1 : rd.getIntValue("last_read_page"),
                    "is_join_stu_book", rd != null && rd.getIntValue("on_shelf") == 1 ? 1 : 0));
        });
        on("POST /resource/student/book/add", r -> {
            JSONObject b = must("books", "eid", r.s("eid"), "图书不存在"), rd = bookRead(r.me, b.get("eid"));
            if (rd != null && rd.getIntValue("on_shelf") == 1) throw new Fail(1018, "已在书架中");
            if (rd == null) t("book_reads").add(rd = o("uid", r.me.get("uid"), "eid", b.get("eid"), "read_page", 1, "last_read_page", 1));
            rd.put("on_shelf", 1);
            rd.put("added", now());
            b.put("read_count", b.getIntValue("read_count") + 1);
            return "已加入书架";
        });
        on("GET /resource/student/book/list", r -> paged("student_book_list", rows("book_reads")
                .filter(x -> eq(x.get("uid"), r.me.get("uid")) && x.getIntValue("on_shelf") == 1)
                .sorted(Comparator.comparing((JSONObject x) -> x.getString("added")).reversed())
                .map(x -> {
                    JSONObject b = one("books", "eid", x.get("eid"));
                    int total = arr(b, "pages").size();
                    return o("eid", b.get("eid"), "ebook_name", b.get("ebook_name"), "ebook_img", b.get("ebook_img"), "ebook_url", b.get("ebook_url"),
                            "author", b.get("author"), "read_page", x.get("read_page"), "last_read_page", x.get("last_read_page"),
                            "total_page", total, "read_progress", pct(x.getIntValue("read_page"), total));
                }).filter(x -> like(x.get("ebook_name"), r.s("ebook_name"))).collect(Collectors.toList()), r));
        on("POST /resource/student/book/delete", r -> {
            List<String> ids = list(r.s("eid"));
            if (ids.isEmpty()) throw new Fail(1019, "请选择要移除的图书");
            for (String eid : ids) {
                JSONObject rd = bookRead(r.me, eid);
                if (rd != null) rd.put("on_shelf", 0);
            }
            return "已移除";
        });
        on("POST /resource/stu/update/book/read", r -> {
            JSONObject b = must("books", "eid", r.s("eid"), "图书不存在"), rd = bookRead(r.me, b.get("eid"));
            if (rd == null) t("book_reads").add(rd = o("uid", r.me.get("uid"), "eid", b.get("eid"), "on_shelf", 0));
            int total = Math.max(1, arr(b, "pages").size());
            rd.put("read_page", Math.max(1, Math.min(total, r.i("read_page", 1))));
            rd.put("last_read_page", Math.max(1, Math.min(total, r.i("last_read_page", 1))));
            return null;
        });
        on("POST /resource/stu/add/book/note", r -> {
            must("books", "eid", r.s("eid"), "图书不存在");
            if (r.s("content").isEmpty()) throw new Fail(1020, "笔记内容不能为空");
            t("notes").add(o("id", nextId("notes", "id"), "uid", r.me.get("uid"), "eid", Integer.valueOf(r.s("eid")), "book_page", r.i("book_page", 1),
                    "content", r.s("content"), "created", now()));
            return "已保存";
        });
        on("GET /resource/stu/book/note/list", r -> {
            List<JSONObject> l = rows("notes").filter(n -> eq(n.get("uid"), r.me.get("uid")) && eq(n.get("eid"), r.s("eid"))
                            && (r.s("book_page").isEmpty() || eq(n.get("book_page"), r.s("book_page"))))
                    .map(n -> o("id", n.get("id"), "book_page", n.get("book_page"), "content", n.get("content"), "created", n.get("created")))
                    .collect(Collectors.toList());
            return paged("stu_book_note_list", l, r);
        });
        on("POST /resource/stu/book/note/delete", r -> {
            JSONObject n = one("notes", "id", r.s("note_id"));
            if (n == null || !eq(n.get("uid"), r.me.get("uid"))) throw new Fail(404, "笔记不存在");
            t("notes").remove(n);
            return "已删除";
        });

        // ================= 直播 =================
        on("POST /room/enter/check", r -> {
            JSONObject l = must("lives", "live_id", r.s("live_id"), "直播不存在");
            if (!joined(project(l.get("pid")), r.me)) return "请先加入该直播所属的项目";
            if (l.getIntValue("state") == 2) return "直播尚未开始，开始时间：" + l.get("st");
            if (l.getIntValue("state") == 3) return "直播已结束";
            return "true";
        });
        on("GET /room/conf", r -> {
            JSONObject cfg = db.getJSONObject("config");
            long expire = System.currentTimeMillis() / 1000 + 86400;
            String id = "student_" + r.me.get("uid");
            String sig = sign(cfg.getString("sig_key"), id + ":" + cfg.get("sdk_app_id") + ":" + expire);
            return o("user_sig", Base64.getEncoder().encodeToString(StubServer.json(o("TLS.identifier", id, "TLS.sdkappid", cfg.get("sdk_app_id"),
                            "TLS.expire", expire, "TLS.sig", sig)).getBytes(StandardCharsets.UTF_8)), "sdk_app_id", String.valueOf(cfg.get("sdk_app_id")),
                    "live_domain", cfg.get("live_domain"), "app_id", cfg.get("app_id"), "biz_id", cfg.get("biz_id"));
        });
        on("POST /room/enter", r -> {
            JSONObject l = must("lives", "room_id", r.s("room_id"), "直播间不存在");
            if (!joined(project(l.get("pid")), r.me)) throw new Fail(1021, "请先加入该直播所属的项目");
            if (l.getIntValue("state") == 3) throw new Fail(1022, "直播已结束");
            if (!in(arr(l, "online_uids"), r.me.get("uid"))) arr(l, "online_uids").add(r.me.get("uid"));
            r.me.put("live_room", l.get("room_id"));
            r.me.put("live_enter", System.currentTimeMillis());
            JSONObject t = user(l.get("teacher"));
            return o("live_id", l.get("live_id"), "room_id", l.get("room_id"), "title", l.get("title"), "cls_name", l.get("cls_name"),
                    "teacher_profile", o("uid", t.get("uid"), "real_name", t.get("real_name"), "nick", t.get("nick"), "avatar", t.get("avatar")));
        });
        on("POST /room/voice/apply", r -> {
            JSONObject l = must("lives", "room_id", r.s("room_id"), "直播间不存在");
            if (in(arr(l, "voice_apply"), r.me.get("uid"))) throw new Fail(1023, "已申请发言，请等待老师同意");
            arr(l, "voice_apply").add(r.me.get("uid"));
            return "已申请发言";
        });
        on("POST /room/voice/manage", r -> {
            JSONObject l = must("lives", "room_id", r.s("room_id"), "直播间不存在");
            toggle(arr(l, "voice_apply"), r.me.get("uid"), false);
            t("live_logs").add(o("uid", r.me.get("uid"), "room_id", l.get("room_id"), "opera_type", r.s("opera_type"), "time", now()));
            return null;
        });
        on("POST /room/interactive/sts", r -> {
            JSONObject l = must("lives", "live_id", r.s("live_id"), "直播不存在");
            JSONArray acts = arr(l, "interactions");
            JSONObject old = acts.stream().map(x -> (JSONObject) x).filter(x -> eq(x.get("interactive_id"), r.s("interactive_id"))
                    && eq(x.get("uid"), r.me.get("uid"))).findFirst().orElse(null);
            if (old != null && r.s("mode").equals("1")) throw new Fail(1024, "您已签到");
            if (old != null) acts.remove(old);
            acts.add(o("interactive_id", r.s("interactive_id"), "uid", r.me.get("uid"), "mode", r.s("mode"), "options", r.s("options"), "time", now()));
            return r.s("mode").equals("1") ? "签到成功" : "提交成功";
        });
        on("POST /room/live/sts", r -> {
            Object room = r.me.get("live_room");
            for (JSONObject l : where("lives", "room_id", room)) toggle(arr(l, "online_uids"), r.me.get("uid"), false);
            t("live_stats").add(o("uid", r.me.get("uid"), "room_id", room, "duration", r.i("duration", 0), "messages", r.s("messages"),
                    "opera_type", r.s("opera_type"), "time", now()));
            return null;
        });
        on("GET /room/student/lives", r -> lives(rows("lives").filter(l -> joined(project(l.get("pid")), r.me))));

        // ================= 论坛 =================
        on("GET /forum/home_page", r -> {
            String type = r.s("post_type"), kw = r.s("title");
            JSONObject out = paged("post_list", posts(rows("posts").filter(p -> p.getIntValue("top") == 0
                    && (type.isEmpty() || eq(p.get("post_type"), type)) && (like(p.get("title"), kw) || like(p.get("content"), kw))), r.me), r);
            out.put("top_post_list", posts(rows("posts").filter(p -> p.getIntValue("top") == 1), r.me));
            return out;
        });
        on("GET /forum/user/post/list", r -> {
            int role = r.s("publisher_role").equals("teacher") || r.s("publisher_role").equals("2") ? 2 : 1;
            return paged("user_post_list", posts(rows("posts").filter(p -> eq(p.get("publisher_uid"), r.s("publisher_uid"))
                    && user(p.get("publisher_uid")).getIntValue("role") == role), r.me), r);
        });
        on("POST /forum/post/detail", r -> postView(must("posts", "pid", r.s("pid"), "帖子不存在或已删除"), r.me));
        on("POST /forum/post/create", r -> {
            if (r.s("title").isEmpty()) throw new Fail(1025, "请输入标题");
            if (r.s("content").isEmpty()) throw new Fail(1026, "请输入内容");
            if (!r.s("cid").isEmpty()) must("courses", "cid", r.s("cid"), "关联的课程不存在");
            int pid = nextId("posts", "pid");
            t("posts").add(o("pid", pid, "title", r.s("title"), "content", r.s("content"), "img", list(r.s("img")),
                    "cid", r.s("cid").isEmpty() ? null : Integer.valueOf(r.s("cid")), "post_type", r.s("post_type").equals("4") ? 4 : 3, "top", 0,
                    "publisher_uid", r.me.get("uid"), "created", now(), "last_update_time", now(),
                    "thumbs_up_uids", new JSONArray(), "collection_uids", new JSONArray()));
            for (String tid : list(r.s("teacher_id_list"))) {
                JSONObject t = rows("users").filter(u -> u.getIntValue("role") == 2 && (eq(u.get("tid"), tid) || eq(u.get("uid"), tid))).findFirst().orElse(null);
                if (t != null) notify(t.get("uid"), r.me, "邀请您回答：" + r.s("title"), pid);
            }
            return String.valueOf(pid);
        });
        on("POST /forum/post/stu/collection", r -> {
            JSONObject p = must("posts", "pid", r.s("pid"), "帖子不存在或已删除");
            toggle(arr(p, "collection_uids"), r.me.get("uid"), r.s("query_type").equals("1"));
            return String.valueOf(p.getJSONArray("collection_uids").size());
        });
        on("POST /forum/post/stu/thumbs_up", r -> {
            JSONObject x = r.s("cid").isEmpty() ? must("posts", "pid", r.s("pid"), "帖子不存在或已删除") : must("comments", "id", r.s("cid"), "评论不存在");
            toggle(arr(x, "thumbs_up_uids"), r.me.get("uid"), r.s("query_type").equals("1"));
            return String.valueOf(x.getJSONArray("thumbs_up_uids").size());
        });
        on("GET /forum/post/comment/list", r -> {
            List<JSONObject> l = where("comments", "pid", r.s("pid"));
            l.sort(Comparator.comparingInt(c -> (r.s("order_type").equals("2") ? -1 : 1) * c.getIntValue("id")));
            return paged("comment_list", l.stream().map(c -> commentView(c, r.me)).collect(Collectors.toList()), r);
        });
        on("GET /forum/post/comment/reply/list", r -> paged("reply_list", repliesOf(r.s("cid")), r));
        on("POST /forum/post/comment/create", r -> {
            JSONObject p = must("posts", "pid", r.s("pid"), "帖子不存在或已删除");
            if (r.s("content").isEmpty()) throw new Fail(1027, "评论内容不能为空");
            JSONObject c = o("id", nextId("comments", "id"), "pid", p.get("pid"), "uid", r.me.get("uid"), "content", r.s("content"),
                    "img", list(r.s("img")), "created", now(), "thumbs_up_uids", new JSONArray());
            t("comments").add(c);
            p.put("last_update_time", now());
            notify(p.get("publisher_uid"), r.me, r.s("content"), p.get("pid"));
            return commentView(c, r.me);
        });
        on("POST /forum/post/comment/reply/create", r -> {
            JSONObject c = must("comments", "id", r.s("cid"), "评论不存在");
            if (r.s("content").isEmpty()) throw new Fail(1027, "回复内容不能为空");
            JSONObject to = r.s("reply_id").isEmpty() ? null : must("replies", "id", r.s("reply_id"), "回复不存在");
            JSONObject x = o("id", nextId("replies", "id"), "cid", c.get("id"), "pid", c.get("pid"), "uid", r.me.get("uid"),
                    "to_uid", to == null ? null : to.get("uid"), "content", r.s("content"), "created", now());
            t("replies").add(x);
            one("posts", "pid", c.get("pid")).put("last_update_time", now());
            notify(to == null ? c.get("uid") : to.get("uid"), r.me, r.s("content"), c.get("pid"));
            return replyView(x);
        });
        on("GET /forum/stu/post/collection/list", r -> paged("stu_collection_list", posts(rows("posts")
                .filter(p -> in(p.getJSONArray("collection_uids"), r.me.get("uid")) && like(p.get("title"), r.s("title"))), r.me), r));

        // ================= 消息 / 邮件 / 设置 =================
        on("GET /message/list", r -> {
            List<JSONObject> l = where("messages", "uid", r.me.get("uid"));
            l.sort(Comparator.comparing((JSONObject m) -> m.getString("send_time")));
            if (!r.s("order_type").equals("1")) java.util.Collections.reverse(l);
            return paged("message_list", l.stream().map(m -> {
                JSONObject u = user(m.get("send_uid")), p = one("posts", "pid", m.get("post_id"));
                return o("id", m.get("id"), "send_uid", m.get("send_uid"), "send_nick", nick(u), "send_avatar", u.get("avatar"),
                        "content", m.get("content"), "post_id", m.get("post_id"), "post_title", p == null ? "" : p.get("title"),
                        "title", p == null ? "" : p.get("title"), "send_time", m.get("send_time"));
            }).collect(Collectors.toList()), r);
        });
        on("GET /mail/list", r -> paged("mail_list", rows("mails").filter(m -> eq(m.get("receive_uid"), r.me.get("uid"))
                        && (r.s("is_read").isEmpty() || eq(m.get("is_read"), r.s("is_read"))) && (like(m.get("title"), r.s("title")) || like(m.get("content"), r.s("title"))))
                .sorted(Comparator.comparing((JSONObject m) -> m.getString("send_time")).reversed()).map(Api::mailView).collect(Collectors.toList()), r));
        on("GET /mail/detail", r -> {
            JSONObject m = myMail(r.me, r.s("mid"));
            m.put("is_read", 1);
            return mailView(m);
        });
        on("POST /mail/create", r -> {
            int role = r.s("receive_role").equals("1") ? 1 : 2;
            JSONObject to = rows("users").filter(u -> u.getIntValue("role") == role && (eq(u.get("uid"), r.s("receive_uid"))
                    || eq(u.get(role == 1 ? "stu_id" : "tid"), r.s("receive_uid")))).findFirst().orElseThrow(() -> new Fail(404, "收件人不存在"));
            if (r.s("title").isEmpty()) throw new Fail(1028, "请输入邮件标题");
            if (r.s("content").isEmpty()) throw new Fail(1029, "请输入邮件内容");
            t("mails").add(o("mid", nextId("mails", "mid"), "send_uid", r.me.get("uid"), "receive_uid", to.get("uid"), "title", r.s("title"),
                    "content", r.s("content"), "img", list(r.s("img")), "send_time", now(), "is_read", 2));
            return "发送成功";
        });
        on("POST /mail/delete", r -> {
            for (String mid : list(r.s("mid"))) t("mails").remove(myMail(r.me, mid));
            return "删除成功";
        });
        on("POST /mail/read", r -> {
            for (String mid : list(r.s("mail_id"))) myMail(r.me, mid).put("is_read", 1);
            return "已标记为已读";
        });
        on("GET /system/stu/sys/cfg", r -> o("push", r.me.getIntValue("push"), "rec", r.me.getIntValue("rec")));
        on("POST /system/stu/sys/cfg/update", r -> {
            if (!r.s("param").matches("[12]")) throw new Fail(1030, "参数错误");
            r.me.put(r.s("query_type").equals("2") ? "push" : "rec", Integer.parseInt(r.s("param")));
            return "设置成功";
        });
        on("GET /system/config", r -> {
            JSONObject cfg = db.getJSONObject("config");
            return o("term", cfg.get("term"), "buy_hidden", cfg.get("buy_hidden"), "live_hidden", cfg.get("live_hidden"), "client", r.s("client"));
        });
    }
}
