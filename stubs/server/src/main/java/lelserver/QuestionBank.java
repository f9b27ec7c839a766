/*
 * Backend stand-in (stubs/server), not the real backend: the question bank and the helpers that
 * the practice, test, grammar, word-card and AI areas share.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Questions (collection "questions", seed/questions.json) have the shape of the app's Question
 * entity, keyed by "questionNum", with a few fields of the stand-in's own that the app ignores:
 * "level" and "dimension" (the placement test's groups), "labelCode" (the grammar point a
 * question practises). A question's correct answer is read where its template keeps it
 * (apiChoiceQuestions[0].correctAnswer, completionVo.correctAnswer, correctAnswer,
 * voiceQuestion.answer), so that what the app sends can be marked by the server.
 */
public final class QuestionBank {
    private QuestionBank() {
    }

    /** The stored question of this number, or null. */
    static JsonObject question(Store store, String questionNum) {
        return store.find("questions", "questionNum", questionNum);
    }

    /** The questions of these numbers, in the order asked, as the app reads them. */
    static JsonArray questions(Store store, JsonArray numbers) {
        JsonArray out = new JsonArray();
        for (JsonElement n : numbers) {
            JsonObject q = question(store, n.isJsonPrimitive() ? n.getAsString() : str(n));
            if (q != null) {
                out.add(q.deepCopy());
            }
        }
        return out;
    }

    /** {"QuestionOutList": [...]}: the reply that the question pagers parse. */
    static JsonObject questionOutList(JsonArray questions) {
        JsonObject o = new JsonObject();
        o.add("QuestionOutList", questions);
        return o;
    }

    /** The question's correct answer as the app's answer fields hold it, or "" when it has none. */
    static String correctAnswer(JsonObject q) {
        if (q == null) {
            return "";
        }
        JsonArray choices = q.has("apiChoiceQuestions") && q.get("apiChoiceQuestions").isJsonArray()
                ? q.getAsJsonArray("apiChoiceQuestions") : new JsonArray();
        if (choices.size() == 1) {
            return text(choices.get(0).getAsJsonObject(), "correctAnswer");
        }
        if (q.has("completionVo") && q.get("completionVo").isJsonObject()) {
            return text(q.getAsJsonObject("completionVo"), "correctAnswer");
        }
        if (!text(q, "correctAnswer").isEmpty()) {
            return text(q, "correctAnswer");
        }
        return "";
    }

    /**
     * Whether one answer that the app sends is right: compared with the stored question's answer
     * when the answer carries the user's choice or text and the question has a single answer;
     * otherwise the result the app's question screen worked out (answerStatus, subResult,
     * isRight / right).
     */
    static boolean isRight(Store store, JsonObject answer) {
        JsonObject q = question(store, text(answer, "questionNum"));
        String correct = correctAnswer(q);
        for (String key : new String[]{"choiceTopicAnswer", "userAnswer", "myAnswer"}) {
            String given = text(answer, key);
            if (!correct.isEmpty() && !given.isEmpty() && !"null".equals(given)) {
                return normalise(given).equals(normalise(correct));
            }
        }
        if (!correct.isEmpty() && answer.has("fillinTopicAnswer") && answer.get("fillinTopicAnswer").isJsonArray()
                && answer.getAsJsonArray("fillinTopicAnswer").size() > 0) {
            // Blanks: each filled text against the answer of its blank (answers are comma-separated).
            String[] answers = correct.split(",");
            List<JsonObject> blanks = objects(answer.getAsJsonArray("fillinTopicAnswer"));
            if (blanks.size() != answers.length) {
                return false;
            }
            for (int i = 0; i < blanks.size(); i++) {
                int at = integer(blanks.get(i), "questionIndex", i);
                String want = answers[Math.max(0, Math.min(answers.length - 1, at))];
                if (!normalise(text(blanks.get(i), "text")).equals(normalise(want))) {
                    return false;
                }
            }
            return true;
        }
        for (String key : new String[]{"answerStatus", "subResult", "answer", "result"}) {
            if (answer.has(key) && answer.get(key).isJsonPrimitive()) {
                try {
                    return answer.get(key).getAsInt() == 1;
                } catch (RuntimeException ignored) {
                    // not a number
                }
            }
        }
        for (String key : new String[]{"isRight", "right"}) {
            if (answer.has(key) && answer.get(key).isJsonPrimitive()) {
                String v = answer.get(key).getAsString();
                return "true".equals(v) || "1".equals(v);
            }
        }
        return false;
    }

    private static String normalise(String s) {
        return s.trim().replaceAll("\\s+", " ").replaceAll("[.!?]$", "").toLowerCase(Locale.ROOT);
    }

    /** Percent of right answers, 0 when there are none. */
    static int accuracy(Store store, List<JsonObject> answers) {
        if (answers.isEmpty()) {
            return 0;
        }
        int right = 0;
        for (JsonObject a : answers) {
            if (isRight(store, a)) {
                right++;
            }
        }
        return right * 100 / answers.size();
    }

    /** The objects of a JSON array parameter (items that are not objects are skipped). */
    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Stars out of three for an accuracy: 90 three, 70 two, 50 one. */
    static int stars3(int accuracy) {
        return accuracy >= 90 ? 3 : accuracy >= 70 ? 2 : accuracy >= 50 ? 1 : 0;
    }

    // ------------------------------------------------------------------ small helpers

    static String text(JsonObject o, String key) {
        return AccountApi.text(o, key);
    }

    static int integer(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? (int) Double.parseDouble(o.get(key).getAsString()) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonElement e) {
        return e.isJsonObject() ? text(e.getAsJsonObject(), "questionNum") : e.toString();
    }

    /** Now as the app shows times: "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** Today as "yyyy-MM-dd". */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** Seconds as "H:mm:ss" (the durations that the AI screens split on ':'). */
    static String duration(long seconds) {
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The caller's records of a collection. */
    static List<JsonObject> mine(Call call, String collection) {
        String guid = call.studentGuid();
        return call.store.filter(collection, o -> guid.equals(text(o, "studentGuid")));
    }

    /** A new record of the caller in a collection, with its time. */
    static JsonObject record(Call call, String collection, JsonObject o) {
        o.addProperty("studentGuid", call.studentGuid());
        o.addProperty("createTime", now());
        o.addProperty("createMillis", System.currentTimeMillis());
        return call.store.insert(collection, o);
    }

    /** Whether the caller's account holds a membership (memType 3 is the SVIP one). */
    static boolean member(Call call, boolean svip) {
        JsonObject a = call.account();
        boolean member = integer(a, "isMember", 0) == 1;
        return svip ? member && integer(a, "memType", 0) == 3 : member;
    }

    /** The caller's level (1-9) from the placement test or the profile, 1 when unknown. */
    static int studentLevel(Call call) {
        return Math.max(1, integer(call.student(), "level", 1));
    }
}
