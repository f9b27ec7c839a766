/*
 * Backend stand-in (stubs/server), not the real backend: the AI dialogue tutor (levels, topics,
 * sessions, turns, suggestions, reports). The dialogue model and its speech are not rebuilt: a
 * plain stand-in (AiTutor) writes each turn from the session's topic and the student's sentence.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * AI levels ("aiLevels": levelId, enName, levelSource 1 dialogue / 2 reading, minLevel, maxLevel of
 * the student levels it suits) and topics ("aiThemes": themeId, levelId, areaType 1 mainland list /
 * 2 Hong Kong, Macao and Taiwan list, kind "theme" or "free" (the free talk of the level), the
 * AiThemeInfo texts, keyWords, numberOfRounds, free 1 when open without the SVIP membership, the
 * book and unit it belongs to, and a small "glossary" of its words). A session is the app's uuid:
 * its turns ("aiTurns": studentGuid, uuid, themeId, dataId, chatType 1 student / 2 tutor, content,
 * json of the speech score, suggestions) and its report ("aiReports"), worked out from the
 * student's turns when the app asks for it.
 */
public final class AiDialogueApi {
    /** Rounds of free talk a student without the SVIP membership has, over all sessions. */
    static final int FREE_ROUNDS = 10;

    private AiDialogueApi() {
    }

