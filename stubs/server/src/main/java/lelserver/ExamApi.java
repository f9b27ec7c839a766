/*
 * Backend stand-in (stubs/server), not the real backend: tests and exams (the placement test,
 * practice and special tests, exam-certification warm-ups, PET sign-ups).
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The placement test asks the seed questions of a "dimension" (3 speaking, 4 reading, 5
 * listening, 6 vocabulary, 7 grammar) at a "level" (1-6); an attempt ("placementTests":
 * studentGuid, groups [{dimension, level, accuracy}], ptTime, done) keeps each group's accuracy,
 * worked out from the answers the app sends (UPLOADPART_EVALUAT type 3), else the one it reports
 * (UPLOAD_QUESTION_GUID). Its result gives each dimension the highest level passed (60 percent),
 * a GSE value and the overall level, which becomes the profile's level.
 * Practice tests ("praTests": parentId, infoId of the exam level, name, texts, groups
 * [{evaluatingId, title, skill, questionNumList}]) and special tests ("specialTests") are marked
 * group by group ("praTestAnswers"); exam-certification sets ("examCerts": infoId, type 6 warm-up /
 * 7 mock exam, parts with warmUpTestList) keep the student's results ("warmUpResults"); PET exam
 * places ("petExams": kind city / grade / date) take sign-ups ("examSignups", each with its number
 * userId and the names of its city and centre).
 */
public final class ExamApi {
    /** Placement dimensions to the result types the result screen shows. */
    private static final Map<Integer, Integer> RESULT_TYPE = Map.of(3, 1, 4, 4, 5, 6, 6, 2, 7, 3);
    /** The status UPLOAD_QUESTION_GUID sends for a dimension, back to the dimension. */
    private static final Map<Integer, Integer> STATUS_DIMENSION = Map.of(1, 3, 4, 4, 5, 5, 2, 6, 3, 7);
    /** Tests a month without a membership. */
    private static final int FREE_TESTS = 1;

    private ExamApi() {
    }

