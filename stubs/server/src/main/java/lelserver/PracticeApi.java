/*
 * Backend stand-in (stubs/server), not the real backend: practice questions, class homework and
 * the wrong-answer book.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Question sets by number, by series ("practiceSeries": workSeriesId, questionNums) and by
 * homework ("homework": workId, classGuid, className, corporationGuid, workName, type 1 questions
 * (questionNums) / 2 a task to answer with text, pictures, audio or video (questionMessage),
 * startTime, endTime). The student's submissions ("homeworkSubmissions": workId, classGuid, accuracyRate,
 * answers marked by the server, messages, submitCount) give the homework's status and report.
 * The stand-in has no teacher: a returned task's feedback is what a teacher stored in
 * "thReturnMessage" of the submission, none until then.
 */
public final class PracticeApi {
    private static final int PAGE = 10;

    private PracticeApi() {
    }

    public static void register(Api api) {
        api.register("GETALLBOOKWORKINFOS", call ->
                QuestionBank.questionOutList(QuestionBank.questions(call.store, call.array("questionNumbers"))));
        api.register("GETALLBOOKWORKINFOSGRUP", call -> {
            JsonArray numbers = new JsonArray();
            for (String n : call.str("questionNumber", "").split("[,;|]")) {
                if (!n.trim().isEmpty()) {
                    numbers.add(n.trim());
                }
            }
            return QuestionBank.questionOutList(QuestionBank.questions(call.store, numbers));
        });
        api.register("GETALLBOOKWORKINFO", call -> {
            JsonObject series = call.store.find("practiceSeries", "workSeriesId", call.str("workSeriesId", ""));
            return QuestionBank.questionOutList(series == null ? new JsonArray()
                    : QuestionBank.questions(call.store, series.getAsJsonArray("questionNums")));
        });
        api.register("GETALLHOMEWORKINFO", call -> {
            JsonObject work = work(call, call.str("workId", ""));
            return QuestionBank.questionOutList(QuestionBank.questions(call.store,
                    work.has("questionNums") ? work.getAsJsonArray("questionNums") : new JsonArray()));
        });
        api.register("GET_EXERCISEAC", call -> {
            JsonObject o = new JsonObject();
            o.add("homeWorkOutList", works(call, 1));
            return o;
        });
        api.register("GET_INTERACTIVEEXER", call -> {
            JsonObject o = new JsonObject();
            o.add("homeWorkSubjectiveOutputList", works(call, 2));
            return o;
        });
        api.register("SUBMIT_WORKDETAL", call -> {
            // The answers of a homework: each marked against its question; the accuracy is the
            // share marked right.
            JsonObject work = work(call, call.str("workId", ""));
            List<JsonObject> answers = QuestionBank.objects(call.array("workQuestionDetailInputList"));
            JsonArray marked = new JsonArray();
            int right = 0;
            for (JsonObject a : answers) {
                JsonObject m = a.deepCopy();
                boolean ok = QuestionBank.isRight(call.store, a);
                m.addProperty("resultStatus", ok ? 1 : 0);
                right += ok ? 1 : 0;
                marked.add(m);
            }
            JsonObject s = submission(call, work);
            s.addProperty("accuracyRate", answers.isEmpty() ? 0 : right * 100 / answers.size());
            s.add("answers", marked);
            s.addProperty("submitCount", QuestionBank.integer(s, "submitCount", 0) + 1);
            s.addProperty("submitTime", QuestionBank.now());
            call.store.save("homeworkSubmissions");
            WrongAnswers.keep(call, answers, "homework");
            return Api.ok();
        });
        api.register("SUBMIT_ERRORWORKDETAL", call -> {
            long bookId = call.number("bookId", 0);
            for (JsonObject a : QuestionBank.objects(call.array("questionBankSelectVoList"))) {
                String num = QuestionBank.text(a, "questionNum");
                // practised again from the wrong-answer book (no book): a kept question keeps its source
                JsonObject was = bookId > 0 ? null : QuestionBank.mine(call, "wrongAnswers").stream()
                        .filter(w -> num.equals(QuestionBank.text(w, "questionNum"))).findFirst().orElse(null);
                WrongAnswers.mark(call, num, QuestionBank.isRight(call.store, a), QuestionBank.text(a, "wrongAnswer"),
                        was == null ? bookId : was.get("bookId").getAsLong(),
                        was == null ? (bookId > 0 ? 2 : 1) : QuestionBank.integer(was, "sources", 1));
            }
            return Api.ok();
        });
        api.register("OBJECTREPORT", call -> {
            JsonObject work = work(call, call.str("workId", ""));
            JsonObject s = submission(call, work);
            JsonArray outs = new JsonArray();
            int i = 0;
            for (JsonObject a : QuestionBank.objects(s.has("answers") ? s.getAsJsonArray("answers") : new JsonArray())) {
                JsonObject q = new JsonObject();
                q.addProperty("SerialNumber", ++i);
                q.addProperty("questionTitle", QuestionBank.text(a, "questionTitle").isEmpty()
                        ? QuestionBank.text(QuestionBank.question(call.store, QuestionBank.text(a, "questionNum")), "questionTitle")
                        : QuestionBank.text(a, "questionTitle"));
                q.addProperty("resultStatus", QuestionBank.integer(a, "resultStatus", 0));
                q.addProperty("score", QuestionBank.integer(a, "resultStatus", 0) * 100);
                outs.add(q);
            }
            JsonObject per = new JsonObject();
            per.addProperty("accuracyrate", QuestionBank.integer(s, "accuracyRate", 0));
            per.add("questionOutList", outs);
            JsonObject o = new JsonObject();
            o.add("apiObjectivePerOut", per);
            return o;
        });
        api.register("GETALLHOMEWORKOBJ", call -> subjective(call));
        api.register("TEACHER_RETURN", call -> subjective(call));
        api.register("All_ANSWER", call -> {
            JsonObject work = work(call, call.str("workId", ""));
            JsonArray messages = new JsonArray();
            for (JsonObject m : QuestionBank.objects(call.array("messageList"))) {
                JsonObject o = new JsonObject();
                int type = QuestionBank.integer(m, "type", 1);
                o.addProperty("type", type);
                o.addProperty("sort", QuestionBank.integer(m, "sort", messages.size()));
                o.addProperty("content", QuestionBank.text(m, "content"));
                o.addProperty("realPath", QuestionBank.text(m, "content"));
                o.addProperty("duration", QuestionBank.integer(m, "duration", 0));
                o.addProperty("wide", QuestionBank.integer(m, "wide", 0));
                o.addProperty("high", QuestionBank.integer(m, "high", 0));
                o.addProperty("icon", QuestionBank.text(m, "icon"));
                o.addProperty("imgRealPath", QuestionBank.text(m, "icon"));
                o.addProperty("sourceId", 1);
                messages.add(o);
            }
            if (messages.size() == 0) {
                throw ApiError.refused("Please answer before you hand in");
            }
            JsonObject s = submission(call, work);
            s.add("stuSubMessage", messages);
            s.addProperty("submitCount", QuestionBank.integer(s, "submitCount", 0) + 1);
            s.addProperty("submitTime", QuestionBank.now());
            call.store.save("homeworkSubmissions");
            return subjective(call);
        });

        // ------------------------------------------------------------------ wrong-answer book
        api.register("GET_TOPIC_ALLBOOK", call -> {
            Map<String, JsonObject> books = new LinkedHashMap<>();
            for (JsonObject w : QuestionBank.mine(call, "wrongAnswers")) {
                books.computeIfAbsent(QuestionBank.text(w, "bookId"), id -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("bookId", w.get("bookId").getAsLong());
                    b.add("bookName", w.get("bookName"));
                    return b;
                });
            }
            JsonObject o = new JsonObject();
            o.add("list", Api.GSON.toJsonTree(new ArrayList<>(books.values())));
            return o;
        });
        api.register("GET_TOPIC_LIST", call -> {
            // type 1 the list, ten a page; type 2 all of them, to practise again.
            String bookId = call.str("bookId", "");
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> mine = QuestionBank.mine(call, "wrongAnswers");
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject w = mine.get(i);
                if (bookId.isEmpty() || bookId.equals(QuestionBank.text(w, "bookId"))) {
                    list.add(w);
                }
            }
            if (call.integer("type", 1) == 1) {
                list = Call.page(list, call.pageNum(), PAGE);
            }
            JsonArray out = new JsonArray();
            for (JsonObject w : list) {
                JsonObject q = QuestionBank.question(call.store, QuestionBank.text(w, "questionNum"));
                JsonObject answer = q == null ? new JsonObject() : q.deepCopy();
                answer.addProperty("wrongAnswer", QuestionBank.text(w, "wrongAnswer"));
                JsonObject info = new JsonObject();
                info.add("entityId", w.get("entityId"));
                info.add("questionNum", w.get("questionNum"));
                info.addProperty("imageUrl", q == null ? "" : QuestionBank.text(q, "imageUrl"));
                info.add("date", w.get("createTime"));
                info.add("sources", w.get("sources"));
                info.add("status", w.get("status"));
                JsonObject e = new JsonObject();
                e.add("answer", answer);
                e.add("info", info);
                out.add(e);
            }
            return out;
        });
        api.register("DELETE_TOPIC_ITEM", call -> {
            String id = call.str("entityId", "");
            String guid = call.studentGuid();
            int n = call.store.remove("wrongAnswers", w -> guid.equals(QuestionBank.text(w, "studentGuid"))
                    && id.equals(QuestionBank.text(w, "entityId")));
            if (n == 0) {
                throw ApiError.refused("This question is no longer in your wrong-answer book");
            }
            return Api.ok();
        });
    }

    // ------------------------------------------------------------------ homework

    private static JsonObject work(Call call, String workId) {
        JsonObject w = call.store.find("homework", "workId", workId);
        if (w == null) {
            throw ApiError.refused("No such homework");
        }
        return w;
    }

    /** The homework of a class (or of the student's classes) of one type, newest first, paged. */
    private static JsonArray works(Call call, int type) {
        String classGuid = call.str("classGuid", "");
        JsonObject student = call.student();
        List<String> classes = new ArrayList<>();
        if (student.has("classGuids") && student.get("classGuids").isJsonArray()) {
            for (JsonElement e : student.getAsJsonArray("classGuids")) {
                classes.add(e.getAsString());
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : call.store.list("homework")) {
            String c = QuestionBank.text(w, "classGuid");
            if (QuestionBank.integer(w, "type", 1) == type && (classGuid.isEmpty() ? classes.contains(c) : classGuid.equals(c))) {
                list.add(0, w);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject w : Call.page(list, call.pageNum(), PAGE)) {
            JsonObject s = findSubmission(call, QuestionBank.text(w, "workId"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"workId", "workName", "classGuid", "className", "corporationGuid", "endTime"}) {
                o.addProperty(k, QuestionBank.text(w, k));
            }
            o.addProperty("studentName", QuestionBank.text(student, "nickName"));
            o.addProperty("submitCount", s == null ? 0 : QuestionBank.integer(s, "submitCount", 0));
            boolean returned = s != null && s.has("thReturnMessage") && s.getAsJsonArray("thReturnMessage").size() > 0;
            o.addProperty("workStatus", s == null ? 0 : returned ? 2 : 1);
            out.add(o);
        }
        return out;
    }

    private static JsonObject findSubmission(Call call, String workId) {
        for (JsonObject s : QuestionBank.mine(call, "homeworkSubmissions")) {
            if (workId.equals(QuestionBank.text(s, "workId"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject submission(Call call, JsonObject work) {
        JsonObject s = findSubmission(call, QuestionBank.text(work, "workId"));
        if (s == null) {
            s = new JsonObject();
            s.add("workId", work.get("workId"));
            s.add("classGuid", work.get("classGuid"));
            s.addProperty("submitCount", 0);
            QuestionBank.record(call, "homeworkSubmissions", s);
        }
        return s;
    }

    /** {apiSubjectiveOut: SubjectQuestion}: the task, the student's answer and any feedback. */
    private static JsonObject subjective(Call call) {
        JsonObject work = work(call, call.str("workId", ""));
        JsonObject s = findSubmission(call, QuestionBank.text(work, "workId"));
        JsonObject q = new JsonObject();
        q.addProperty("evaluateStarLevel", s == null ? 0 : QuestionBank.integer(s, "evaluateStarLevel", 0));
        q.add("questionMessage", work.has("questionMessage") ? work.get("questionMessage").deepCopy() : new JsonArray());
        q.add("stuSubMessage", s != null && s.has("stuSubMessage") ? s.get("stuSubMessage").deepCopy() : new JsonArray());
        q.add("thReturnMessage", s != null && s.has("thReturnMessage") ? s.get("thReturnMessage").deepCopy() : new JsonArray());
        JsonObject o = new JsonObject();
        o.add("apiSubjectiveOut", q);
        o.add("workStatus", new JsonPrimitive(s == null ? 0 : 1));
        return o;
    }
}
