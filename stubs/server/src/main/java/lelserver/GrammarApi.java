/*
 * Backend stand-in (stubs/server), not the real backend: grammar topics, explanations, practice
 * and results.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Grammar labels (collection "grammarLabels", seed/grammarLabels.json), a tree by "pcode":
 * the root (labelType 0), its sections (1), their points (2, the tiles of the grammar screen),
 * each point's sub-points (3, practised one by one) and its video entry (4, "moduleCode" of a
 * lesson module, "" when there is none). A point's own code is also its AI test: the test asks the
 * questions of all its sub-points. Questions carry the "labelCode" of their sub-point.
 * Practices (collection "grammarPractices": studentGuid, labelCode, accuracy, starsNum,
 * questions [{questionNum, labelCode, myAnswer, answerStatus}]) are marked by the server.
 */
public final class GrammarApi {
    private GrammarApi() {
    }

    public static void register(Api api) {
        api.register("QUERYGRAMMARS", call -> {
            JsonObject root = call.store.filter("grammarLabels", l -> QuestionBank.integer(l, "labelType", -1) == 0).get(0);
            JsonObject item = names(root);
            JsonArray sections = new JsonArray();
            for (JsonObject s : children(call, root, 1)) {
                JsonObject section = names(s);
                JsonArray points = new JsonArray();
                for (JsonObject p : children(call, s, 2)) {
                    points.add(sec(call, p));
                }
                section.add("children", points);
                sections.add(section);
            }
            item.add("children", sections);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject o = new JsonObject();
            o.add("grammarOuts", list);
            return o;
        });
        api.register("QUERYCHILDGRAMMARS", call -> {
            JsonObject point = label(call, call.str("labelCode"));
            JsonObject info = names(point);
            JsonArray subs = new JsonArray();
            for (JsonObject s : children(call, point, 3)) {
                subs.add(sec(call, s));
            }
            info.add("children", subs);
            info.add("testGrammarOut", sec(call, point));
            List<JsonObject> videos = children(call, point, 4);
            if (!videos.isEmpty()) {
                info.add("videoGrammarOut", sec(call, videos.get(0)));
            }
            JsonObject o = new JsonObject();
            o.add("grammarOut", info);
            return o;
        });
        api.register("QUERYGRAMMARSQUE", call -> {
            JsonObject label = label(call, call.str("labelCode"));
            JsonObject info = testInfo(call, label);
            if (QuestionBank.integer(label, "labelType", 0) == 2) {
                JsonArray subs = new JsonArray();
                for (JsonObject s : children(call, label, 3)) {
                    subs.add(testInfo(call, s));
                }
                info.add("children", subs);
            }
            JsonObject o = new JsonObject();
            o.add("grammarOut", info);
            return o;
        });
        api.register("GETAIQUESTIONS", call ->
                QuestionBank.questionOutList(QuestionBank.questions(call.store, call.array("questionNumbers"))));
        api.register("ADDGRA_PRA_TEST", GrammarApi::addPractice);
        api.register("GETGRA_PRA_RESULT", call -> {
            JsonObject label = label(call, call.str("labelCode"));
            List<JsonObject> done = practices(call, text(label, "code"));
            JsonObject r = names(label);
            JsonObject last = done.isEmpty() ? null : done.get(done.size() - 1);
            r.addProperty("currAccuracy", last == null ? 0 : QuestionBank.integer(last, "accuracy", 0));
            r.addProperty("lastTimeAccuracy", done.size() < 2 ? 0 : QuestionBank.integer(done.get(done.size() - 2), "accuracy", 0));
            r.addProperty("starsNum", stars(done));
            int total = 0;
            for (JsonObject p : done) {
                total += p.getAsJsonArray("questions").size();
            }
            r.addProperty("questionTotal", total);
            JsonArray outs = new JsonArray();
            if (last != null) {
                for (JsonObject q : QuestionBank.objects(last.getAsJsonArray("questions"))) {
                    JsonObject sub = label(call, text(q, "labelCode"));
                    JsonObject c = new JsonObject();
                    c.addProperty("answerStatus", QuestionBank.integer(q, "answerStatus", 0));
                    c.add("labelCode", sub.get("code"));
                    c.add("labelNameCn", sub.get("cnName"));
                    c.add("labelNameEn", sub.get("enName"));
                    c.add("labelNameFt", sub.get("ftName"));
                    c.addProperty("myAnswer", text(q, "myAnswer"));
                    c.addProperty("questionNum", text(q, "questionNum"));
                    c.add("updateDate", last.get("createTime"));
                    outs.add(c);
                }
            }
            r.add("questionOuts", outs);
            JsonObject o = new JsonObject();
            o.add("grammarOut", r);
            return o;
        });
    }

