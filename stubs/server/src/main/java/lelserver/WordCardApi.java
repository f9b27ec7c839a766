/*
 * Backend stand-in (stubs/server), not the real backend: word cards (levels, cards, practice,
 * review, favourites, the word bank that a teacher checks).
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Card levels (collection "cardLevels": levelId, levelName, lepLevelId, lepLevelName, minGse,
 * maxGse, remark, sort, free 1 when open to all, 0 when it needs a membership) and words
 * ("cardWords": the CardDetail shape, keyed by headId, with their levelId). The caller's state:
 * "cardStudies" (studentGuid, levelId, headId, learnt and lastReview dates, reviews),
 * "cardCollects" (studentGuid, levelId, headId), "cardPlans" (studentGuid, levelId, planNum: the
 * level chosen last and the words a day) and "cardChecks" (studentGuid, headId, letter, status 1
 * right / 2 wrong, remark).
 */
public final class WordCardApi {
    private static final int DEFAULT_PLAN = 5;

    private WordCardApi() {
    }

    public static void register(Api api) {
        api.register("CHECK_LEVEL", call -> {
            JsonObject plan = plan(call);
            int level = QuestionBank.studentLevel(call);
            JsonArray out = new JsonArray();
            List<JsonObject> levels = levels(call);
            String recommended = "";
            for (JsonObject l : levels) {
                if (QuestionBank.integer(l, "minLevel", 1) <= level && level <= QuestionBank.integer(l, "maxLevel", 9)) {
                    recommended = text(l, "levelId");
                }
            }
            for (JsonObject l : levels) {
                JsonObject o = l.deepCopy();
                o.remove("minLevel");
                o.remove("maxLevel");
                o.addProperty("wordNum", words(call, text(l, "levelId")).size());
                o.addProperty("lastSelected", plan != null && text(plan, "levelId").equals(text(l, "levelId")) ? 1 : 0);
                o.addProperty("recommended", recommended.equals(text(l, "levelId")) ? 1 : 0);
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("levelOuts", out);
            return o;
        });
        api.register("UPDATEWORD", call -> {
            JsonObject level = level(call);
            JsonObject plan = plan(call);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("planNum", DEFAULT_PLAN);
                QuestionBank.record(call, "cardPlans", plan);
            }
            plan.add("levelId", level.get("levelId"));
            if (call.integer("planNum", 0) > 0) {
                plan.addProperty("planNum", call.integer("planNum", DEFAULT_PLAN));
            }
            call.store.save("cardPlans");
            return Api.ok();
        });
        api.register("GET_LEVELINDEX_INFO", call -> {
            JsonObject level = level(call);
            String levelId = text(level, "levelId");
            List<JsonObject> studies = QuestionBank.mine(call, "cardStudies");
            String today = QuestionBank.today();
            int total = 0;
            int todayLearnt = 0;
            int todayRevised = 0;
            int inLevel = 0;
            for (JsonObject s : studies) {
                total++;
                if (text(s, "learnt").startsWith(today)) {
                    todayLearnt++;
                }
                if (text(s, "lastReview").startsWith(today)) {
                    todayRevised++;
                }
                if (levelId.equals(text(s, "levelId"))) {
                    inLevel++;
                }
            }
            JsonObject i = new JsonObject();
            i.addProperty("totalLearntNum", total);
            i.addProperty("totalNum", call.store.list("cardWords").size());
            i.addProperty("todayLearntNum", todayLearnt);
            i.addProperty("todayRevised", todayRevised);
            i.addProperty("currLevelLearntNum", inLevel);
            i.addProperty("planNum", planNum(call));
            i.addProperty("free", open(call, level) ? 1 : 0);
            JsonObject o = new JsonObject();
            o.add("wordIndexOut", i);
            return o;
        });
        api.register("QUERYMYWORD", call -> {
            JsonObject level = level(call);
            JsonObject o = new JsonObject();
            if (!open(call, level)) {
                o.addProperty("studyStatus", 0);
                return o;
            }
            Set<String> learnt = learnt(call);
            JsonArray next = new JsonArray();
            for (JsonObject w : words(call, text(level, "levelId"))) {
                if (!learnt.contains(text(w, "headId")) && next.size() < planNum(call)) {
                    next.add(card(call, w));
                }
            }
            o.addProperty("studyStatus", 1);
            o.add("wordOuts", next);
            return o;
        });
        api.register("QUERYREVIEWWORD", call -> {
            // The words of the level learnt before, the least reviewed first, one day's plan.
            JsonObject level = level(call);
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject s : QuestionBank.mine(call, "cardStudies")) {
                if (text(level, "levelId").equals(text(s, "levelId"))) {
                    due.add(s);
                }
            }
            due.sort((a, b) -> text(a, "lastReview").compareTo(text(b, "lastReview")));
            JsonArray out = new JsonArray();
            for (JsonObject s : due.subList(0, Math.min(due.size(), Math.max(planNum(call), 3)))) {
                JsonObject w = call.store.find("cardWords", "headId", text(s, "headId"));
                if (w != null) {
                    out.add(card(call, w));
                }
            }
            return wordOuts(out);
        });
        api.register("QUERYALLWORD", call -> {
            // studyType 1 not learnt yet, 2 learnt, 3 my favourites.
            JsonObject level = level(call);
            int type = call.integer("studyType", 2);
            Set<String> learnt = learnt(call);
            Set<String> collected = collected(call);
            JsonArray out = new JsonArray();
            for (JsonObject w : words(call, text(level, "levelId"))) {
                String id = text(w, "headId");
                if (type == 1 && !learnt.contains(id) || type == 2 && learnt.contains(id) || type == 3 && collected.contains(id)) {
                    out.add(card(call, w));
                }
            }
            return wordOuts(out);
        });
        api.register("QUERYDISTUR", call -> {
            // Other words of the level, in a new order each time: the wrong choices of a practice.
            String headId = call.str("headId", "");
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject w : words(call, call.str("levelId", ""))) {
                if (!headId.equals(text(w, "headId"))) {
                    others.add(w);
                }
            }
            if (others.size() < 2) {
                for (JsonObject w : call.store.list("cardWords")) {
                    if (!headId.equals(text(w, "headId")) && !others.contains(w)) {
                        others.add(w);
                    }
                }
            }
            Collections.shuffle(others, new Random());
            JsonArray out = new JsonArray();
            for (JsonObject w : others.subList(0, Math.min(3, others.size()))) {
                out.add(card(call, w));
            }
            return wordOuts(out);
        });
        api.register("ADDSTUDYINFO", call -> {
            // studyType 1 the words were learnt, 2 they were reviewed.
            JsonObject level = level(call);
            boolean review = call.integer("studyType", 1) == 2;
            int changed = 0;
            for (JsonElement e : call.array("headIds")) {
                String headId = e.getAsString();
                JsonObject w = call.store.find("cardWords", "headId", headId);
                if (w == null) {
                    continue;
                }
                JsonObject s = study(call, headId);
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("headId", headId);
                    s.add("levelId", w.get("levelId"));
                    s.addProperty("learnt", QuestionBank.now());
                    s.addProperty("lastReview", "");
                    s.addProperty("reviews", 0);
                    QuestionBank.record(call, "cardStudies", s);
                } else if (review) {
                    s.addProperty("lastReview", QuestionBank.now());
                    s.addProperty("reviews", QuestionBank.integer(s, "reviews", 0) + 1);
                }
                changed++;
            }
            call.store.save("cardStudies");
            JsonObject o = new JsonObject();
            o.add("levelId", level.get("levelId"));
            o.addProperty("count", changed);
            return o;
        });
        api.register("ADDCOLLECTEDWORD", call -> {
            // collectType 1 keeps the word among my favourites, 2 takes it off.
            String headId = call.str("headId", "");
            if (call.store.find("cardWords", "headId", headId) == null) {
                throw ApiError.refused("No such word");
            }
            String guid = call.studentGuid();
            call.store.remove("cardCollects", c -> guid.equals(text(c, "studentGuid")) && headId.equals(text(c, "headId")));
            if (call.integer("collectType", 1) == 1) {
                JsonObject c = new JsonObject();
                c.addProperty("headId", headId);
                c.addProperty("levelId", call.str("levelId", ""));
                QuestionBank.record(call, "cardCollects", c);
            }
            return Api.ok();
        });
        api.register("GETQUERYWORDNUM", call -> {
            int checked = 0;
            int unchecked = 0;
            Set<String> done = checked(call);
            for (JsonObject w : byLetter(call, call.str("letter", ""))) {
                if (done.contains(text(w, "headId"))) {
                    checked++;
                } else {
                    unchecked++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("checked", checked);
            o.addProperty("unchecked", unchecked);
            return o;
        });
        api.register("GETQUERYWORD", call -> {
            // dataType 2 the words of the letter already checked, 3 those not checked yet.
            boolean wantChecked = call.integer("dataType", 2) == 2;
            Set<String> done = checked(call);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : byLetter(call, call.str("letter", ""))) {
                if (done.contains(text(w, "headId")) == wantChecked) {
                    list.add(w);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject w : Call.page(list, call.pageNum(), call.pageCount(999))) {
                out.add(card(call, w));
            }
            return wordOuts(out);
        });
        api.register("ADDWORDCHECKINFO", call -> {
            String headId = call.str("headId", "");
            if (call.store.find("cardWords", "headId", headId) == null) {
                throw ApiError.refused("No such word");
            }
            String guid = call.studentGuid();
            call.store.remove("cardChecks", c -> guid.equals(text(c, "studentGuid")) && headId.equals(text(c, "headId")));
            JsonObject c = new JsonObject();
            c.addProperty("headId", headId);
            c.addProperty("letter", call.str("letter", ""));
            c.addProperty("status", call.integer("status", 1) == 1 ? 1 : 2);
            c.addProperty("remark", call.str("remark", ""));
            QuestionBank.record(call, "cardChecks", c);
            return Api.ok();
        });
    }

    private static JsonObject wordOuts(JsonArray out) {
        JsonObject o = new JsonObject();
        o.add("wordOuts", out);
        return o;
    }

    /** A word as the caller sees it: with the level's name, favourite and check state. */
    private static JsonObject card(Call call, JsonObject w) {
        JsonObject o = w.deepCopy();
        JsonObject level = call.store.find("cardLevels", "levelId", text(w, "levelId"));
        o.addProperty("levelName", level == null ? "" : text(level, "levelName"));
        o.addProperty("level", level == null ? "" : text(level, "lepLevelName"));
        o.addProperty("collectStatus", collected(call).contains(text(w, "headId")) ? 1 : 0);
        JsonObject check = null;
        String guid = call.studentGuid();
        for (JsonObject c : call.store.list("cardChecks")) {
            if (guid.equals(text(c, "studentGuid")) && text(w, "headId").equals(text(c, "headId"))) {
                check = c;
            }
        }
        o.addProperty("status", check == null ? 0 : QuestionBank.integer(check, "status", 0));
        o.addProperty("remark", check == null ? "" : text(check, "remark"));
        return o;
    }

    private static List<JsonObject> levels(Call call) {
        List<JsonObject> levels = new ArrayList<>(call.store.list("cardLevels"));
        levels.sort((a, b) -> Integer.compare(QuestionBank.integer(a, "sort", 0), QuestionBank.integer(b, "sort", 0)));
        return levels;
    }

    private static JsonObject level(Call call) {
        JsonObject l = call.store.find("cardLevels", "levelId", call.str("levelId"));
        if (l == null) {
            throw ApiError.refused("No such word-card level");
        }
        return l;
    }

    /** Whether the caller may study the level: an open level, or a member. */
    private static boolean open(Call call, JsonObject level) {
        return QuestionBank.integer(level, "free", 0) == 1 || QuestionBank.member(call, false);
    }

    private static List<JsonObject> words(Call call, String levelId) {
        return call.store.filter("cardWords", w -> levelId.equals(text(w, "levelId")));
    }

    private static List<JsonObject> byLetter(Call call, String letter) {
        String l = letter.toLowerCase(Locale.ROOT);
        List<JsonObject> list = call.store.filter("cardWords", w -> text(w, "word").toLowerCase(Locale.ROOT).startsWith(l));
        list.sort((a, b) -> text(a, "word").compareToIgnoreCase(text(b, "word")));
        return list;
    }

    private static JsonObject plan(Call call) {
        List<JsonObject> plans = QuestionBank.mine(call, "cardPlans");
        return plans.isEmpty() ? null : plans.get(0);
    }

    private static int planNum(Call call) {
        JsonObject plan = plan(call);
        return plan == null ? DEFAULT_PLAN : Math.max(1, QuestionBank.integer(plan, "planNum", DEFAULT_PLAN));
    }

    private static JsonObject study(Call call, String headId) {
        for (JsonObject s : QuestionBank.mine(call, "cardStudies")) {
            if (headId.equals(text(s, "headId"))) {
                return s;
            }
        }
        return null;
    }

    private static Set<String> learnt(Call call) {
        return ids(QuestionBank.mine(call, "cardStudies"));
    }

    private static Set<String> collected(Call call) {
        return ids(QuestionBank.mine(call, "cardCollects"));
    }

    private static Set<String> checked(Call call) {
        return ids(QuestionBank.mine(call, "cardChecks"));
    }

    private static Set<String> ids(List<JsonObject> records) {
        Set<String> out = new HashSet<>();
        for (JsonObject r : records) {
            out.add(text(r, "headId"));
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        return QuestionBank.text(o, key);
    }
}