    public static void register(Api api) {
        // ------------------------------------------------------------------ placement test
        api.register("UPLOAD_RECORD", call -> {
            if (call.integer("type", 1) == 1) {
                JsonObject t = new JsonObject();
                t.addProperty("testId", Store.newId());
                t.add("groups", new JsonArray());
                t.addProperty("done", false);
                QuestionBank.record(call, "placementTests", t);
            } else {
                // a finish for an attempt already finished ends none
                JsonObject t = inProgress(call);
                if (t != null) {
                    finish(call, t);
                }
            }
            return Api.ok();
        });
        api.register("QUESTION_GUID", call -> {
            int level = call.integer("level", 1);
            int dimension = call.integer("type", 3);
            JsonArray out = new JsonArray();
            for (JsonObject q : call.store.list("questions")) {
                if (QuestionBank.integer(q, "dimension", 0) == dimension && QuestionBank.integer(q, "level", 0) == level) {
                    out.add(q.deepCopy());
                }
            }
            return out;
        });
        api.register("UPLOAD_QUESTION_GUID", call -> {
            int status = call.integer("type", 1);
            if (status == 10) {
                JsonObject t = inProgress(call);
                if (t != null) {
                    t.addProperty("ptTime", call.integer("ptTime", 0));
                    finish(call, t);
                }
                return Api.ok();
            }
            JsonObject t = attempt(call);
            int dimension = STATUS_DIMENSION.getOrDefault(status, 3);
            int level = call.integer("level", 1);
            if (group(t, dimension, level) == null) {
                addGroup(t, dimension, level, Math.max(0, Math.min(100, call.integer("accuracy", 0))), false);
            }
            call.store.save("placementTests");
            return Api.ok();
        });
        api.register("UPLOADPART_EVALUAT", call -> {
            List<JsonObject> answers = QuestionBank.objects(call.array("answers"));
            if (call.integer("type", 3) == 3) {
                JsonObject t = attempt(call);
                Map<String, List<JsonObject>> byGroup = new LinkedHashMap<>();
                for (JsonObject a : answers) {
                    JsonObject q = QuestionBank.question(call.store, QuestionBank.text(a, "questionNum"));
                    if (q != null && q.has("dimension")) {
                        byGroup.computeIfAbsent(QuestionBank.integer(q, "dimension", 0) + "/" + QuestionBank.integer(q, "level", 0),
                                k -> new ArrayList<>()).add(a);
                    }
                }
                for (Map.Entry<String, List<JsonObject>> e : byGroup.entrySet()) {
                    String[] key = e.getKey().split("/");
                    int dimension = Integer.parseInt(key[0]);
                    int level = Integer.parseInt(key[1]);
                    JsonObject old = group(t, dimension, level);
                    if (old != null) {
                        t.getAsJsonArray("groups").remove(old);
                    }
                    addGroup(t, dimension, level, QuestionBank.accuracy(call.store, e.getValue()), true);
                }
                call.store.save("placementTests");
            } else {
                JsonObject p = new JsonObject();
                p.addProperty("evaluatingId", call.str("evaluatingId", ""));
                p.addProperty("type", call.integer("type", 0));
                p.addProperty("version", call.integer("version", 0));
                p.addProperty("accuracy", QuestionBank.accuracy(call.store, answers));
                // each answer's own mark, for the result's radar
                JsonArray marks = new JsonArray();
                for (JsonObject a : answers) {
                    marks.add(QuestionBank.accuracy(call.store, List.of(a)));
                }
                p.add("marks", marks);
                // a part taken again in the same sitting counts once
                String guid = call.studentGuid();
                call.store.remove("partEvaluations", r -> guid.equals(QuestionBank.text(r, "studentGuid"))
                        && QuestionBank.text(r, "evaluatingId").equals(QuestionBank.text(p, "evaluatingId"))
                        && QuestionBank.integer(r, "version", 0) == QuestionBank.integer(p, "version", 0));
                QuestionBank.record(call, "partEvaluations", p);
            }
            WrongAnswers.keep(call, answers, "test");
            return Api.ok();
        });
        api.register("UPLOADPART_ALLEVALUAT", call -> {
            // The parts of one evaluation (its version), in the test's order: listening and
            // reading shields (0-5, a shield a fifth of the part's answers right) from the first
            // two parts' accuracies, the level from their mean; the radar has a point for each
            // answer of the parts (a radar of two parts' points would be a line).
            int version = call.integer("version", 0);
            int type = call.integer("type", 1);
            List<Integer> accuracies = new ArrayList<>();
            JsonArray radar = new JsonArray();
            for (JsonObject part : testParts(call, type)) {
                for (JsonObject p : QuestionBank.mine(call, "partEvaluations")) {
                    if (QuestionBank.integer(p, "version", 0) == version && QuestionBank.integer(p, "type", 0) == type
                            && QuestionBank.text(p, "evaluatingId").equals(QuestionBank.text(part, "evaluatingId"))) {
                        accuracies.add(QuestionBank.integer(p, "accuracy", 0));
                        for (JsonElement m : p.getAsJsonArray("marks")) {
                            JsonObject r = new JsonObject();
                            r.addProperty("percentage", m.getAsInt() / 100f);
                            radar.add(r);
                        }
                    }
                }
            }
            int mean = 0;
            for (int a : accuracies) {
                mean += a;
            }
            mean = accuracies.isEmpty() ? 0 : mean / accuracies.size();
            JsonObject o = new JsonObject();
            o.addProperty("date", QuestionBank.today());
            int level = Math.max(1, Math.min(6, 1 + mean / 17));
            o.addProperty("level", level);
            o.addProperty("listeningShield", Math.round((accuracies.isEmpty() ? 0 : accuracies.get(0)) / 20f));
            o.addProperty("readingShield", Math.round((accuracies.size() < 2 ? mean : accuracies.get(1)) / 20f));
            // the two seed books whose level is nearest the result's, in the catalogue's order
            List<JsonObject> books = new ArrayList<>(call.store.list("books"));
            books.sort(Comparator.comparingLong(b -> Math.abs(BookData.num(b, "level") - level)));
            JsonArray bookList = new JsonArray();
            for (JsonObject b : books.subList(0, Math.min(2, books.size()))) {
                bookList.add(BookData.bookView(call, call.studentGuid(), b));
            }
            o.add("bookList", bookList);
            o.add("radarList", radar);
            o.addProperty("returnUrl", "");
            // the sitting is over: the next one of this type is a new version
            JsonObject done = new JsonObject();
            done.addProperty("type", type);
            done.addProperty("version", version);
            QuestionBank.record(call, "evaluationResults", done);
            return o;
        });
        api.register("GETPLACEMENTTESTRESULT", call -> {
            JsonObject t = null;
            for (JsonObject a : QuestionBank.mine(call, "placementTests")) {
                if (a.getAsJsonArray("groups").size() > 0) {
                    t = a;
                }
            }
            if (t == null) {
                throw new ApiError(-7997, "No placement test yet");
            }
            return result(call, t);
        });
        api.register("GETPETFREETIME", call -> {
            boolean member = QuestionBank.member(call, false);
            String month = QuestionBank.today().substring(0, 7);
            int used = 0;
            String last = "";
            for (JsonObject t : QuestionBank.mine(call, "placementTests")) {
                if (QuestionBank.text(t, "createTime").startsWith(month)) {
                    used++;
                }
                last = QuestionBank.text(t, "createTime");
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", member ? 0 : Math.max(0, FREE_TESTS - used));
            o.addProperty("isMember", member);
            o.addProperty("time", last);
            return o;
        });

        // ------------------------------------------------------------------ practice and special tests
        api.register("GETLEVELID", call -> {
            int type = call.integer("type", 1);
            JsonArray out = new JsonArray();
            for (JsonObject l : call.store.list("pteLevels")) {
                if (QuestionBank.integer(l, "type", 1) == type) {
                    out.add(l.deepCopy());
                }
            }
            return out;
        });
        api.register("GET_PRA_TEST", call -> {
            String infoId = call.str("infoId", "");
            JsonArray out = new JsonArray();
            for (JsonObject t : call.store.list("praTests")) {
                if (infoId.equals(QuestionBank.text(t, "infoId"))) {
                    JsonObject o = t.deepCopy();
                    o.add("groupList", groups(t));
                    o.remove("groups");
                    o.addProperty("selected", false);
                    out.add(o);
                }
            }
            return out;
        });
        api.register("GETPART_EVALUAT", call -> {
            if (!call.has("parentId")) {
                return evaluation(call, call.integer("type", 1));
            }
            // The parts of a practice test (its groups), by the test's parentId.
            String parentId = call.str("parentId", "");
            for (JsonObject t : call.store.list("praTests")) {
                if (parentId.equals(QuestionBank.text(t, "parentId"))) {
                    JsonObject o = new JsonObject();
                    o.add("list", groups(t));
                    return o;
                }
            }
            throw ApiError.refused("This test does not exist");
        });
        api.register("GET_SPECIAL_TEST", call -> {
            String infoId = call.str("infoId", "");
            JsonArray out = new JsonArray();
            for (JsonObject t : call.store.list("specialTests")) {
                if (infoId.equals(QuestionBank.text(t, "infoId"))) {
                    JsonObject o = t.deepCopy();
                    o.add("groupList", groups(t));
                    o.remove("groups");
                    out.add(o);
                }
            }
            return out;
        });
        api.register("UPLOADPART_PRATEST", call -> {
            List<JsonObject> answers = QuestionBank.objects(call.array("answers"));
            String parentId = call.str("parentId", "");
            String evaluatingId = call.str("evaluatingId", "");
            String guid = call.studentGuid();
            int startType = call.integer("startType", 3);
            if (startType == 1 || startType == 3) {
                // A new sitting of the test: earlier unfinished answers of it are dropped.
                call.store.remove("praTestAnswers", r -> guid.equals(QuestionBank.text(r, "studentGuid"))
                        && parentId.equals(QuestionBank.text(r, "parentId")) && !r.has("resultId"));
            }
            call.store.remove("praTestAnswers", r -> guid.equals(QuestionBank.text(r, "studentGuid"))
                    && evaluatingId.equals(QuestionBank.text(r, "evaluatingId")) && !r.has("resultId"));
            JsonObject g = new JsonObject();
            g.addProperty("parentId", parentId);
            g.addProperty("evaluatingId", evaluatingId);
            g.addProperty("dataSource", call.integer("dataSource", 1));
            JsonArray marked = new JsonArray();
            for (JsonObject a : answers) {
                JsonObject m = a.deepCopy();
                m.addProperty("right", QuestionBank.isRight(call.store, a));
                marked.add(m);
            }
            g.add("answers", marked);
            QuestionBank.record(call, "praTestAnswers", g);
            WrongAnswers.keep(call, answers, "test");
            if (startType == 2 || startType == 3) {
                return praResult(call, parentId, call.integer("dataSource", 1));
            }
            return Api.ok();
        });
        api.register("GET_PRA_TEST_RECORD", call -> {
            int source = call.integer("dataSource", 1);
            JsonArray out = new JsonArray();
            for (JsonObject r : QuestionBank.mine(call, "praTestResults")) {
                if (QuestionBank.integer(r, "dataSource", 1) == source) {
                    out.add(r.getAsJsonObject("result").deepCopy());
                }
            }
            return out;
        });

        // ------------------------------------------------------------------ exam certification
        api.register("QUERYREXAM_LIST", call -> {
            String infoId = call.str("infoId", "");
            int type = call.integer("type", 6);
            boolean member = QuestionBank.member(call, false);
            JsonArray out = new JsonArray();
            for (JsonObject c : call.store.list("examCerts")) {
                if (!infoId.equals(QuestionBank.text(c, "infoId")) || QuestionBank.integer(c, "type", 6) != type) {
                    continue;
                }
                JsonObject o = c.deepCopy();
                for (JsonObject part : QuestionBank.objects(o.getAsJsonArray("list"))) {
                    JsonObject partResult = warmUp(call, QuestionBank.text(part, "evaluatingId"), null);
                    if (partResult != null) {
                        part.add("accuracy", partResult.get("accuracy"));
                        part.add("star", partResult.get("star"));
                        part.add("finishTime", partResult.get("finishTime"));
                        part.add("date", partResult.get("createTime"));
                        part.addProperty("status", QuestionBank.integer(partResult, "status", 1));
                    }
                    part.addProperty("isFree", member || QuestionBank.integer(part, "free", 1) == 1 ? 1 : 2);
                    // a mock exam's take keeps each skill's accuracy (dataJson: ptNum to accuracy)
                    JsonObject skills = partResult == null ? null : skills(partResult.get("dataJson"));
                    for (JsonObject q : QuestionBank.objects(part.getAsJsonArray("warmUpTestList"))) {
                        if (skills != null && skills.has(QuestionBank.text(q, "ptNum"))) {
                            q.addProperty("accuracy", QuestionBank.text(skills, QuestionBank.text(q, "ptNum")));
                        }
                        q.addProperty("evaluatingId", QuestionBank.text(part, "evaluatingId"));
                        q.addProperty("testType", type);
                        q.addProperty("isFree", member || QuestionBank.integer(part, "free", 1) == 1 ? 1 : 2);
                        JsonObject r = type == 6 ? warmUp(call, QuestionBank.text(part, "evaluatingId"), QuestionBank.text(q, "questionNum")) : null;
                        if (r != null) {
                            q.add("accuracy", r.get("accuracy"));
                            q.add("star", r.get("star"));
                            q.add("finishTime", r.get("finishTime"));
                        }
                    }
                }
                out.add(o);
            }
            return out;
        });
        api.register("ADDWARM_UP_TEST", call -> {
            // Each answer is marked against its stored question: the choices of a QT31xx
            // question by their options, other kinds by the scores the app worked out.
            List<JsonObject> list = QuestionBank.objects(call.array("list"));
            double got = 0;
            int total = 0;
            JsonArray marked = new JsonArray();
            for (JsonObject a : list) {
                JsonObject m = markThird(call, a);
                got += m.get("getScore").getAsDouble();
                total += QuestionBank.integer(m, "totalScore", 0);
                marked.add(m);
            }
            int accuracy = total == 0 ? call.integer("accuracy", 0) : (int) (got * 100 / total);
            String evaluatingId = call.str("evaluatingId", "");
            int type = call.integer("type", 6);
            String questionNum = type == 6 && list.size() == 1 ? QuestionBank.text(list.get(0), "questionNum") : "";
            String guid = call.studentGuid();
            call.store.remove("warmUpResults", r -> guid.equals(QuestionBank.text(r, "studentGuid"))
                    && evaluatingId.equals(QuestionBank.text(r, "evaluatingId")) && questionNum.equals(QuestionBank.text(r, "questionNum")));
            JsonObject r = new JsonObject();
            r.addProperty("evaluatingId", evaluatingId);
            r.addProperty("questionNum", questionNum);
            r.addProperty("type", type);
            r.addProperty("accuracy", String.valueOf(accuracy));
            r.addProperty("star", accuracy >= 85 ? 3 : accuracy >= 60 ? 2 : accuracy > 0 ? 1 : 0);
            r.addProperty("finishTime", call.integer("finishTime", 0));
            r.addProperty("status", call.integer("status", 1));
            r.add("dataJson", call.data().get("dataJson"));
            r.add("list", marked);
            QuestionBank.record(call, "warmUpResults", r);
            JsonObject o = new JsonObject();
            o.add("accuracy", r.get("accuracy"));
            o.add("star", r.get("star"));
            return o;
        });
        api.register("GET_WARMUPTEST", call -> {
            JsonObject r = warmUp(call, call.str("evaluatingId", ""), null);
            if (r == null) {
                throw ApiError.refused("This test has not been taken yet");
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"accuracy", "evaluatingId", "finishTime", "questionNum", "type", "star"}) {
                o.add(k, r.get(k));
            }
            JsonArray list = new JsonArray();
            for (JsonObject w : QuestionBank.mine(call, "warmUpResults")) {
                if (QuestionBank.text(w, "evaluatingId").equals(QuestionBank.text(r, "evaluatingId"))) {
                    for (JsonObject m : QuestionBank.objects(w.getAsJsonArray("list"))) {
                        list.add(m.deepCopy());
                    }
                }
            }
            o.add("list", list);
            return o;
        });

        // ------------------------------------------------------------------ PET sign-up
        api.register("GETCITY_GRADE_DATE", call -> {
            // type 1 the cities (each with its centres, each with its schools), 2 the levels, 3 the school
            // grades, 4 the dates of a school.
            int type = call.integer("type", 1);
            String school = call.str("examinationRoomId", "");
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.list("petExams")) {
                String kind = QuestionBank.text(p, "kind");
                if (type == 1 && "city".equals(kind) || type == 2 && "grade".equals(kind) || type == 3 && "schoolGrade".equals(kind)
                        || type == 4 && "date".equals(kind) && school.equals(QuestionBank.text(p, "schoolId"))) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("selected", false);
                    o.addProperty("type", type);
                    out.add(o);
                }
            }
            return out;
        });
        api.register("REGIST_EXAM", ExamApi::signUp);
        api.register("MY_ORDER_LIST", call -> {
            List<JsonObject> mine = QuestionBank.mine(call, "examSignups");
            List<JsonObject> newest = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newest.add(mine.get(i));
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : Call.page(newest, call.pageNum(), call.pageCount(10))) {
                out.add(s.deepCopy());
            }
            return out;
        });
        api.register("CHANGE_ORDER_STUAS", call -> {
            String infoId = call.str("infoId", "");
            for (JsonObject s : QuestionBank.mine(call, "examSignups")) {
                if (infoId.equals(QuestionBank.text(s, "infoId")) || infoId.equals(QuestionBank.text(s, "orderId"))) {
                    setStatus(call, s, call.integer("status", QuestionBank.integer(s, "status", 1)));
                    return Api.ok();
                }
            }
            throw ApiError.refused("No such sign-up");
        });
    }

    /** A take's dataJson (sent as an object or as its text) as an object, else null. */
    private static JsonObject skills(JsonElement dataJson) {
        if (dataJson == null || dataJson.isJsonNull()) {
            return null;
        }
        try {
            JsonElement e = dataJson.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(dataJson.getAsString()) : dataJson;
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A sign-up's new status; a cancelled sign-up (5) gives its seat back. */
    static void setStatus(Call call, JsonObject s, int status) {
        if (status == 5 && QuestionBank.integer(s, "status", 1) != 5) {
            for (JsonObject p : call.store.list("petExams")) {
                if ("date".equals(QuestionBank.text(p, "kind"))
                        && QuestionBank.text(p, "infoId").equals(QuestionBank.text(s, "examinationDateId"))) {
                    p.addProperty("seating", QuestionBank.integer(p, "seating", 0) + 1);
                    call.store.save("petExams");
                }
            }
        }
        s.addProperty("status", status);
        s.addProperty("updateDate", QuestionBank.now());
        call.store.save("examSignups");
    }

    // ------------------------------------------------------------------ placement helpers

    /** The caller's attempt in progress, else null. */
    private static JsonObject inProgress(Call call) {
        List<JsonObject> mine = QuestionBank.mine(call, "placementTests");
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        return last == null || last.get("done").getAsBoolean() ? null : last;
    }

    /** The caller's attempt in progress (a new one when there is none). */
    private static JsonObject attempt(Call call) {
        JsonObject last = inProgress(call);
        if (last == null) {
            last = new JsonObject();
            last.addProperty("testId", Store.newId());
            last.add("groups", new JsonArray());
            last.addProperty("done", false);
            QuestionBank.record(call, "placementTests", last);
        }
        return last;
    }

    private static JsonObject group(JsonObject t, int dimension, int level) {
        for (JsonObject g : QuestionBank.objects(t.getAsJsonArray("groups"))) {
            if (QuestionBank.integer(g, "dimension", 0) == dimension && QuestionBank.integer(g, "level", 0) == level) {
                return g;
            }
        }
        return null;
    }

    private static void addGroup(JsonObject t, int dimension, int level, int accuracy, boolean fromAnswers) {
        JsonObject g = new JsonObject();
        g.addProperty("dimension", dimension);
        g.addProperty("level", level);
        g.addProperty("accuracy", accuracy);
        g.addProperty("fromAnswers", fromAnswers);
        t.getAsJsonArray("groups").add(g);
    }

    /** Ends the attempt and gives the profile the level it reached. */
    private static void finish(Call call, JsonObject t) {
        t.addProperty("done", true);
        if (QuestionBank.integer(t, "ptTime", 0) <= 0 && t.has("createMillis")) {
            // a test that ends without its time takes the time since it started
            t.addProperty("ptTime", (System.currentTimeMillis() - t.get("createMillis").getAsLong()) / 1000);
        }
        call.store.save("placementTests");
        JsonObject r = result(call, t);
        int level = r.get("level").getAsInt();
        // the level the test gave (0 Starter), from which the next pathway is built
        call.student().addProperty("placementLevel", level);
        call.store.save("students");
        if (level >= 1) {
            JsonArray levels = call.store.doc("config").getAsJsonArray("levels");
            JsonObject l = levels.get(Math.min(level, levels.size()) - 1).getAsJsonObject();
            JsonObject student = call.student();
            student.add("level", l.get("level"));
            student.add("levelId", l.get("levelId"));
            student.addProperty("placementTest", 1);
            call.store.save("students");
        }
    }

    /** GSE value of a level and accuracy: level 1 starts at 10, eight a level. */
    private static int gse(int level, int accuracy) {
        return 10 + Math.max(0, level - 1) * 8 + accuracy * 8 / 100;
    }

    private static JsonObject result(Call call, JsonObject t) {
        Map<Integer, int[]> dims = new LinkedHashMap<>();
        for (JsonObject g : QuestionBank.objects(t.getAsJsonArray("groups"))) {
            int d = QuestionBank.integer(g, "dimension", 3);
            int level = QuestionBank.integer(g, "level", 1);
            int acc = QuestionBank.integer(g, "accuracy", 0);
            int[] r = dims.computeIfAbsent(d, k -> new int[]{-1, Integer.MAX_VALUE, 0});
            if (acc >= 60 && level > r[0]) {
                r[0] = level;
                r[2] = acc;
            }
            r[1] = Math.min(r[1], level);
        }
        JsonArray list = new JsonArray();
        int levelSum = 0;
        int gseSum = 0;
        for (Map.Entry<Integer, int[]> e : dims.entrySet()) {
            int[] r = e.getValue();
            int level = r[0] >= 0 ? r[0] : Math.max(0, r[1] - 1);
            int g = gse(level, r[0] >= 0 ? r[2] : 0);
            JsonObject item = new JsonObject();
            item.addProperty("level", level);
            item.addProperty("levelId", 100 + level);
            item.addProperty("percentage", r[0] >= 0 ? r[2] / 100f : 0f);
            item.addProperty("gse", String.valueOf(g));
            item.addProperty("gseMsg", "GSE " + g);
            item.addProperty("type", RESULT_TYPE.getOrDefault(e.getKey(), 1));
            list.add(item);
            levelSum += level;
            gseSum += g;
        }
        int n = Math.max(1, dims.size());
        int level = Math.round((float) levelSum / n);
        int gse = gseSum / n;
        JsonObject o = new JsonObject();
        o.addProperty("date", QuestionBank.text(t, "createTime").split(" ")[0]);
        o.addProperty("level", level);
        o.addProperty("levelId", 100 + level);
        o.addProperty("starter", level <= 0 ? "Starter" : "");
        o.addProperty("levelCount", t.getAsJsonArray("groups").size());
        o.addProperty("ptTime", QuestionBank.duration(QuestionBank.integer(t, "ptTime", 0)).substring(2));
        o.addProperty("gseScore", String.valueOf(gse));
        o.addProperty("gseMsg", "GSE " + gse + ": " + CAN_DO[Math.max(0, Math.min(CAN_DO.length - 1, level))]);
        o.addProperty("shareMsg", "I reached level " + level + " (GSE " + gse + ") in the placement test.");
        o.add("rankingInfo", ranking(call, gse));
        o.add("list", list);
        o.add("tagList", new JsonArray());
        return o;
    }

    private static final String[] CAN_DO = {
        "can understand a few familiar words.",
        "can understand and use simple everyday words and phrases.",
        "can talk about familiar things in short, simple sentences.",
        "can understand short texts and take part in simple conversations.",
        "can describe experiences and give simple reasons.",
        "can understand the main points of clear texts on familiar topics.",
        "can talk and write about a wide range of familiar topics.",
    };

    /** How the GSE value ranks among every profile's last finished test. */
    private static JsonObject ranking(Call call, int gse) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject t : call.store.list("placementTests")) {
            if (t.get("done").getAsBoolean()) {
                latest.put(QuestionBank.text(t, "studentGuid"), t);
            }
        }
        int below = 0;
        for (JsonObject t : latest.values()) {
            if (QuestionBank.integer(result(t), "gse", 0) < gse) {
                below++;
            }
        }
        String percent = (latest.isEmpty() ? 100 : Math.max(1, below * 100 / latest.size())) + "%";
        JsonObject r = new JsonObject();
        r.addProperty("globalRanking", percent);
        r.addProperty("nation", "China");
        r.addProperty("nationRanking", percent);
        r.addProperty("province", QuestionBank.text(call.student(), "province"));
        r.addProperty("provinceRanking", QuestionBank.text(call.student(), "province").isEmpty() ? "" : percent);
        return r;
    }

    /** The mean GSE of an attempt's groups (for ranking other profiles' attempts). */
    private static JsonObject result(JsonObject t) {
        int sum = 0;
        int n = 0;
        for (JsonObject g : QuestionBank.objects(t.getAsJsonArray("groups"))) {
            sum += gse(QuestionBank.integer(g, "level", 1), QuestionBank.integer(g, "accuracy", 0));
            n++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gse", n == 0 ? 0 : sum / n);
        return o;
    }

    // ------------------------------------------------------------------ practice-test helpers

    /**
     * The OPW (type 1) or PET (type 2) evaluation ("evaluations": type, parts [{evaluatingId,
     * title, imageUrl, questionNumList}]) as a PartEva: this sitting's version (one more than the
     * sittings of the type that the caller ended) and each part with its questions, isFinished 2
     * once answered in this sitting.
     */
    private static JsonObject evaluation(Call call, int type) {
        List<JsonObject> parts = testParts(call, type);
        int version = 1;
        for (JsonObject r : QuestionBank.mine(call, "evaluationResults")) {
            if (QuestionBank.integer(r, "type", 0) == type) {
                version++;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject part : parts) {
            JsonObject o = part.deepCopy();
            o.remove("questionNumList");
            JsonArray questions = new JsonArray();
            for (JsonElement n : part.getAsJsonArray("questionNumList")) {
                JsonObject q = new JsonObject();
                q.add("questionNum", n);
                questions.add(q);
            }
            o.add("questionList", questions);
            boolean answered = false;
            for (JsonObject p : QuestionBank.mine(call, "partEvaluations")) {
                answered |= QuestionBank.integer(p, "version", 0) == version && QuestionBank.integer(p, "type", 0) == type
                        && QuestionBank.text(p, "evaluatingId").equals(QuestionBank.text(part, "evaluatingId"));
            }
            o.addProperty("isFinished", answered ? 2 : 1);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("isUpdate", false);
        o.add("list", list);
        return o;
    }

    /** The parts of the OPW (type 1) or PET (type 2) evaluation, in order. */
    private static List<JsonObject> testParts(Call call, int type) {
        JsonObject test = null;
        for (JsonObject t : call.store.list("evaluations")) {
            if (QuestionBank.integer(t, "type", 0) == type) {
                test = t;
            }
        }
        if (test == null) {
            throw ApiError.refused("This test does not exist");
        }
        return QuestionBank.objects(test.getAsJsonArray("parts"));
    }

    /** A test's groups as PraTestChild items (each with its test's parentId). */
    private static JsonArray groups(JsonObject test) {
        JsonArray out = new JsonArray();
        for (JsonObject g : QuestionBank.objects(test.getAsJsonArray("groups"))) {
            JsonObject o = g.deepCopy();
            o.add("parentId", test.get("parentId"));
            o.remove("skill");
            out.add(o);
        }
        return out;
    }

    /** The PraTestResult of a test's last sitting, from its groups' marked answers; kept. */
    private static JsonObject praResult(Call call, String parentId, int dataSource) {
        JsonObject test = call.store.find("praTests", "parentId", parentId);
        if (test == null) {
            test = call.store.find("specialTests", "parentId", parentId);
        }
        if (test == null) {
            throw ApiError.refused("No such test");
        }
        Map<String, String> skillOf = new LinkedHashMap<>();
        Map<String, String> titleOf = new LinkedHashMap<>();
        for (JsonObject g : QuestionBank.objects(test.getAsJsonArray("groups"))) {
            skillOf.put(QuestionBank.text(g, "evaluatingId"), QuestionBank.text(g, "skill"));
            titleOf.put(QuestionBank.text(g, "evaluatingId"), QuestionBank.text(g, "title"));
        }
        float[] score = new float[3];
        float[] total = new float[3];
        int right = 0;
        int wrong = 0;
        int empty = 0;
        JsonArray details = new JsonArray();
        String resultId = Store.newId();
        for (JsonObject g : QuestionBank.mine(call, "praTestAnswers")) {
            if (!parentId.equals(QuestionBank.text(g, "parentId")) || g.has("resultId")) {
                continue;
            }
            g.addProperty("resultId", resultId);
            String skill = skillOf.getOrDefault(QuestionBank.text(g, "evaluatingId"), "reading");
            int k = "listening".equals(skill) ? 0 : "writing".equals(skill) ? 2 : 1;
            for (JsonObject a : QuestionBank.objects(g.getAsJsonArray("answers"))) {
                boolean ok = a.get("right").getAsBoolean();
                total[k] += 1;
                score[k] += ok ? 1 : 0;
                if (ok) {
                    right++;
                } else if (QuestionBank.integer(a, "subResult", -1) == -1) {
                    empty++;
                } else {
                    wrong++;
                }
                JsonObject d = new JsonObject();
                d.addProperty("questionNum", QuestionBank.text(a, "questionNum"));
                d.addProperty("taskId", QuestionBank.integer(g, "evaluatingId", 0));
                d.addProperty("taskName", titleOf.getOrDefault(QuestionBank.text(g, "evaluatingId"), ""));
                d.addProperty("type", ok ? 1 : 0);
                d.addProperty("answerImageUrl", "");
                JsonObject given = new JsonObject();
                given.addProperty("questionNum", QuestionBank.text(a, "questionNum"));
                given.addProperty("choiceTopicAnswer", QuestionBank.text(a, "choiceTopicAnswer"));
                given.addProperty("result", ok ? 1 : 0);
                given.addProperty("score", ok ? 100 : 0);
                if (a.has("fillinTopicAnswer")) {
                    given.add("fillinTopicAnswer", a.get("fillinTopicAnswer"));
                }
                d.add("answer", given);
                details.add(d);
            }
        }
        call.store.save("praTestAnswers");
        JsonObject r = new JsonObject();
        r.addProperty("createDate", QuestionBank.now());
        r.addProperty("examinationLevel", QuestionBank.text(test, "levelCn"));
        r.addProperty("infoId", QuestionBank.integer(test, "infoId", 0));
        r.addProperty("parentId", QuestionBank.integer(test, "parentId", 0));
        r.addProperty("parentName", QuestionBank.text(test, "name").isEmpty() ? QuestionBank.text(test, "taskName") : QuestionBank.text(test, "name"));
        r.addProperty("listeningScore", score[0]);
        r.addProperty("listeningTotal", total[0]);
        r.addProperty("readingScore", score[1]);
        r.addProperty("readingTotal", total[1]);
        r.addProperty("writingScore", (int) score[2]);
        r.addProperty("writingTotal", (int) total[2]);
        r.addProperty("readingAndWritingScore", score[1] + score[2]);
        r.addProperty("readingAndWritingTotal", total[1] + total[2]);
        JsonObject mock = new JsonObject();
        mock.add("result", details);
        mock.addProperty("correct", right);
        mock.addProperty("mistakes", wrong);
        mock.addProperty("zero", empty);
        r.add("osEvaluatingMockTestOut", mock);
        r.addProperty("status", 1);
        r.addProperty("studentGuid", call.studentGuid());
        r.addProperty("userName", QuestionBank.text(call.student(), "nickName"));
        JsonObject kept = new JsonObject();
        kept.addProperty("parentId", parentId);
        kept.addProperty("dataSource", dataSource);
        kept.add("result", r);
        QuestionBank.record(call, "praTestResults", kept);
        return r;
    }

    // ------------------------------------------------------------------ exam-certification helpers

    /** The caller's last warm-up result of an evaluation (of one question when it is given). */
    private static JsonObject warmUp(Call call, String evaluatingId, String questionNum) {
        JsonObject found = null;
        for (JsonObject r : QuestionBank.mine(call, "warmUpResults")) {
            if (evaluatingId.equals(QuestionBank.text(r, "evaluatingId"))
                    && (questionNum == null || questionNum.equals(QuestionBank.text(r, "questionNum")))) {
                found = r;
            }
        }
        return found;
    }

    /** One QT31xx answer marked: its choices against the question's sub-questions. */
    private static JsonObject markThird(Call call, JsonObject a) {
        JsonObject m = a.deepCopy();
        JsonObject q = QuestionBank.question(call.store, QuestionBank.text(a, "questionNum"));
        if (q == null || !a.has("choiceList") || !q.has("apiChoiceQuestions")) {
            m.addProperty("getScore", a.has("getScore") ? a.get("getScore").getAsDouble() : 0);
            m.addProperty("totalScore", QuestionBank.integer(a, "totalScore", 0));
            return m;
        }
        Map<String, JsonObject> subs = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject s : QuestionBank.objects(q.getAsJsonArray("apiChoiceQuestions"))) {
            subs.put(QuestionBank.text(s, "questionId"), s);
            total += QuestionBank.integer(s, "questionScore", 0);
        }
        int got = 0;
        for (JsonElement e : m.getAsJsonArray("choiceList")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject s = subs.get(QuestionBank.text(c, "questionId"));
            boolean ok = s != null && QuestionBank.text(s, "correctAnswer").equals(QuestionBank.text(c, "choiceOption"));
            c.addProperty("isRight", ok ? 1 : 2);
            got += ok && s != null ? QuestionBank.integer(s, "questionScore", 0) : 0;
        }
        int accuracy = total == 0 ? 0 : got * 100 / total;
        m.addProperty("getScore", (double) got);
        m.addProperty("totalScore", total);
        m.addProperty("accuracy", accuracy);
        m.addProperty("star", accuracy >= 85 ? 3 : accuracy >= 60 ? 2 : accuracy > 0 ? 1 : 0);
        return m;
    }

    // ------------------------------------------------------------------ PET sign-up

    /**
     * A sign-up for a PET date: the date must exist and have a seat left; it takes one. The
     * sign-up waits for payment (status 1) under its orderId.
     */
    private static Object signUp(Call call) {
        String dateId = call.str("infoId", "");
        JsonObject date = null;
        for (JsonObject p : call.store.list("petExams")) {
            if ("date".equals(QuestionBank.text(p, "kind")) && dateId.equals(QuestionBank.text(p, "infoId"))) {
                date = p;
            }
        }
        if (date == null) {
            throw ApiError.refused("Please choose an exam date");
        }
        if (QuestionBank.integer(date, "seating", 0) <= 0) {
            throw ApiError.refused("This exam date is full");
        }
        for (String required : new String[]{"name", "surname", "phone", "identityCard"}) {
            if (call.str(required, "").isEmpty()) {
                throw ApiError.refused("Please fill in " + required);
            }
        }
        date.addProperty("seating", QuestionBank.integer(date, "seating", 0) - 1);
        call.store.save("petExams");
        JsonObject s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.data().entrySet()) {
            s.add(e.getKey(), e.getValue());
        }
        // the app sends the city's and the centre's ids; the records show their names and the sign-up's number
        for (JsonObject city : call.store.filter("petExams", p -> "city".equals(QuestionBank.text(p, "kind"))
                && QuestionBank.text(p, "infoId").equals(call.str("examinationCity", "")))) {
            s.add("examinationCityId", city.get("infoId"));
            s.add("examinationCity", city.get("examinationCity"));
            for (JsonObject centre : QuestionBank.objects(city.getAsJsonArray("list"))) {
                if (QuestionBank.text(centre, "infoId").equals(call.str("examinationCenter", ""))) {
                    s.add("examinationCenterId", centre.get("infoId"));
                    s.add("examinationCenter", centre.get("examinationCenter"));
                    s.add("examinationCenterNo", centre.get("examinationCenterNo"));
                }
            }
        }
        // and the school grade's id (grade), whose name the record shows
        for (JsonObject grade : call.store.filter("petExams", p -> "schoolGrade".equals(QuestionBank.text(p, "kind"))
                && QuestionBank.text(p, "infoId").equals(call.str("grade", "")))) {
            s.add("gradeId", grade.get("infoId"));
            s.add("grade", grade.get("grade"));
        }
        s.addProperty("userId", call.store.nextNumber("examSignups", "userId"));
        s.addProperty("candidateNumber", String.format(java.util.Locale.ROOT, "%04d", s.get("userId").getAsLong()));
        s.addProperty("orderId", "PET" + System.currentTimeMillis());
        s.addProperty("examinationDateId", dateId);
        s.add("examinationLevelEn", date.get("examinationLevel"));
        s.add("writtenTestDate", date.get("examinationTime"));
        s.addProperty("status", 1);
        s.addProperty("currentPrice", QuestionBank.text(date, "currentPrice"));
        QuestionBank.record(call, "examSignups", s);
        s.add("createDate", s.get("createTime"));
        call.store.save("examSignups");
        JsonObject o = new JsonObject();
        o.add("orderId", s.get("orderId"));
        return o;
    }
}