    /**
     * A practice or a test of a label: each answer is marked against the stored question, and
     * the accuracy and stars are worked out from the marks (the video entry sends no answers: its
     * stars are the ones the app sends for watching it).
     */
    private static Object addPractice(Call call) {
        JsonObject label = label(call, call.str("labelCode"));
        List<JsonObject> answers = QuestionBank.objects(call.array("questions"));
        JsonArray marked = new JsonArray();
        for (JsonObject a : answers) {
            JsonObject q = QuestionBank.question(call.store, QuestionBank.text(a, "questionNum"));
            JsonObject m = new JsonObject();
            m.addProperty("questionNum", QuestionBank.text(a, "questionNum"));
            m.addProperty("labelCode", q != null && q.has("labelCode") ? text(q, "labelCode") : text(a, "labelCode"));
            m.addProperty("myAnswer", QuestionBank.text(a, "myAnswer"));
            m.addProperty("answerStatus", QuestionBank.isRight(call.store, a) ? 1 : 0);
            marked.add(m);
        }
        int accuracy = QuestionBank.accuracy(call.store, answers);
        int stars;
        if (answers.isEmpty()) {
            stars = Math.max(0, Math.min(3, call.integer("starsNum", 0)));
        } else {
            stars = accuracy >= 100 ? 3 : accuracy >= 60 ? 2 : accuracy > 0 ? 1 : 0;
        }
        JsonObject p = new JsonObject();
        p.add("labelCode", label.get("code"));
        p.addProperty("accuracy", accuracy);
        p.addProperty("starsNum", stars);
        p.add("questions", marked);
        QuestionBank.record(call, "grammarPractices", p);
        JsonObject o = new JsonObject();
        o.addProperty("accuracy", accuracy);
        o.addProperty("starsNum", stars);
        return o;
    }

    /** A label as a GrammarItemSec, with the caller's progress. */
    private static JsonObject sec(Call call, JsonObject l) {
        JsonObject o = names(l);
        o.add("pcode", l.get("pcode"));
        o.addProperty("labelType", QuestionBank.integer(l, "labelType", 1));
        o.addProperty("free", QuestionBank.integer(l, "free", 1) == 1 || QuestionBank.member(call, false) ? 1 : 0);
        o.addProperty("moduleCode", text(l, "moduleCode"));
        List<JsonObject> done = practices(call, text(l, "code"));
        o.addProperty("practiceStatus", done.isEmpty() ? 0 : 1);
        o.addProperty("starsNum", stars(done));
        List<JsonObject> subs = children(call, l, 3);
        int practised = 0;
        for (JsonObject s : subs) {
            if (!practices(call, text(s, "code")).isEmpty()) {
                practised++;
            }
        }
        o.addProperty("practicedNum", practised);
        o.addProperty("totalKngNum", subs.size());
        return o;
    }

    /** A label as a GraAiTestInfo: its questions and the caller's last accuracy. */
    private static JsonObject testInfo(Call call, JsonObject l) {
        JsonObject o = names(l);
        List<JsonObject> done = practices(call, text(l, "code"));
        o.addProperty("lastTimeAccuracy", done.isEmpty() ? "" : text(done.get(done.size() - 1), "accuracy"));
        JsonArray outs = new JsonArray();
        String code = text(l, "code");
        for (JsonObject q : call.store.filter("questions", q -> code.equals(text(q, "labelCode")))) {
            JsonObject out = new JsonObject();
            out.addProperty("lastLabelCode", text(l, "pcode"));
            out.addProperty("labelCode", code);
            out.addProperty("sign", "");
            out.add("questionNum", q.get("questionNum"));
            outs.add(out);
        }
        o.add("questionOuts", outs);
        return o;
    }

    private static JsonObject names(JsonObject l) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"code", "cnName", "enName", "ftName"}) {
            o.addProperty(k, text(l, k));
        }
        return o;
    }

    private static JsonObject label(Call call, String code) {
        JsonObject l = call.store.find("grammarLabels", "code", code);
        if (l == null) {
            throw ApiError.refused("No such grammar point");
        }
        return l;
    }

    private static List<JsonObject> children(Call call, JsonObject parent, int type) {
        String code = text(parent, "code");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : call.store.list("grammarLabels")) {
            if (code.equals(text(l, "pcode")) && QuestionBank.integer(l, "labelType", -1) == type) {
                out.add(l);
            }
        }
        return out;
    }

    /** The caller's practices of a label, oldest first. */
    private static List<JsonObject> practices(Call call, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : QuestionBank.mine(call, "grammarPractices")) {
            if (code.equals(text(p, "labelCode"))) {
                out.add(p);
            }
        }
        return out;
    }

    private static int stars(List<JsonObject> done) {
        int best = 0;
        for (JsonObject p : done) {
            best = Math.max(best, QuestionBank.integer(p, "starsNum", 0));
        }
        return best;
    }

    private static String text(JsonObject o, String key) {
        return QuestionBank.text(o, key);
    }
}
