/*
 * 替身: 应用的 HTTP API 服务器的题库接口 (api/question/..., 见 ApiServer 顶部说明)。
 * chapter_type: 1 章节练习, 2 模拟试题, 3 历年真题; is_right: "0" 未答, "1" 错, "2" 对。
 */
package apistub;

import static apistub.Api.I;
import static apistub.Api.L;
import static apistub.Api.S;
import static apistub.Api.T0;
import static apistub.Api.arr;
import static apistub.Api.date;
import static apistub.Api.err;
import static apistub.Api.now;
import static apistub.Api.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers question-bank requests by switching on the route key, reading and changing the row lists
 * kept by Api (banks, chapters, papers, questions, answer records, wrong answers, favourites and
 * corrections), and building Gson replies. The caller's uid comes from the request, and most
 * routes keep only that user's rows. A paper's latest record is the one with the highest id.
 * Results rank a score as one plus the number of users whose best score on the same paper is
 * higher. Routes that change data put their success text in r.msg, and an unknown key throws
 * Api.Err with code 404.
 */
final class Bank {

    private Bank() {
    }

    static JsonElement route(Api a, String key, Api.Req r) {
        int uid = r.uid();
        switch (key) {
            case "question/get_all_cates":
                return arr(a.list("bank_cates").stream().map(c -> o("created", T0, "id", I(c, "id"), "sort", I(c, "id"),
                        "summary", S(c, "summary"), "title", S(c, "title"), "updated", T0)));
            case "question/get_cate_questions":
                return arr(a.list("banks").stream().filter(b -> I(b, "cate_id") == r.i("cate_id", 0)).map(b -> o(
                        "cate_id", I(b, "cate_id"), "cate_title", S(b, "title"),
                        "chapter_number", count(a, I(b, "id"), d -> I(d, "type") == 1, true), "create_at", (int) T0,
                        "effective_title", S(b, "effective_title"), "id", I(b, "id"), "sort", I(b, "id"),
                        "test_number", count(a, I(b, "id"), d -> I(d, "type") != 1, false))));
            case "question/get_question_bank_detail": {
                JsonObject b = a.byId("banks", r.i("id", 0));
                if (b == null) throw err("题库不存在");
                return bankDetail(b, I(b, "id"), 0, S(b, "effective_title"));
            }
            case "question/get_my_question_bank_detail": {
                JsonObject my = a.find("my_banks", x -> I(x, "uid") == uid && I(x, "id") == r.i("id", 0));
                if (my == null) throw err("题库不存在");
                return bankDetail(a.byId("banks", I(my, "bank")), I(my, "id"), uid, S(my, "effective_at"));
            }
            case "question/get_my_question_bank": return myBanks(a, r);
            case "question/get_chapter_list":
                return arr(a.list("bank_chapters").stream().filter(c -> I(c, "bank") == r.i("cate", 0)).map(c -> {
                    JsonArray children = new JsonArray();
                    int done = 0, total = 0;
                    for (JsonObject d : a.allDetails()) {
                        if (I(d, "chapter") != I(c, "id")) continue;
                        int dn = done(a, uid, I(d, "id")), tn = a.questionsOf(I(d, "id")).size();
                        children.add(o("id", I(d, "id"), "detail_title", S(d, "title"), "done_number", dn, "total_number", tn));
                        done += dn;
                        total += tn;
                    }
                    return o("id", I(c, "id"), "chapter_title", S(c, "title"), "done_number", done, "total_number", total,
                            "_child", children);
                }));
            case "question/get_exam_list": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject d : a.allDetails()) {
                    if (I(d, "bank") != r.i("cate", 0) || I(d, "type") != r.i("chapter_type", 2)) continue;
                    JsonObject rec = latest(a, uid, I(d, "id"));
                    out.add(o("detail_title", S(d, "title"), "id", I(d, "id"), "right_number", I(rec, "right"),
                            "score", I(rec, "score"), "total_number", a.questionsOf(I(d, "id")).size()));
                }
                return arr(out.stream());
            }
            case "question/get_test_questions": {
                JsonObject d = a.detail(r.i("detail_id", 0));
                List<JsonObject> qs = a.questionsOf(I(d, "id"));
                return o("chapter_introduce", S(d, "introduce"), "chapter_number", String.valueOf(qs.size()),
                        "chapter_score", String.valueOf(qs.stream().mapToInt(q -> I(q, "score")).sum()),
                        "chapter_time", S(d, "time"), "chapter_year", S(d, "year"), "detail_title", S(d, "title"),
                        "chapter_type", I(d, "type"), "id", I(d, "id"),
                        "question_info", arr(qs.stream().map(q -> info(a, q, uid, "", "", 0, T0))));
            }
            case "question/collection_question":
            case "question/cancel_collection": {
                JsonObject q = a.question(r.i("single_id", 0));
                JsonObject c = a.find("collects", x -> I(x, "uid") == uid && I(x, "single_id") == I(q, "id"));
                if (key.endsWith("cancel_collection")) {
                    a.rows("collects").remove(c);
                    r.msg = "已取消收藏";
                } else {
                    if (c == null) a.rows("collects").add(o("uid", uid, "single_id", I(q, "id"), "created", now()));
                    r.msg = "收藏成功";
                }
                return new JsonObject();
            }
            case "question/get_my_collection":
                return arr(a.rows("collects").stream().filter(c -> I(c, "uid") == uid)
                        .sorted(Comparator.comparingLong(c -> -L(c, "created")))
                        .map(c -> info(a, a.question(I(c, "single_id")), uid, "", "", 0, L(c, "created"))));
            case "question/correction_question":
                if (r.s("conten").isEmpty()) throw err("请输入纠错内容");
                a.rows("corrections").add(o("id", a.newId(), "by", uid, "title", r.s("title"), "content", r.s("conten"),
                        "created", now()));
                r.msg = "提交成功";
                return new JsonObject();
            case "question/commit_question": {
                JsonObject d = a.detail(r.i("detail_id", 0));
                JsonArray content;
                try {
                    content = r.s("content").isEmpty() ? new JsonArray() : JsonParser.parseString(r.s("content")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw err("答案数据有误");
                }
                r.msg = "提交成功";
                return result(a, a.commit(uid, d, r.i("use_time", 0), content));
            }
            case "question/check_parsing": {
                JsonObject rec = latest(a, uid, r.i("detail_id", 0));
                if (rec == null) throw err("暂无答题记录");
                return result(a, rec);
            }
            case "question/get_all_analysis":
            case "question/get_wrong_analysis": {
                JsonObject rec = a.find("records", x -> I(x, "uid") == uid && I(x, "id") == r.i("record_id", 0));
                if (rec == null) throw err("答题记录不存在");
                boolean wrongOnly = key.endsWith("wrong_analysis");
                return arr(Api.each(rec.getAsJsonArray("answers")).map(JsonElement::getAsJsonObject)
                        .filter(x -> !wrongOnly || S(x, "is_right").equals("1"))
                        .map(x -> info(a, a.question(I(x, "single_id")), uid, S(x, "answer"), "", 0, L(rec, "created"))));
            }
            case "question/get_wrong_numbers":
                return o("lnzt_number", String.valueOf(wrongs(a, uid, 3).size()), "mnst_number",
                        String.valueOf(wrongs(a, uid, 2).size()), "zjtk_number", String.valueOf(wrongs(a, uid, 1).size()));
            case "question/get_wrong_detail":
                return arr(wrongs(a, uid, r.i("chapter_type", 1)).stream().map(w -> o("chapter_type", I(w, "chapter_type"),
                        "create_at", date(L(w, "created")), "detail_id", I(w, "detail_id"),
                        "detail_title", S(a.detail(I(w, "detail_id")), "title"), "id", I(w, "id"),
                        "q_title", S(a.question(I(w, "single_id")), "title"), "q_type", I(a.question(I(w, "single_id")), "type"),
                        "single_id", I(w, "single_id"), "uid", uid, "wrong_answer", S(w, "wrong_answer"))));
            case "question/get_wrong_data": {
                int single = r.i("single_id", 0);
                JsonObject own = a.find("wrongs", x -> I(x, "uid") == uid && I(x, "single_id") == single);
                int type = r.i("chapter_type", own == null ? 1 : I(own, "chapter_type"));
                return arr(wrongs(a, uid, type).stream().map(w -> info(a, a.question(I(w, "single_id")), uid, "",
                        S(w, "wrong_answer"), single, L(w, "created"))));
            }
            case "question/remove_wrong": {
                JsonObject w = a.find("wrongs", x -> I(x, "uid") == uid && I(x, "single_id") == r.i("single_id", 0));
                if (w == null) throw err("错题不存在");
                a.rows("wrongs").remove(w);
                r.msg = "移除成功";
                return new JsonObject();
            }
            case "question/done_chapter_record": {
                int type = r.i("type", 1);
                return arr(latestRecords(a, uid, t -> type == 1 ? t == 1 : t != 1).stream().map(rec -> o(
                        "create_at", date(L(rec, "created")), "detail_id", I(rec, "detail_id"),
                        "detail_title", S(a.detail(I(rec, "detail_id")), "title"), "done_percent", percent(rec),
                        "right_number", I(rec, "right"), "total_number", I(rec, "total"),
                        "total_score", S(rec, "score"), "wrong_number", S(rec, "wrong"))));
            }
            case "question/new_chapter_record":
                return arr(latestRecords(a, uid, t -> true).stream().limit(3).map(rec -> o(
                        "create_at", date(L(rec, "created")), "detail_id", I(rec, "detail_id"),
                        "detail_title", S(a.detail(I(rec, "detail_id")), "title"), "done_percent", percent(rec),
                        "right_number", I(rec, "right"), "total_number", I(rec, "total"), "total_score", I(rec, "score"),
                        "chapter_type", I(rec, "chapter_type"), "wrong_number", I(rec, "wrong"))));
            case "question/remove_record": {
                Set<Integer> ids = new HashSet<>();
                try {
                    JsonParser.parseString(r.s("detail_ids")).getAsJsonArray().forEach(e -> ids.add(e.getAsInt()));
                } catch (RuntimeException e) {
                    throw err("请选择要删除的记录");
                }
                a.rows("records").removeIf(x -> I(x, "uid") == uid && ids.contains(I(x, "detail_id")));
                r.msg = "删除成功";
                return new JsonObject();
            }
            default:
                throw new Api.Err(404, "接口不存在");
        }
    }

    private static JsonObject bankDetail(JsonObject bank, int id, int uid, String effective) {
        return o("cate", I(bank, "id"), "cate_title", S(bank, "title"), "create_at", (int) T0, "effective_at", effective,
                "id", id, "uid", uid);
    }

    private static JsonObject myBanks(Api a, Api.Req r) {
        int right = 0, all = 0;
        List<JsonElement> data = new ArrayList<>();
        for (JsonObject my : a.rows("my_banks")) {
            if (I(my, "uid") != r.uid()) continue;
            int bankRight = 0, total = 0;
            for (JsonObject d : a.allDetails()) {
                if (I(d, "bank") != I(my, "bank")) continue;
                total += a.questionsOf(I(d, "id")).size();
                JsonObject rec = latest(a, r.uid(), I(d, "id"));
                bankRight += I(rec, "right");
                all += rec == null ? 0 : I(rec, "total") - unanswered(rec);
            }
            right += bankRight;
            data.add(o("cate", I(my, "bank"), "cate_title", S(a.byId("banks", I(my, "bank")), "title"),
                    "create_at", (int) L(my, "created"), "effective_at", S(my, "effective_at"), "id", I(my, "id"),
                    "right_number", bankRight, "total_number", total, "uid", r.uid()));
        }
        return o("accuracy", (all == 0 ? 0 : right * 100 / all) + "%", "all_number", all,
                "question_bank_info", Api.page(data.stream(), r), "right_number", right);
    }

    /** 题库里某类试卷的套数, 或 (questions 为真时) 其题数 */
    private static int count(Api a, int bank, Predicate<JsonObject> kind, boolean questions) {
        int n = 0;
        for (JsonObject d : a.allDetails()) {
            if (I(d, "bank") == bank && kind.test(d)) n += questions ? a.questionsOf(I(d, "id")).size() : 1;
        }
        return n;
    }

    private static JsonObject latest(Api a, int uid, int detailId) {
        return a.rows("records").stream().filter(x -> I(x, "uid") == uid && I(x, "detail_id") == detailId)
                .max(Comparator.comparingInt(x -> I(x, "id"))).orElse(null);
    }

    /** 每套试卷最新的一条记录, 新的在前 */
    private static List<JsonObject> latestRecords(Api a, int uid, Predicate<Integer> chapterType) {
        Map<Integer, JsonObject> byDetail = new HashMap<>();
        for (JsonObject x : a.rows("records")) {
            if (I(x, "uid") == uid && chapterType.test(I(x, "chapter_type"))) byDetail.put(I(x, "detail_id"), x);
        }
        return byDetail.values().stream().sorted(Comparator.comparingInt(x -> -I(x, "id"))).collect(Collectors.toList());
    }

    /** 该用户在这套题里答过 (非空) 的不同题目数 */
    private static int done(Api a, int uid, int detailId) {
        Set<String> ids = new HashSet<>();
        a.rows("records").stream().filter(x -> I(x, "uid") == uid && I(x, "detail_id") == detailId)
                .forEach(x -> Api.each(x.getAsJsonArray("answers")).map(JsonElement::getAsJsonObject)
                        .filter(e -> !S(e, "answer").isEmpty()).forEach(e -> ids.add(S(e, "single_id"))));
        return ids.size();
    }

    private static int unanswered(JsonObject rec) {
        return (int) Api.each(rec.getAsJsonArray("answers")).filter(e -> S(e.getAsJsonObject(), "is_right").equals("0")).count();
    }

    private static String percent(JsonObject rec) {
        int total = I(rec, "total");
        return (total == 0 ? 0 : (total - unanswered(rec)) * 100 / total) + "%";
    }

    private static List<JsonObject> wrongs(Api a, int uid, int chapterType) {
        return a.rows("wrongs").stream().filter(w -> I(w, "uid") == uid && I(w, "chapter_type") == chapterType)
                .sorted(Comparator.comparingLong(w -> -L(w, "created"))).collect(Collectors.toList());
    }

    /** 成绩: 对/错/总数、本次得分、本人最高分、在这套题所有人最高分中的名次 */
    private static JsonObject result(Api a, JsonObject rec) {
        Map<Integer, Integer> best = new HashMap<>();
        for (JsonObject x : a.rows("records")) {
            if (I(x, "detail_id") == I(rec, "detail_id")) best.merge(I(x, "uid"), I(x, "score"), Math::max);
        }
        long above = best.values().stream().filter(s -> s > I(rec, "score")).count();
        return o("content", rec.get("answers"), "max_score", best.getOrDefault(I(rec, "uid"), 0),
                "rank_number", String.valueOf(above + 1), "right_number", I(rec, "right"), "total_number", I(rec, "total"),
                "record_id", S(rec, "id"), "total_score", I(rec, "score"), "wrong_number", I(rec, "wrong"));
    }

    /** QuestionInfo 的全部字段 */
    private static JsonObject info(Api a, JsonObject q, int uid, String myAnswer, String wrongAnswer, int comeSingleId,
                                   long createAt) {
        JsonObject d = a.detail(I(q, "detail_id"));
        JsonObject chapter = a.byId("bank_chapters", I(d, "chapter"));
        boolean collected = a.find("collects", c -> I(c, "uid") == uid && I(c, "single_id") == I(q, "id")) != null;
        return o("cate", I(d, "bank"), "chapter_cate", chapter == null ? S(d, "title") : S(chapter, "title"),
                "create_at", createAt, "detail_id", I(d, "id"), "id", I(q, "id"), "is_collection", collected ? 1 : 0,
                "q_a", S(q, "a"), "q_analysis", S(q, "analysis"), "q_answer", S(q, "answer"), "q_b", S(q, "b"),
                "q_c", S(q, "c"), "q_d", S(q, "d"), "q_e", S(q, "e"), "q_free", "",
                "q_num", a.questionsOf(I(d, "id")).indexOf(q) + 1, "q_origin", S(q, "origin"), "q_score", S(q, "score"),
                "q_site", S(q, "site"), "q_title", S(q, "title"), "q_type", I(q, "type"), "my_answer", myAnswer,
                "come_single_id", comeSingleId, "wrong_answer", wrongAnswer, "isShow", 0);
    }
}