    public static void register(Api api) {
        api.register("AIGETLEVEL", call -> levels(call, call.integer("levelSource", 1)));
        api.register("AIGETLEVELBOOK", call -> {
            String levelId = call.str("levelId", "");
            boolean svip = QuestionBank.member(call, true);
            JsonObject o = new JsonObject();
            Map<String, JsonObject> books = new LinkedHashMap<>();
            JsonArray themes = new JsonArray();
            for (JsonObject t : themes(call, levelId, 1)) {
                if (!text(t, "bookId").isEmpty()) {
                    JsonObject b = books.computeIfAbsent(text(t, "bookId"), id -> book(t));
                    b.getAsJsonArray("unitList").add(themeItem(call, t, svip));
                } else {
                    themes.add(themeItem(call, t, svip));
                }
            }
            o.add("bookList", Api.GSON.toJsonTree(new ArrayList<>(books.values())));
            o.addProperty("isSvip", svip);
            o.add("studyInfo", studyInfo(call));
            JsonObject free = freeTheme(call, levelId, 1);
            if (free != null) {
                o.add("aiThemeModuleOut", moduleOut(call, free, svip));
            }
            o.add("themeList", themes);
            return o;
        });
        api.register("AIGETHKLEVELBOOK", call -> {
            String levelId = call.str("levelId", "");
            boolean svip = QuestionBank.member(call, true);
            JsonObject o = new JsonObject();
            o.addProperty("nowDate", QuestionBank.now());
            JsonObject account = call.account();
            o.addProperty("validDate", account.has("memberExpire") && svip
                    ? QuestionBank.time(account.get("memberExpire").getAsLong()) : "");
            JsonObject free = freeTheme(call, levelId, 2);
            if (free != null) {
                o.add("aiThemeModuleOut", moduleOut(call, free, svip));
            }
            o.add("studyInfo", studyInfo(call));
            JsonArray list = new JsonArray();
            for (JsonObject t : themes(call, levelId, 2)) {
                list.add(themeItem(call, t, svip));
            }
            o.add("themeList", list);
            return o;
        });
        api.register("AIGETTHEMEINFO", call -> themeInfo(call, false));
        api.register("AIGETHKTHEMEINFO", call -> themeInfo(call, true));
        api.register("GETFREETOLK", call -> {
            JsonObject theme = theme(call, call.str("themeId"));
            boolean svip = QuestionBank.member(call, true);
            JsonObject o = new JsonObject();
            o.add("themeId", theme.get("themeId"));
            o.addProperty("numberOfRounds", QuestionBank.integer(theme, "numberOfRounds", FREE_ROUNDS));
            o.addProperty("studentRound", studentRounds(call, text(theme, "themeId")));
            o.addProperty("bookStatus", svip ? 1 : 0);
            o.addProperty("isSvip", svip);
            return o;
        });
        api.register("GETAIDH", AiDialogueApi::tutorTurn);
        api.register("GETAIDHZD", call -> {
            JsonObject tutorLine = turn(call, call.str("dataId"));
            JsonObject theme = theme(call, tutorLine == null ? call.str("themeId") : text(tutorLine, "themeId"));
            String said = tutorLine == null ? lastTutorLine(call) : text(tutorLine, "content");
            String suggestion = AiTutor.suggest(theme, said);
            JsonObject o = new JsonObject();
            o.addProperty("suggestedEnglish", suggestion);
            o.addProperty("suggestedChinese", AiTutor.gloss(theme, suggestion, false));
            o.addProperty("suggestedChineseFt", AiTutor.gloss(theme, suggestion, true));
            o.addProperty("translate", AiTutor.gloss(theme, said, false));
            o.addProperty("translateFt", AiTutor.gloss(theme, said, true));
            if (tutorLine != null) {
                tutorLine.addProperty("suggestedEnglish", suggestion);
                call.store.save("aiTurns");
            }
            return o;
        });
        api.register("GETAIDHZDYP", call -> {
            JsonObject o = new JsonObject();
            String text = call.str("text", "");
            o.addProperty("audioContent", AiTutor.speechHex(text));
            o.addProperty("duration", AiTutor.speechSeconds(text));
            return o;
        });
        api.register("GETAIDHRUNSE", call -> {
            JsonObject line = turn(call, call.str("dataId"));
            if (line == null) {
                throw ApiError.refused("This sentence was not found");
            }
            String polished = AiTutor.polish(text(line, "content"));
            boolean good = polished.equals(AiTutor.tidy(text(line, "content")));
            line.addProperty("polished", polished);
            line.addProperty("grammarCorrect", good);
            call.store.save("aiTurns");
            JsonObject o = new JsonObject();
            o.addProperty("status", good ? 1 : 2);
            o.addProperty("msg", good ? "" : "Try saying: " + polished);
            o.add("dataId", line.get("dataId"));
            return o;
        });
        api.register("UPLOADAIRECORD", call -> {
            // A tutor line that this session's GETAIDH wrote gets its audio and suggestion; any
            // other line (the student's, or the free talk's opening line) is added.
            String uuid = call.str("uuid", "");
            int chatType = call.integer("chatType", 1) == 1 ? 1 : 2;
            JsonObject t = null;
            if (chatType == 2) {
                for (JsonObject old : sessionTurns(call, uuid)) {
                    if (QuestionBank.integer(old, "chatType", 1) == 2 && call.str("content", "").equals(text(old, "content"))) {
                        t = old;
                    }
                }
            }
            boolean added = t == null;
            if (added) {
                t = new JsonObject();
                t.addProperty("uuid", uuid);
                t.addProperty("themeId", call.str("themeId", ""));
                t.addProperty("dataId", Store.newId());
                t.addProperty("chatType", chatType);
            }
            for (String k : new String[]{"content", "contentAudioUrl", "json", "suggestedAudioUrl", "suggestedChinese",
                    "suggestedEnglish", "translate"}) {
                if (added || !call.str(k, "").isEmpty()) {
                    t.addProperty(k, call.str(k, ""));
                }
            }
            t.addProperty("uploaded", true);
            if (added) {
                QuestionBank.record(call, "aiTurns", t);
            } else {
                call.store.save("aiTurns");
            }
            JsonObject o = new JsonObject();
            o.add("dataId", t.get("dataId"));
            return o;
        });
        api.register("ADDAIREPORT", AiDialogueApi::addReport);
        api.register("ADDAIREPORTHK", AiDialogueApi::addReport);
        api.register("GETAIREPORT", call -> {
            JsonObject r = report(call, call.str("uuid", ""));
            if (r == null) {
                throw ApiError.refused("This dialogue has no report yet");
            }
            return reportInfo(call, r);
        });
        api.register("GETHISTORYAICHART", call -> {
            String uuid = call.str("uuid", "");
            JsonArray out = new JsonArray();
            for (JsonObject t : sessionTurns(call, uuid)) {
                JsonObject theme = call.store.find("aiThemes", "themeId", text(t, "themeId"));
                JsonObject r = new JsonObject();
                r.addProperty("role", QuestionBank.integer(t, "chatType", 2));
                for (String k : new String[]{"content", "contentAudioUrl", "json", "suggestedAudioUrl", "suggestedChinese",
                        "suggestedEnglish", "translate", "uuid", "polished"}) {
                    r.addProperty(k, text(t, k));
                }
                JsonObject score = AiTutor.score(text(t, "json"));
                r.addProperty("overall", score == null ? "" : text(score, "overall"));
                r.addProperty("fluency", score == null ? "" : text(score, "fluency"));
                r.addProperty("corrected", text(t, "polished"));
                r.addProperty("grammarCorrect", !t.has("grammarCorrect") || t.get("grammarCorrect").getAsBoolean());
                r.addProperty("analysisResult", QuestionBank.integer(t, "chatType", 2) == 1
                        ? AiTutor.analyse(text(t, "content"), score) : "");
                r.addProperty("theme", theme == null ? "" : text(theme, "themeEn"));
                out.add(r);
            }
            return out;
        });
        api.register("ADDREPORTPRO", call -> {
            JsonObject p = new JsonObject();
            p.addProperty("dataId", call.str("dataId", ""));
            p.addProperty("audioUrl", call.str("audioUrl", ""));
            p.addProperty("score", call.str("score", ""));
            QuestionBank.record(call, "aiWordPractices", p);
            return Api.ok();
        });
    }

