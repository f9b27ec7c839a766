/*
 * Backend stand-in (stubs/server), not the real backend: the AI reading coach (levels, topics,
 * books and chapters, articles, the three steps, answers and the report).
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Articles ("aiReadArticles": articleId, levelId, topicId, topic, topicEn, topicFt, bookName,
 * chapterId, chapterName, the ArticleInfo texts, and the chooseList (step 1 questions),
 * detailList (step 2: find and read the sentence), reflectionList (thinking question), wordList
 * and wordSignList of AiReadArticleInfo). The student's steps ("aiReadSteps": studentGuid,
 * articleId, stepType 0 entered / 1 / 2 / 3 done, readLength seconds, star), answers
 * ("aiReadAnswers": questionId, articleId, questionType, answer 1 right / 0 wrong, score) and
 * difficulty feedback ("aiReadDifficulty").
 */
public final class AiReadApi {
    private AiReadApi() {
    }

    public static void register(Api api) {
        api.register("AIGETREADLIST", call -> {
            List<JsonObject> articles = articles(call, call.str("levelId", ""));
            JsonArray completed = new JsonArray();
            JsonArray unfinished = new JsonArray();
            int words = 0;
            long seconds = 0;
            for (JsonObject a : articles) {
                List<String> steps = steps(call, text(a, "articleId"));
                if (steps.contains("3")) {
                    completed.add(listItem(call, a, 1));
                    words += QuestionBank.integer(a, "contextWordNum", 0);
                } else if (!steps.isEmpty()) {
                    unfinished.add(listItem(call, a, 0));
                }
            }
            for (JsonObject s : QuestionBank.mine(call, "aiReadSteps")) {
                seconds += QuestionBank.integer(s, "readLength", 0);
            }
            JsonObject o = new JsonObject();
            o.addProperty("articleCount", articles.size());
            o.add("completedList", completed);
            o.add("unfinishedList", unfinished);
            o.addProperty("readLength", (seconds + 59) / 60);
            o.addProperty("wordCount", words);
            return o;
        });
        api.register("AIGETLEVELREADTOPIC", call -> {
            Map<String, JsonObject> topics = new LinkedHashMap<>();
            for (JsonObject a : articles(call, call.str("levelId", ""))) {
                JsonObject t = topics.computeIfAbsent(text(a, "topicId"), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("topicId", id);
                    o.addProperty("topic", text(a, "topic"));
                    o.addProperty("topicEn", text(a, "topicEn"));
                    o.addProperty("topicFt", text(a, "topicFt"));
                    o.addProperty("topicStatus", 3);
                    return o;
                });
                if (!steps(call, text(a, "articleId")).contains("3")) {
                    // 0 open to read (the app ticks a 1 as already chosen and lets no one pick it), 2 SVIP only.
                    t.addProperty("topicStatus", open(call, a) ? 0 : 2);
                }
            }
            return new ArrayList<>(topics.values());
        });
        api.register("AIGETLEVELREADBOOK", call -> {
            Map<String, JsonObject> books = new LinkedHashMap<>();
            for (JsonObject a : articles(call, call.str("levelId", ""))) {
                if (text(a, "bookName").isEmpty()) {
                    continue;
                }
                JsonObject b = books.computeIfAbsent(text(a, "bookName"), name -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("bookName", name);
                    o.addProperty("bookStatus", 3);
                    o.add("chapterList", new JsonArray());
                    return o;
                });
                boolean done = steps(call, text(a, "articleId")).contains("3");
                int status = done ? 3 : open(call, a) ? 0 : 2;
                JsonObject c = new JsonObject();
                c.addProperty("chapterName", text(a, "chapterName"));
                c.addProperty("dataInfoId", text(a, "chapterId"));
                c.addProperty("chapterStatus", status);
                b.getAsJsonArray("chapterList").add(c);
            }
            for (JsonObject b : books.values()) {
                // 3 every chapter read, 0 some chapter open, 2 only SVIP chapters left.
                int status = 3;
                for (JsonObject c : QuestionBank.objects(b.getAsJsonArray("chapterList"))) {
                    int cs = QuestionBank.integer(c, "chapterStatus", 2);
                    status = cs == 0 ? 0 : cs == 2 && status == 3 ? 2 : status;
                }
                b.addProperty("bookStatus", status);
            }
            return new ArrayList<>(books.values());
        });
        api.register("AIGETARTICLE", call -> {
            JsonObject a = find(call);
            if (!open(call, a)) {
                throw ApiError.refused("This article is for SVIP members");
            }
            JsonObject o = new JsonObject();
            JsonObject article = new JsonObject();
            for (String k : new String[]{"content", "contextAudioUrl", "contextImgUrl", "contextTranslate", "contextWordNum",
                    "title", "titleAudioUrl", "titleEn", "topic"}) {
                article.addProperty(k, text(a, k));
            }
            article.add("dataInfoId", a.get("articleId"));
            o.add("article", article);
            for (String k : new String[]{"chooseList", "detailList", "reflectionList", "wordList", "wordSignList"}) {
                o.add(k, a.has(k) ? a.get(k).deepCopy() : new JsonArray());
            }
            JsonArray steps = new JsonArray();
            for (String s : steps(call, text(a, "articleId"))) {
                if (!"0".equals(s) && !steps.contains(new com.google.gson.JsonPrimitive(s))) {
                    steps.add(s);
                }
            }
            o.add("stepList", steps);
            o.addProperty("entrySource", -1);
            return o;
        });
        api.register("ADDAIREADSTEP", call -> {
            JsonObject a = article(call, call.str("articleId"));
            JsonObject s = new JsonObject();
            s.add("articleId", a.get("articleId"));
            s.addProperty("stepType", call.integer("stepType", 0));
            s.addProperty("readLength", Math.max(0, call.integer("readLength", 0)));
            s.addProperty("star", Math.max(0, call.integer("star", 0)));
            s.addProperty("entrySource", call.str("entrySource", ""));
            QuestionBank.record(call, "aiReadSteps", s);
            return Api.ok();
        });
        api.register("ADDAIREADQUESTION", call -> {
            int n = 0;
            for (JsonObject q : QuestionBank.objects(call.array("questionList"))) {
                JsonObject a = article(call, text(q, "articleId"));
                String questionId = text(q, "questionId");
                String guid = call.studentGuid();
                call.store.remove("aiReadAnswers", r -> guid.equals(text(r, "studentGuid")) && questionId.equals(text(r, "questionId")));
                JsonObject r = new JsonObject();
                r.add("articleId", a.get("articleId"));
                r.addProperty("questionId", questionId);
                r.addProperty("questionType", text(q, "questionType"));
                r.addProperty("answer", QuestionBank.integer(q, "answer", -1));
                r.addProperty("score", QuestionBank.integer(q, "score", -1));
                QuestionBank.record(call, "aiReadAnswers", r);
                n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", n);
            return o;
        });
        api.register("ADDAIREADDIF", call -> {
            JsonObject a = article(call, call.str("articleId"));
            JsonObject d = new JsonObject();
            d.add("articleId", a.get("articleId"));
            d.addProperty("difficulty", call.integer("difficulty", 2));
            QuestionBank.record(call, "aiReadDifficulty", d);
            return Api.ok();
        });
        api.register("GETAIREADREPORT", call -> report(call, article(call, call.str("articleId"))));
    }

    /**
     * The report of an article: accuracy of the question answers, the reading score (the mean
     * of the step-2 speaking scores, else the accuracy), stars from the score, the time read,
     * and the words read on each of the last seven days.
     */
    private static Object report(Call call, JsonObject a) {
        String id = text(a, "articleId");
        int answered = 0;
        int right = 0;
        int scoreSum = 0;
        int scored = 0;
        for (JsonObject r : QuestionBank.mine(call, "aiReadAnswers")) {
            if (!id.equals(text(r, "articleId"))) {
                continue;
            }
            answered++;
            if (QuestionBank.integer(r, "answer", 0) == 1) {
                right++;
            }
            int score = QuestionBank.integer(r, "score", -1);
            if (score >= 0) {
                scoreSum += score;
                scored++;
            }
        }
        int accuracy = answered == 0 ? 0 : right * 100 / answered;
        int score = scored == 0 ? accuracy : scoreSum / scored;
        long seconds = 0;
        for (JsonObject s : QuestionBank.mine(call, "aiReadSteps")) {
            if (id.equals(text(s, "articleId"))) {
                seconds += QuestionBank.integer(s, "readLength", 0);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("accuracy", accuracy + "%");
        info.addProperty("level", text(call.store.find("aiLevels", "levelId", text(a, "levelId")), "enName"));
        info.addProperty("readLength", (seconds + 59) / 60);
        info.addProperty("score", score);
        info.addProperty("star", QuestionBank.stars3((accuracy + score) / 2));
        info.addProperty("title", text(a, "title"));
        info.addProperty("titleEn", text(a, "titleEn"));
        info.addProperty("wordNum", text(a, "contextWordNum"));
        boolean rated = false;
        for (JsonObject d : QuestionBank.mine(call, "aiReadDifficulty")) {
            rated |= id.equals(text(d, "articleId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("difficulty", rated ? 1 : 0);
        o.addProperty("articleId", id);
        o.add("countList", week(call));
        o.add("report", info);
        return o;
    }

    /** Words read on each of the last seven days (articles finished that day). */
    private static JsonArray week(Call call) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        SimpleDateFormat label = new SimpleDateFormat("MM-dd", Locale.ROOT);
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        List<JsonObject> steps = QuestionBank.mine(call, "aiReadSteps");
        for (int i = 6; i >= 0; i--) {
            Date d = new Date(now - i * 86400000L);
            String key = day.format(d);
            int words = 0;
            for (JsonObject s : steps) {
                if (QuestionBank.integer(s, "stepType", 0) == 3 && text(s, "createTime").startsWith(key)) {
                    JsonObject a = call.store.find("aiReadArticles", "articleId", text(s, "articleId"));
                    words += a == null ? 0 : QuestionBank.integer(a, "contextWordNum", 0);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("date", label.format(d));
            c.addProperty("num", words);
            out.add(c);
        }
        return out;
    }

    private static JsonObject listItem(Call call, JsonObject a, int type) {
        JsonObject o = new JsonObject();
        o.add("articleId", a.get("articleId"));
        o.addProperty("isSvip", QuestionBank.integer(a, "free", 1) == 0);
        for (String k : new String[]{"bookName", "contextImgUrl", "chapterName", "topic", "title", "titleEn", "updateTime"}) {
            o.addProperty(k, text(a, k));
        }
        o.addProperty("imgUrl", text(a, "contextImgUrl"));
        o.addProperty("imgEnUrl", text(a, "contextImgUrl"));
        o.addProperty("imgFtUrl", text(a, "contextImgUrl"));
        o.addProperty("wordNum", text(a, "contextWordNum"));
        int star = 0;
        for (JsonObject s : QuestionBank.mine(call, "aiReadSteps")) {
            if (text(a, "articleId").equals(text(s, "articleId"))) {
                star += QuestionBank.integer(s, "star", 0);
            }
        }
        o.addProperty("star", String.valueOf(star));
        o.addProperty("type", type);
        return o;
    }

    /** The article asked for by articleId, chapterId or topicId (the first not finished of the topic). */
    private static JsonObject find(Call call) {
        if (call.has("articleId")) {
            return article(call, call.str("articleId"));
        }
        String key = call.has("chapterId") ? "chapterId" : "topicId";
        String value = call.str(key, "");
        JsonObject first = null;
        for (JsonObject a : call.store.list("aiReadArticles")) {
            if (value.equals(text(a, key))) {
                if (first == null) {
                    first = a;
                }
                if (!steps(call, text(a, "articleId")).contains("3")) {
                    return a;
                }
            }
        }
        if (first == null) {
            throw ApiError.refused("No article here yet");
        }
        return first;
    }

    private static JsonObject article(Call call, String articleId) {
        JsonObject a = call.store.find("aiReadArticles", "articleId", articleId);
        if (a == null) {
            throw ApiError.refused("No such article");
        }
        return a;
    }

    private static List<JsonObject> articles(Call call, String levelId) {
        return call.store.filter("aiReadArticles", a -> levelId.equals(text(a, "levelId")));
    }

    /** Whether the student may read it: a free article, or an SVIP member. */
    private static boolean open(Call call, JsonObject a) {
        return QuestionBank.integer(a, "free", 1) == 1 || QuestionBank.member(call, true);
    }

    /** The steps the caller has recorded for the article, as text ("0" entered ... "3" done). */
    private static List<String> steps(Call call, String articleId) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : QuestionBank.mine(call, "aiReadSteps")) {
            if (articleId.equals(text(s, "articleId"))) {
                out.add(text(s, "stepType"));
            }
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o == null ? "" : QuestionBank.text(o, key);
    }
}
