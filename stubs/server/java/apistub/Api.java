/*
 * 替身: 应用的 HTTP API 服务器的接口逻辑 (见 ApiServer 顶部说明)。每个接口取应用发来的键,
 * 回答 bean 读的全部字段; 数据在内存里, 种子来自 seed.json。
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {

    static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** 接口错误: code 为信封里的 code (202 未登录, 400 其余) */
    static final class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Err err(String msg) {
        return new Err(400, msg);
    }

    /** 一次请求: 参数、当前用户 (无有效 token 时为 null)、上传的文件 */
    static final class Req {
        Map<String, String> p;
        JsonObject user;
        String token;
        Upload upload;
        String msg = "success";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int uid() {
            return I(user, "id");
        }
    }

    /** 不需要登录的接口; 其余接口没有有效 token 时回答 202 */
    private static final Set<String> PUBLIC = Set.of("login/index", "login/reg", "login/forget", "api/sendsms",
            "api/bannerlist", "tourist/trysee", "tourist/aboutus", "tourist/help", "tourist/feedback",
            "tourist/coursecate", "tourist/vediodetail", "tourist/get_version", "tourist/service_phone",
            "course/lists", "course/detail", "course/coursequestionlist", "question/get_all_cates",
            "question/get_cate_questions", "question/get_question_bank_detail", "question/get_chapter_list",
            "question/get_exam_list", "question/get_test_questions");
    private static final int PER_PAGE = 10;

    final String base;
    final JsonObject seed;
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> rows = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> subjects = new HashMap<>();
    private final Map<Integer, JsonObject> chapters = new HashMap<>();
    private final Map<Integer, Integer> courseOf = new HashMap<>();
    private final Map<Integer, JsonObject> details = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    Api(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        // 会变的数据: 种子里的副本, 之后由接口增删改
        for (String kind : new String[]{"users", "orders", "vouchers", "my_banks", "notes", "asks", "scans",
                "records", "wrongs", "collects", "feedback", "corrections"}) {
            List<JsonObject> list = new ArrayList<>();
            if (seed.has(kind)) seed.getAsJsonArray(kind).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
            rows.put(kind, list);
        }
        for (JsonObject c : list("courses")) {
            courses.put(I(c, "id"), c);
            for (JsonElement s : c.getAsJsonArray("subjects")) {
                subjects.put(I(s.getAsJsonObject(), "id"), s.getAsJsonObject());
                courseOf.put(I(s.getAsJsonObject(), "id"), I(c, "id"));
                for (JsonElement ch : s.getAsJsonObject().getAsJsonArray("chapters")) {
                    chapters.put(I(ch.getAsJsonObject(), "id"), ch.getAsJsonObject());
                    courseOf.put(I(ch.getAsJsonObject(), "id"), I(c, "id"));
                }
            }
        }
        list("details").forEach(d -> details.put(I(d, "id"), d));
        list("questions").forEach(q -> questions.put(I(q, "id"), q));
        // 种子里的答题按提交接口重放, 得到记录与错题
        for (JsonObject c : list("commits")) {
            commit(I(c, "uid"), details.get(I(c, "detail_id")), I(c, "use_time"), c.getAsJsonArray("content"));
        }
    }

    static void log(String s) {
        System.out.println("[apistub] " + s);
    }

    // ---------------------------------------------------------------- 请求分发

    String call(String path, Map<String, String> params, Upload upload) {
        Req r = new Req();
        r.p = params;
        r.upload = upload;
        r.token = params.get("token");
        Integer uid = r.token == null ? null : tokens.get(r.token);
        r.user = uid == null ? null : find("users", u -> I(u, "id") == uid);
        String key = path.toLowerCase(Locale.ROOT);
        if (key.startsWith("api/")) key = key.substring(4);
        JsonObject env = new JsonObject();
        try {
            if (r.user == null && !PUBLIC.contains(key)) {
                throw key.matches("(member|course|question)/.+") ? new Err(202, "请先登录") : new Err(404, "接口不存在");
            }
            JsonElement data = route(key, r);
            env.addProperty("code", 200);
            env.addProperty("msg", r.msg);
            env.add("data", data);
        } catch (Err e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("data", new JsonObject());
        }
        log(key + " " + params.keySet() + " -> " + env.get("code") + " " + env.get("msg").getAsString());
        return env.toString();
    }

    private JsonElement route(String key, Req r) {
        switch (key) {
            // ---- 账号
            case "api/sendsms": return sendSms(r);
            case "login/index": {
                JsonObject u = userByTel(r.s("tel"));
                if (u == null || !S(u, "pwd").equals(r.s("pwd"))) throw err("手机号或密码错误");
                r.msg = "登录成功";
                return userJson(u, newToken(u));
            }
            case "login/reg": {
                String tel = r.s("tel");
                if (userByTel(tel) != null) throw err("该手机号已注册");
                checkPwdAndCode(r, 1);
                JsonObject u = o("id", ++nextId, "tel", tel, "pwd", r.s("pwd"), "nick_name", "学员" + tel.substring(7),
                        "sex", 1, "email", "", "image", "");
                rows("users").add(u);
                r.msg = "注册成功";
                return userJson(u, newToken(u));
            }
            case "login/forget": {
                JsonObject u = userByTel(r.s("tel"));
                if (u == null) throw err("该手机号未注册");
                checkPwdAndCode(r, 3);
                u.addProperty("pwd", r.s("pwd"));
                r.msg = "密码已重置";
                return new JsonObject();
            }
            case "member/editpwd": {
                if (!r.s("tel").equals(S(r.user, "tel"))) throw err("手机号与当前账号不符");
                checkPwdAndCode(r, 4);
                r.user.addProperty("pwd", r.s("pwd"));
                r.msg = "密码已修改";
                return new JsonObject();
            }
            case "member/getprofile": return userJson(r.user, r.token);
            case "member/editprofie": return editProfile(r);
            case "member/uploadhead": {
                if (r.upload == null || r.upload.data.length == 0) throw err("请选择图片");
                String name = (++nextId) + r.upload.name.substring(Math.max(0, r.upload.name.lastIndexOf('.')));
                // Uploaded images stay only in this in-memory map, so they are gone when the
                // process ends. Each key is a new id plus the upload's extension. For example,
                // with nextId at 1000, "a.jpg" is stored as "1001.jpg". A name with no dot is
                // appended whole.
                uploads.put(name, r.upload.data);
                r.msg = "上传成功";
                return o("img", base + "files/upload/" + name);
            }
            // ---- 关于、帮助、反馈、版本、客服电话
            case "tourist/aboutus": return o("content", S(seed, "about"));
            case "tourist/help": return o("content", S(seed, "help"));
            case "tourist/feedback": {
                if (r.s("content").isEmpty()) throw err("请输入反馈内容");
                rows("feedback").add(o("id", ++nextId, "by", r.uid(), "tel", r.s("tel"), "content", r.s("content"), "created", now()));
                r.msg = "提交成功";
                return new JsonObject();
            }
            case "tourist/get_version": {
                JsonObject v = seed.getAsJsonObject("version").deepCopy();
                v.addProperty("link", url(S(v, "link")));
                return o("content", v);
            }
            case "tourist/service_phone": return o("content", S(seed, "service_phone"));
            // ---- 课程
            case "api/bannerlist": {
                int type = r.i("type", 0);
                return arr(list("banners").stream().filter(b -> type == 0 || I(b, "type") == type)
                        .map(b -> o("id", I(b, "id"), "image", url(S(b, "image")), "link", S(b, "link"), "link_type", 0,
                                "summary", S(b, "title"), "title", S(b, "title"), "title_en", "")));
            }
            case "tourist/trysee":
                return page(courses.values().stream().filter(c -> I(c, "try") == 1).map(this::trialCourse), r);
            case "tourist/coursecate":
                return arr(list("course_cates").stream().map(c -> o("created", T0, "id", I(c, "id"), "sort", I(c, "id"),
                        "summary", S(c, "summary"), "title", S(c, "title"), "updated", T0)));
            case "course/lists": {
                int cate = r.i("cate_id", 0);
                return page(courses.values().stream().filter(c -> I(c, "cate_id") == cate).map(this::course), r);
            }
            case "tourist/vediodetail":
            case "course/detail": return courseDetail(r);
            case "member/scanrecord":
                return arr(rows("scans").stream().filter(s -> I(s, "uid") == r.uid())
                        .sorted(Comparator.comparingLong(s -> -L(s, "at"))).map(this::scanRecord));
            case "course/recordmemberscan":
            case "course/addmenurecord": {
                JsonObject ch = chapters.get(r.i("cmid", 0));
                if (ch == null || courseOf.get(I(ch, "id")) != r.i("cid", 0)) throw err("章节不存在");
                JsonObject scan = find("scans", s -> I(s, "uid") == r.uid() && I(s, "cid") == r.i("cid", 0));
                if (scan == null) {
                    rows("scans").add(scan = o("uid", r.uid(), "cid", r.i("cid", 0), "scan_time", 0, "watched", new JsonArray()));
                }
                scan.addProperty("cmid", I(ch, "id"));
                scan.addProperty("at", now());
                if (key.equals("course/recordmemberscan")) {
                    scan.addProperty("scan_time", r.i("scan_time", 0));
                } else if (!scan.getAsJsonArray("watched").contains(ch.get("id"))) {
                    scan.getAsJsonArray("watched").add(I(ch, "id"));
                }
                return new JsonObject();
            }
            case "member/mycourse":
                return page(userRows("orders", r).map(this::myCourse), r);
            case "member/getallcourse": {
                JsonObject order = find("orders", x -> I(x, "uid") == r.uid() && I(x, "class_id") == r.i("id", 0));
                if (order == null) throw err("未购买该班级");
                JsonObject cls = byId("classes", I(order, "class_id"));
                return arr(each(cls.getAsJsonArray("groups")).map(JsonElement::getAsJsonObject).map(g -> o("id", I(g, "id"),
                        "count", g.getAsJsonArray("courses").size(), "title", S(g, "title"),
                        "menus", arr(each(g.getAsJsonArray("courses")).map(c -> menu(r.uid(), courses.get(c.getAsInt())))))));
            }
            case "member/mycourseagreement":
                return page(userRows("orders", r).map(this::agreement), r);
            case "member/getagreement": {
                JsonObject order = find("orders", x -> I(x, "uid") == r.uid() && I(x, "id") == r.i("id", 0));
                if (order == null) throw err("协议不存在");
                if (I(order, "signed") == 0) {
                    order.addProperty("signed", 1);
                    order.addProperty("sign_time", now());
                }
                r.msg = "签署成功";
                return agreement(order);
            }
            case "question/get_vouchers":
                return arr(userRows("vouchers", r).filter(v -> I(v, "status") == r.i("status", 1)).map(this::voucher));
            case "question/receive_voucher": {
                JsonObject v = find("vouchers", x -> I(x, "uid") == r.uid() && I(x, "id") == r.i("id", 0));
                if (v == null || I(v, "status") != 1) throw err("该优惠券不可领取");
                v.addProperty("status", 2);
                v.addProperty("update_at", now());
                r.msg = "领取成功";
                return new JsonObject();
            }
            // ---- 笔记
            case "member/coursenote": {
                JsonObject ch = chapters.get(r.i("cmid", 0));
                if (ch == null) throw err("没有播放任何章节");
                if (r.s("content").isEmpty()) throw err("请输入笔记内容");
                rows("notes").add(o("id", ++nextId, "uid", r.uid(), "cid", courseOf.get(I(ch, "id")), "cmid", I(ch, "id"),
                        "cm_time", r.s("cm_time"), "content", r.s("content"), "created", now(), "title", S(ch, "title"), "sort", 0));
                r.msg = "添加成功";
                return new JsonObject();
            }
            case "course/coursenotelist": {
                int cid = r.i("cid", 0);
                return page(userRows("notes", r).filter(n -> cid == 0 || I(n, "cid") == cid)
                        .sorted(Comparator.comparingInt((JsonObject n) -> I(n, "sort")).thenComparingInt(n -> -I(n, "id")))
                        .map(n -> o("cid", I(n, "cid"), "cm_time", S(n, "cm_time"), "cmid", I(n, "cmid"), "content", S(n, "content"),
                                "created", L(n, "created"), "id", I(n, "id"), "mid", I(n, "uid"), "title", S(n, "title"))), r);
            }
            case "question/sort_course_note": {
                JsonArray data;
                try {
                    data = JsonParser.parseString(r.s("data")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw err("排序数据有误");
                }
                for (JsonElement e : data) {
                    myNote(r, I(e.getAsJsonObject(), "id")).addProperty("sort", I(e.getAsJsonObject(), "sort"));
                }
                r.msg = "排序成功";
                return new JsonObject();
            }
            case "question/del_course_note":
                rows("notes").remove(myNote(r, r.i("id", 0)));
                r.msg = "删除成功";
                return new JsonObject();
            case "question/edit_course_note":
                if (r.s("content").isEmpty()) throw err("请输入笔记内容");
                myNote(r, r.i("id", 0)).addProperty("content", r.s("content"));
                r.msg = "修改成功";
                return new JsonObject();
            // ---- 提问
            case "member/addquestion": {
                JsonObject ch = chapters.get(r.i("cmid", 0));
                if (ch == null) throw err("章节不存在");
                if (r.s("content").isEmpty()) throw err("请输入提问内容");
                rows("asks").add(o("id", ++nextId, "uid", r.uid(), "cid", courseOf.get(I(ch, "id")), "cmid", I(ch, "id"),
                        "content", r.s("content"), "image", r.s("image"), "title", S(ch, "title"), "created", now(),
                        "status", -1, "answer", "", "answer_time", 0));
                r.msg = "提问成功";
                return new JsonObject();
            }
            case "course/coursequestionlist": {
                int cid = r.i("cid", 0);
                if (cid == 0 && r.user == null) throw new Err(202, "请先登录");
                return page(rows("asks").stream().filter(a -> cid == 0 ? I(a, "uid") == r.uid() : I(a, "cid") == cid)
                        .sorted(Comparator.comparingInt(a -> -I(a, "id")))
                        .map(a -> o("answer", S(a, "answer"), "answer_time", L(a, "answer_time"), "cid", I(a, "cid"),
                                "cmid", I(a, "cmid"), "content", S(a, "content"), "created", L(a, "created"), "id", I(a, "id"),
                                "image", S(a, "image"), "mid", I(a, "uid"), "status", I(a, "status"), "title", S(a, "title"),
                                "uid", I(a, "uid"))), r);
            }
            default:
                return Bank.route(this, key, r);
        }
    }

    // ---------------------------------------------------------------- 账号

    private JsonElement sendSms(Req r) {
        String tel = r.s("tel");
        int type = r.i("type", 0);
        if (!tel.matches("1\\d{10}")) throw err("请输入正确的手机号");
        JsonObject u = userByTel(tel);
        if (type == 1 && u != null) throw err("该手机号已注册");
        if (type != 1 && u == null) throw err("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel + "#" + type, code);
        lastCode.put(tel, code);
        // No SMS is sent in this stub. The six-digit code is kept in memory, in codes under
        // tel#type and in lastCode under the phone alone, and printed to standard output, where a
        // tester reads it.
        log("短信验证码 " + tel + " (type " + type + "): " + code);
        r.msg = "验证码已发送";
        return new JsonObject();
    }

    private void checkPwdAndCode(Req r, int type) {
        if (r.s("pwd").length() < 6) throw err("密码不能少于6位");
        if (!r.s("pwd").equals(r.s("pwd1"))) throw err("两次输入的密码不一致");
        String key = r.s("tel") + "#" + type;
        if (r.s("code").isEmpty() || !r.s("code").equals(codes.get(key))) throw err("验证码错误");
        codes.remove(key);
    }

    private JsonElement editProfile(Req r) {
        JsonObject u = r.user;
        switch (r.i("type", 0)) {
            case 1:
                if (r.s("image").isEmpty()) throw err("请上传头像");
                u.addProperty("image", r.s("image"));
                break;
            case 2:
                if (r.s("nick_name").isEmpty()) throw err("请输入昵称");
                u.addProperty("nick_name", r.s("nick_name"));
                break;
            case 3:
                if (r.i("sex", 0) != 1 && r.i("sex", 0) != 2) throw err("请输入性别男或女");
                u.addProperty("sex", r.i("sex", 0));
                break;
            case 6:
                if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err("请输入正确的Email");
                u.addProperty("email", r.s("email"));
                break;
            default:
                throw err("修改类型有误");
        }
        r.msg = "修改成功";
        return userJson(u, r.token);
    }

    private JsonObject userByTel(String tel) {
        return find("users", u -> S(u, "tel").equals(tel));
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, I(u, "id"));
        return token;
    }

    private JsonObject userJson(JsonObject u, String token) {
        return o("id", String.valueOf(I(u, "id")), "token", token, "user_name", S(u, "tel"), "tel", S(u, "tel"),
                "nick_name", S(u, "nick_name"), "sex", I(u, "sex"), "email", S(u, "email"), "image", url(S(u, "image")));
    }

    // ---------------------------------------------------------------- 课程

    private JsonObject trialCourse(JsonObject c) {
        JsonObject j = new JsonObject();
        course(c).entrySet().forEach(e -> j.addProperty(e.getKey(), e.getValue().getAsString()));
        j.addProperty("id", I(c, "id"));
        j.addProperty("cate_id", I(c, "cate_id"));
        j.addProperty("created", date(T0));
        return j;
    }

    private JsonObject course(JsonObject c) {
        List<JsonObject> ls = lecturers(c);
        return o("cate_id", I(c, "cate_id"), "content", S(c, "content"), "created", T0, "id", I(c, "id"),
                "image", url(S(c, "image")), "is_try_see", I(c, "try"), "key_words", S(c, "title"),
                "lid", ls.stream().map(l -> S(l, "id")).collect(Collectors.joining(",")),
                "lname", ls.stream().map(l -> S(l, "title")).collect(Collectors.joining(",")),
                "scan_num", I(c, "scan_num"), "score", S(c, "score"), "sid", I(c.getAsJsonArray("subjects").get(0).getAsJsonObject(), "id"), "sort", I(c, "id"),
                "status", 1, "summary", S(c, "summary"), "thumb", "", "title", S(c, "title"), "title_en", "", "updated", T0);
    }

    private List<JsonObject> lecturers(JsonObject c) {
        return each(c.getAsJsonArray("lids")).map(id -> byId("lecturers", id.getAsInt())).collect(Collectors.toList());
    }

    /** 课程详情: id 是课程 id 或科目 id (切换科目时), 目录为该科目的章节 */
    private JsonElement courseDetail(Req r) {
        int id = r.i("id", 0);
        JsonObject subject = subjects.get(id);
        JsonObject c = courses.get(subject != null ? courseOf.get(id) : id);
        if (c == null) throw err("课程不存在");
        if (subject == null) subject = c.getAsJsonArray("subjects").get(0).getAsJsonObject();
        int cid = I(c, "id");
        boolean owned = r.user != null && rows("orders").stream().anyMatch(x -> I(x, "uid") == r.uid()
                && classCourses(I(x, "class_id")).contains(cid));
        List<JsonObject> chs = each(subject.getAsJsonArray("chapters")).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
        JsonObject scan = r.user == null ? null : find("scans", s -> I(s, "uid") == r.uid() && I(s, "cid") == cid);
        JsonObject first = scan != null && chs.contains(chapters.get(I(scan, "cmid"))) ? chapters.get(I(scan, "cmid")) : chs.get(0);
        if (r.i("page", 1) == 1) c.addProperty("scan_num", I(c, "scan_num") + 1);
        String lname = lecturers(c).stream().map(l -> S(l, "title")).collect(Collectors.joining(","));
        List<JsonElement> players = new ArrayList<>();
        for (int i = 0; i < chs.size(); i++) {
            JsonObject ch = chs.get(i);
            // In this stub every chapter plays a local address built from its id, base +
            // files/video/<chapter id>.mp4, with an empty FileId, whatever the course.
            players.add(o("FileId", "", "cid", cid, "created", T0, "duration", I(ch, "duration"), "id", I(ch, "id"), "is_new", 0,
                    "is_pay", owned || I(ch, "free") == 1 ? -1 : 0, "lecturer", lname, "lid", I(c.getAsJsonArray("lids").get(0)),
                    "link", base + "files/video/" + I(ch, "id") + ".mp4", "sort", i + 1, "status", 1, "title", S(ch, "title"),
                    "title_en", "", "updated", T0));
        }
        int sid = I(subject, "id");
        return o("info", o("cid", cid, "content", S(c, "content"), "duration", I(first, "duration"), "id", I(first, "id"),
                        "link", base + "files/video/" + I(first, "id") + ".mp4", "title", S(c, "title")),
                "lecturer", arr(lecturers(c).stream().map(l -> o("created", T0, "id", I(l, "id"), "sort", I(l, "id"),
                        "summary", S(l, "summary"), "title", S(l, "title"), "updated", T0))),
                "list", page(players.stream(), r),
                "subject", arr(each(c.getAsJsonArray("subjects")).map(e -> o("created", T0, "id", I(e.getAsJsonObject(), "id"),
                        "sort", I(e.getAsJsonObject(), "id"), "summary", "", "title", S(e.getAsJsonObject(), "title"), "updated", T0,
                        "check", I(e.getAsJsonObject(), "id") == sid))));
    }

    private List<Integer> classCourses(int classId) {
        List<Integer> ids = new ArrayList<>();
        JsonObject cls = byId("classes", classId);
        if (cls != null) each(cls.getAsJsonArray("groups")).forEach(g -> each(g.getAsJsonObject().getAsJsonArray("courses"))
                .forEach(c -> ids.add(c.getAsInt())));
        return ids;
    }

    /** 观看进度 (0-100): 看过的章节数 / 课程章节总数 */
    private int progress(int uid, int cid) {
        JsonObject scan = find("scans", s -> I(s, "uid") == uid && I(s, "cid") == cid);
        long total = chapters.keySet().stream().filter(id -> courseOf.get(id) == cid).count();
        return scan == null || total == 0 ? 0 : (int) (scan.getAsJsonArray("watched").size() * 100 / total);
    }

    private JsonObject scanRecord(JsonObject s) {
        JsonObject c = courses.get(I(s, "cid"));
        return o("id", I(c, "id"), "image", url(S(c, "image")), "last_cmid", I(s, "cmid"),
                "last_title", S(chapters.get(I(s, "cmid")), "title"), "progress", progress(I(s, "uid"), I(c, "id")),
                "scan_time", L(s, "at"), "title", S(c, "title"));
    }

    private JsonObject menu(int uid, JsonObject c) {
        JsonObject scan = find("scans", s -> I(s, "uid") == uid && I(s, "cid") == I(c, "id"));
        return o("id", I(c, "id"), "image", url(S(c, "image")), "last_cmid", I(scan, "cmid"),
                "last_title", scan == null ? "未观看" : S(chapters.get(I(scan, "cmid")), "title"),
                "progress", progress(uid, I(c, "id")), "scan_time", L(scan, "at"), "title", S(c, "title"));
    }

    private JsonObject myCourse(JsonObject order) {
        JsonObject cls = byId("classes", I(order, "class_id"));
        List<Integer> cids = classCourses(I(cls, "id"));
        int progress = (int) cids.stream().mapToInt(c -> progress(I(order, "uid"), c)).average().orElse(0);
        return o("content", S(cls, "content"), "created", (int) T0, "id", I(cls, "id"), "image", url(S(cls, "image")),
                "is_sign_agreement", I(order, "signed"), "pay_status", 1, "sort", I(order, "id"), "status", 1,
                "summary", S(cls, "summary"), "thumb", "", "title", S(cls, "title"), "title_en", "", "updated", (int) T0,
                "progress", String.valueOf(progress), "effective", L(order, "effective"), "instruce", S(cls, "agreement"),
                "class_id", String.valueOf(I(cls, "id")));
    }

    private JsonObject agreement(JsonObject order) {
        JsonObject cls = byId("classes", I(order, "class_id"));
        JsonObject u = find("users", x -> I(x, "id") == I(order, "uid"));
        return o("cid", I(cls, "id"), "content", S(cls, "agreement"), "created", (int) T0, "effective", L(order, "effective"),
                "id", I(order, "id"), "image", url(S(cls, "image")), "is_sign_agreement", I(order, "signed"), "mid", I(u, "id"),
                "real_name", S(order, "real_name"), "sign_time", I(order, "sign_time"), "tel", S(u, "tel"), "title", S(cls, "title"));
    }

    private JsonObject voucher(JsonObject v) {
        JsonObject u = find("users", x -> I(x, "id") == I(v, "uid"));
        return o("create_at", date(L(v, "created")), "effective_at", S(v, "effective_at"), "id", I(v, "id"),
                "images", url(S(v, "image")), "is_expired", I(v, "status") == 4 ? "1" : "0", "mid", S(v, "uid"),
                "money", S(v, "money"), "name", S(v, "name"), "status", I(v, "status"), "update_at", I(v, "update_at"),
                "user_name", S(u, "tel"), "vid", I(v, "vid"));
    }

    private JsonObject myNote(Req r, int id) {
        JsonObject n = find("notes", x -> I(x, "uid") == r.uid() && I(x, "id") == id);
        if (n == null) throw err("笔记不存在");
        return n;
    }

    // ---------------------------------------------------------------- 题库: 提交答案 (Bank 与种子重放共用)

    /** 按题目的答案判对错与得分, 保存记录, 答错的记入错题 */
    JsonObject commit(int uid, JsonObject detail, int useTime, JsonArray content) {
        Map<Integer, JsonObject> sent = new HashMap<>();
        content.forEach(e -> sent.put(I(e.getAsJsonObject(), "single_id"), e.getAsJsonObject()));
        JsonArray answers = new JsonArray();
        int right = 0, wrong = 0, score = 0;
        for (JsonObject q : questionsOf(I(detail, "id"))) {
            JsonObject a = sent.get(I(q, "id"));
            String answer = a == null ? "" : S(a, "answer").trim();
            int full = I(q, "score"), got = 0;
            String isRight = "0";
            if (!answer.isEmpty() && I(q, "type") == 3) {
                isRight = "2";
                try {
                    got = Math.max(0, Math.min(full, (int) Double.parseDouble(S(a, "score"))));
                } catch (NumberFormatException e) {
                    got = full;
                }
            } else if (!answer.isEmpty()) {
                char[] letters = answer.toUpperCase(Locale.ROOT).toCharArray();
                Arrays.sort(letters);
                answer = new String(letters);
                isRight = answer.equals(S(q, "answer")) ? "2" : "1";
                got = isRight.equals("2") ? full : 0;
            }
            if (isRight.equals("2")) right++;
            if (isRight.equals("1")) {
                wrong++;
                JsonObject w = find("wrongs", x -> I(x, "uid") == uid && I(x, "single_id") == I(q, "id"));
                if (w == null) rows("wrongs").add(w = o("id", ++nextId, "uid", uid, "single_id", I(q, "id"),
                        "detail_id", I(detail, "id"), "chapter_type", I(detail, "type")));
                w.addProperty("wrong_answer", answer);
                w.addProperty("created", now());
            }
            score += got;
            answers.add(o("single_id", S(q, "id"), "answer", answer, "is_right", isRight, "score", String.valueOf(got)));
        }
        JsonObject rec = o("id", ++nextId, "uid", uid, "detail_id", I(detail, "id"), "chapter_type", I(detail, "type"),
                "use_time", useTime, "answers", answers, "right", right, "wrong", wrong, "total", answers.size(),
                "score", score, "created", now());
        rows("records").add(rec);
        return rec;
    }

    List<JsonObject> questionsOf(int detailId) {
        return questions.values().stream().filter(q -> I(q, "detail_id") == detailId).collect(Collectors.toList());
    }

    JsonObject detail(int id) {
        JsonObject d = details.get(id);
        if (d == null) throw err("试卷不存在");
        return d;
    }

    JsonObject question(int id) {
        JsonObject q = questions.get(id);
        if (q == null) throw err("试题不存在");
        return q;
    }

    Iterable<JsonObject> allDetails() {
        return details.values();
    }

    int newId() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- 通用

    static final long T0 = 1700000000L;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(sec * 1000));
    }

    String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + "files/" + path;
    }

    List<JsonObject> rows(String kind) {
        return rows.get(kind);
    }

    java.util.stream.Stream<JsonObject> userRows(String kind, Req r) {
        return rows(kind).stream().filter(x -> I(x, "uid") == r.uid());
    }

    JsonObject find(String kind, Predicate<JsonObject> p) {
        return (rows.containsKey(kind) ? rows(kind).stream() : list(kind).stream())
                .filter(p).findFirst().orElse(null);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    JsonObject byId(String seedKey, int id) {
        return find(seedKey, x -> I(x, "id") == id);
    }

    static java.util.stream.Stream<JsonElement> each(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l.stream();
    }

    /** 分页: {current_page, data, last_page, per_page, total}, 页码取参数 page (默认 1) */
    static JsonObject page(java.util.stream.Stream<? extends JsonElement> items, Req r) {
        List<? extends JsonElement> all = items.collect(Collectors.toList());
        int page = Math.max(1, r.i("page", 1));
        JsonArray data = new JsonArray();
        all.stream().skip((long) (page - 1) * PER_PAGE).limit(PER_PAGE).forEach(data::add);
        return o("current_page", page, "data", data, "last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE),
                "per_page", PER_PAGE, "total", all.size());
    }

    static JsonArray arr(java.util.stream.Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else if (v instanceof Number) j.addProperty(k, (Number) v);
            else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
            else j.addProperty(k, v == null ? "" : v.toString());
        }
        return j;
    }

    static int I(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static int I(JsonObject j, String k) {
        return j == null ? 0 : I(j.get(k));
    }

    static long L(JsonObject j, String k) {
        return j == null || j.get(k) == null || j.get(k).isJsonNull() ? 0 : j.get(k).getAsLong();
    }

    static String S(JsonObject j, String k) {
        return j == null || j.get(k) == null || j.get(k).isJsonNull() ? "" : j.get(k).getAsString();
    }

    /** 测试看存下的数据 (副本) */
    List<JsonObject> stored(String kind, String phone) {
        JsonObject u = userByTel(phone);
        return rows(kind).stream().filter(x -> x == u || !x.has("uid") && !kind.equals("users")
                        || u != null && x.has("uid") && I(x, "uid") == I(u, "id"))
                .map(JsonObject::deepCopy).collect(Collectors.toList());
    }
}