    // ------------------------------------------------------------------ levels and topics

    /** The levels of dialogue (1) or reading (2), the one that suits the student recommended. */
    static JsonArray levels(Call call, int source) {
        int level = QuestionBank.studentLevel(call);
        JsonArray out = new JsonArray();
        List<JsonObject> list = call.store.filter("aiLevels", l -> QuestionBank.integer(l, "levelSource", 1) == source);
        boolean recommended = false;
        for (JsonObject l : list) {
            JsonObject o = new JsonObject();
            o.addProperty("levelId", QuestionBank.integer(l, "levelId", 0));
            o.add("enName", l.get("enName"));
            boolean suits = !recommended && QuestionBank.integer(l, "minLevel", 1) <= level && level <= QuestionBank.integer(l, "maxLevel", 9);
            recommended |= suits;
            o.addProperty("recommend", suits);
            o.addProperty("lastSelect", false);
            out.add(o);
        }
        if (!recommended && out.size() > 0) {
            out.get(0).getAsJsonObject().addProperty("recommend", true);
        }
        return out;
    }

    private static List<JsonObject> themes(Call call, String levelId, int area) {
        return call.store.filter("aiThemes", t -> levelId.equals(text(t, "levelId")) && "theme".equals(text(t, "kind"))
                && QuestionBank.integer(t, "areaType", 1) == area);
    }

    private static JsonObject freeTheme(Call call, String levelId, int area) {
        for (JsonObject t : call.store.list("aiThemes")) {
            if ("free".equals(text(t, "kind")) && QuestionBank.integer(t, "areaType", 1) == area
                    && (levelId.equals(text(t, "levelId")) || text(t, "levelId").isEmpty())) {
                return t;
            }
        }
        return null;
    }

    static JsonObject theme(Call call, String themeId) {
        JsonObject t = call.store.find("aiThemes", "themeId", themeId);
        if (t == null) {
            throw ApiError.refused("No such topic");
        }
        return t;
    }

    private static JsonObject book(JsonObject t) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"bookId", "bookNameCn", "bookNameEn", "bookNameFt", "tag"}) {
            b.addProperty(k, text(t, k));
        }
        b.addProperty("level", text(t, "levelId"));
        b.add("unitList", new JsonArray());
        return b;
    }

    /** A topic as a tile (AiThemeList): open when it is free to all or the student is SVIP. */
    private static JsonObject themeItem(Call call, JsonObject t, boolean svip) {
        JsonObject o = new JsonObject();
        o.add("themeId", t.get("themeId"));
        o.addProperty("unitId", text(t, "unitId"));
        o.addProperty("free", svip || QuestionBank.integer(t, "free", 0) == 1 ? 1 : 0);
        o.addProperty("isNew", QuestionBank.integer(t, "isNew", 0));
        o.addProperty("numberOfRounds", QuestionBank.integer(t, "numberOfRounds", 5));
        for (String k : new String[]{"theme", "themeEn", "themeFt", "unitName"}) {
            o.addProperty(k, text(t, k));
        }
        return o;
    }

    private static JsonObject moduleOut(Call call, JsonObject t, boolean svip) {
        JsonObject o = new JsonObject();
        o.addProperty("numberOfRounds", QuestionBank.integer(t, "numberOfRounds", FREE_ROUNDS));
        o.addProperty("studentRound", studentRounds(call, text(t, "themeId")));
        o.add("themeId", t.get("themeId"));
        for (String k : new String[]{"theme", "themeEn", "themeFt"}) {
            o.addProperty(k, text(t, k));
        }
        o.addProperty("free", svip ? 1 : 0);
        return o;
    }

    private static JsonObject themeInfo(Call call, boolean hk) {
        JsonObject t = theme(call, call.str("themeId"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"circumstances", "circumstancesEn", "circumstancesFt", "contingencyQuestion", "keySentence",
                "keyWords", "starAcquisitionRule", "starAcquisitionRuleEn", "starAcquisitionRuleFt", "theme", "themeEn", "themeFt",
                "unitId", "bookId"}) {
            o.addProperty(k, text(t, k));
        }
        if (text(t, "bookId").isEmpty()) {
            o.addProperty("bookId", "-1");
        }
        o.add("themeId", t.get("themeId"));
        o.addProperty("levelId", text(t, "levelId"));
        o.addProperty("numberOfRounds", QuestionBank.integer(t, "numberOfRounds", 5));
        o.addProperty("studioRounds", studentRounds(call, text(t, "themeId")));
        o.addProperty("star", 3);
        o.addProperty("isSVip", QuestionBank.member(call, true));
        o.addProperty("isHkInfo", hk);
        // The topic's lesson modules (words, practice, sentences) that its start screen opens.
        o.add("themeList", t.has("themeList") ? t.get("themeList").deepCopy() : new JsonArray());
        JsonObject best = null;
        for (JsonObject r : QuestionBank.mine(call, "aiReports")) {
            if (text(t, "themeId").equals(text(r, "themeId"))
                    && (best == null || QuestionBank.integer(r, "star", 0) >= QuestionBank.integer(best, "star", 0))) {
                best = r;
            }
        }
        if (best != null) {
            JsonObject rep = new JsonObject();
            rep.addProperty("star", text(best, "star"));
            rep.add("uuid", best.get("uuid"));
            o.add("lepAiReport", rep);
        }
        return o;
    }

    /** Rounds the student has talked in the topic: tutor replies to a sentence (the free-talk quota). */
    private static int studentRounds(Call call, String themeId) {
        int n = 0;
        for (JsonObject t : QuestionBank.mine(call, "aiTurns")) {
            if (themeId.equals(text(t, "themeId")) && t.has("answered") && t.get("answered").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ turns

    private static Object tutorTurn(Call call) {
        JsonObject theme = theme(call, call.str("themeId"));
        String uuid = call.str("uuid", "");
        List<String[]> history = new ArrayList<>();
        for (JsonObject h : QuestionBank.objects(call.array("aiGrammars"))) {
            history.add(new String[]{text(h, "role"), text(h, "text")});
        }
        String said = "";
        int studentTurns = 0;
        for (String[] h : history) {
            if ("user".equals(h[0])) {
                said = h[1];
                studentTurns++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("role", "assistant");
        o.addProperty("type", 0);
        if (AiTutor.unsafe(said)) {
            o.addProperty("sensitive", true);
            o.addProperty("msg", "");
            return o;
        }
        int rounds = QuestionBank.integer(theme, "numberOfRounds", 5);
        if ("free".equals(text(theme, "kind")) && !QuestionBank.member(call, true)
                && studentRounds(call, text(theme, "themeId")) >= rounds && studentTurns > 0) {
            throw ApiError.refused("The free rounds are used up: the SVIP membership talks without limit");
        }
        String msg = AiTutor.reply(theme, said, studentTurns, rounds, "free".equals(text(theme, "kind")));
        JsonObject t = new JsonObject();
        t.addProperty("uuid", uuid);
        t.add("themeId", theme.get("themeId"));
        t.addProperty("dataId", Store.newId());
        t.addProperty("chatType", 2);
        t.addProperty("content", msg);
        t.addProperty("level", call.str("level", ""));
        t.addProperty("answered", !said.isEmpty());
        QuestionBank.record(call, "aiTurns", t);
        o.addProperty("sensitive", false);
        o.addProperty("msg", msg);
        o.add("dataId", t.get("dataId"));
        o.addProperty("audioContent", AiTutor.speechHex(msg));
        o.addProperty("translate", AiTutor.gloss(theme, msg, false));
        o.addProperty("translateFt", AiTutor.gloss(theme, msg, true));
        return o;
    }

    private static JsonObject turn(Call call, String dataId) {
        if (dataId == null) {
            return null;
        }
        JsonObject t = call.store.find("aiTurns", "dataId", dataId);
        return t != null && call.studentGuid().equals(text(t, "studentGuid")) ? t : null;
    }

    private static String lastTutorLine(Call call) {
        String line = "";
        for (JsonObject t : sessionTurns(call, call.str("uuid", ""))) {
            if (QuestionBank.integer(t, "chatType", 2) == 2) {
                line = text(t, "content");
            }
        }
        return line;
    }

    private static List<JsonObject> sessionTurns(Call call, String uuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : QuestionBank.mine(call, "aiTurns")) {
            if (uuid.equals(text(t, "uuid"))) {
                out.add(t);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ reports

    /**
     * The session's report, worked out from the student's uploaded turns: pronunciation, fluency
     * and the overall voice score from their speech scores, vocabulary from the different words
     * used, grammar from the share of sentences that needed no correction.
     */
    private static Object addReport(Call call) {
        String uuid = call.str("uuid", "");
        JsonObject theme = theme(call, call.str("themeId"));
        List<JsonObject> turns = sessionTurns(call, uuid);
        List<JsonObject> said = new ArrayList<>();
        for (JsonObject t : turns) {
            if (QuestionBank.integer(t, "chatType", 2) == 1 && t.has("uploaded")) {
                said.add(t);
            }
        }
        if (said.isEmpty()) {
            throw ApiError.refused("Say something first: the report is made from your sentences");
        }
        double pron = 0;
        double flu = 0;
        double overall = 0;
        int correct = 0;
        Set<String> words = new HashSet<>();
        Map<String, JsonObject> weak = new LinkedHashMap<>();
        for (JsonObject t : said) {
            JsonObject s = AiTutor.score(text(t, "json"));
            pron += number(s, "pronunciation", number(s, "overall", 60));
            flu += number(s, "fluency", number(s, "overall", 60));
            overall += number(s, "overall", 60);
            if (AiTutor.polish(text(t, "content")).equals(AiTutor.tidy(text(t, "content")))) {
                correct++;
            }
            for (String w : text(t, "content").toLowerCase(Locale.ROOT).split("[^a-z']+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
            if (s != null && s.has("words") && s.get("words").isJsonArray()) {
                for (JsonObject w : QuestionBank.objects(s.getAsJsonArray("words"))) {
                    double ws = w.has("scores") && w.get("scores").isJsonObject() ? number(w.getAsJsonObject("scores"), "overall", 100) : 100;
                    String word = text(w, "word");
                    if (ws < 60 && !word.isEmpty() && !weak.containsKey(word)) {
                        JsonObject p = new JsonObject();
                        p.addProperty("word", word);
                        p.add("id", t.get("dataId"));
                        p.add("dataInfoId", t.get("dataId"));
                        p.addProperty("score", String.valueOf((int) ws));
                        p.addProperty("audioUrl", "");
                        p.addProperty("audioUrlWeb", text(t, "contentAudioUrl"));
                        weak.put(word, p);
                    }
                }
            }
        }
        int n = said.size();
        int pronounce = (int) Math.round(pron / n);
        int fluency = (int) Math.round(flu / n);
        int voice = (int) Math.round(overall / n);
        int vocabulary = Math.min(100, 40 + words.size() * 3);
        int grammar = correct * 100 / n;
        int average = (pronounce + fluency + voice + vocabulary + grammar) / 5;
        long first = Long.MAX_VALUE;
        long last = 0;
        for (JsonObject t : turns) {
            long at = t.get("createMillis").getAsLong();
            first = Math.min(first, at);
            last = Math.max(last, at);
        }
        call.store.remove("aiReports", r -> uuid.equals(text(r, "uuid")) && call.studentGuid().equals(text(r, "studentGuid")));
        JsonObject r = new JsonObject();
        r.addProperty("uuid", uuid);
        r.add("themeId", theme.get("themeId"));
        r.addProperty("theme", text(theme, "themeEn"));
        r.addProperty("level", call.str("level", text(theme, "levelId")));
        r.addProperty("areaType", call.integer("areaType", 1));
        r.addProperty("pronounceScore", pronounce);
        r.addProperty("fluencyScore", fluency);
        r.addProperty("voiceScore", voice);
        r.addProperty("vocabularyScore", vocabulary);
        r.addProperty("grammarScore", grammar);
        r.addProperty("averageScore", average);
        r.addProperty("star", average >= 85 ? 3 : average >= 70 ? 2 : 1);
        r.addProperty("seconds", Math.max(0, (last - first) / 1000));
        r.add("weakWords", Api.GSON.toJsonTree(new ArrayList<>(weak.values())));
        QuestionBank.record(call, "aiReports", r);
        return reportInfo(call, r);
    }

    private static JsonObject report(Call call, String uuid) {
        for (JsonObject r : QuestionBank.mine(call, "aiReports")) {
            if (uuid.equals(text(r, "uuid"))) {
                return r;
            }
        }
        return null;
    }

    /** An AiReportInfo: the report, how it ranks among all reports, and the student's totals. */
    private static JsonObject reportInfo(Call call, JsonObject r) {
        int average = QuestionBank.integer(r, "averageScore", 0);
        List<JsonObject> all = call.store.list("aiReports");
        int below = 0;
        for (JsonObject other : all) {
            if (QuestionBank.integer(other, "averageScore", 0) < average) {
                below++;
            }
        }
        JsonObject child = new JsonObject();
        for (String k : new String[]{"averageScore", "fluencyScore", "grammarScore", "pronounceScore", "vocabularyScore",
                "voiceScore", "star"}) {
            child.addProperty(k, QuestionBank.integer(r, k, 0));
        }
        child.addProperty("ranking", all.size() <= 1 ? "100" : String.valueOf(below * 100 / (all.size() - 1)));
        child.add("createTime", r.get("createTime"));
        child.addProperty("durationDialogue", QuestionBank.duration(r.get("seconds").getAsLong()));
        for (String k : new String[]{"studentGuid", "themeId", "theme", "uuid"}) {
            child.addProperty(k, text(r, k));
        }
        // the app shows "Level <level>": the number of the level whose id the dialogue was handed
        JsonObject level = call.store.find("aiLevels", "levelId", text(r, "level"));
        child.addProperty("level", level == null ? text(r, "level") : text(level, "enName").replaceAll("\\D+", ""));
        JsonObject o = new JsonObject();
        o.add("lepAiReport", child);
        o.add("aiAnalyse", AiTutor.analyse(r));
        JsonObject study = studyInfo(call);
        o.addProperty("daysSinceMeeting", study.get("daysSinceMeeting").getAsInt());
        o.addProperty("dialogueDays", study.get("dialogueDays").getAsInt());
        o.add("durationDialogueCount", study.get("durationDialogueCount"));
        o.addProperty("isHk", QuestionBank.integer(r, "areaType", 1) != 1);
        return o;
    }

    /** Days since the first dialogue, days with a dialogue, and the total time of the reports. */
    private static JsonObject studyInfo(Call call) {
        Set<String> days = new HashSet<>();
        long first = Long.MAX_VALUE;
        for (JsonObject t : QuestionBank.mine(call, "aiTurns")) {
            days.add(text(t, "createTime").split(" ")[0]);
            first = Math.min(first, t.get("createMillis").getAsLong());
        }
        long seconds = 0;
        for (JsonObject r : QuestionBank.mine(call, "aiReports")) {
            seconds += r.get("seconds").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("daysSinceMeeting", first == Long.MAX_VALUE ? 0 : (System.currentTimeMillis() - first) / 86400000L + 1);
        o.addProperty("dialogueDays", days.size());
        o.addProperty("durationDialogueCount", QuestionBank.duration(seconds));
        return o;
    }

    private static double number(JsonObject o, String key, double fallback) {
        if (o == null || !o.has(key)) {
            return fallback;
        }
        try {
            return Double.parseDouble(o.get(key).getAsString());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String text(JsonObject o, String key) {
        return QuestionBank.text(o, key);
    }

    /** The "result" of a speech score that the app sends as JSON text, or null. */
    static JsonObject parseScore(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject() && e.getAsJsonObject().has("result") && e.getAsJsonObject().get("result").isJsonObject()) {
                return e.getAsJsonObject().getAsJsonObject("result");
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return null;
    }
}
