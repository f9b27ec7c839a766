/*
 * Backend stand-in (stubs/server), not the real backend: the word games of the games centre, their
 * scores and rankings.
 */
package lelserver;

import static lelserver.BookData.arr;
import static lelserver.BookData.num;
import static lelserver.BookData.of;
import static lelserver.BookData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A game round is drawn from the words (T004 modules) and sentences (T045 modules) of the books
 * of the caller's level (levelId 10N is level N): type 2 balloons (spell the word of the picture
 * and meaning), 3 flip cards (three rounds of three words, each a word-picture pair), 4 frogger
 * (put a sentence's words in order), 5 butterflies (catch the word you hear), 6 monkey tree (find the
 * word you hear among three). One reply carries the
 * shapes of all callers: templateOut, gameOnCategory and the flip lists. Finished games are kept in
 * "gameScores" (studentGuid, studentName, gameType, corporationGuid, useTime in seconds, at); a
 * ranking orders each profile's best time.
 */
final class GameApi {
    /** The words of a flip round: 3 words are the app's board of 6 cards. */
    private static final int FLIP_WORDS = 3;

    private GameApi() {
    }

    static void register(Api api) {
        api.register("GET_PLAYGAMEINFO", GameApi::play);
        api.register("QUERYBYLEVEL", GameApi::play);
        api.register("UPLOAD_GAMEINFO", GameApi::upload);
        api.register("GETRANK", call -> rank(call, call.str("gameType", ""), call.str("corporationGuid", "")));
        api.register("GET_GAMERESULT", GameApi::results);
    }

    private static long level(Call call) {
        long levelId = call.number("levelId", -1);
        if (levelId < 0) {
            String guid = BookData.reader(call);
            JsonObject s = guid == null ? null : call.store.find("students", "studentGuid", guid);
            levelId = s == null ? 1 : num(s, "levelId");
        }
        return levelId > 100 ? levelId - 100 : Math.max(1, levelId);
    }

    /** The items of the modules of a template in the books of the level (all books when none). */
    private static List<JsonObject> pool(Call call, String template, long level) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> any = new ArrayList<>();
        for (JsonObject m : call.store.filter("lessonModules", m -> str(m, "templateCode").equals(template))) {
            JsonObject place = BookData.placeOf(call.store, str(m, "moduleCode"));
            boolean match = place != null && place.has("book") && num(place.getAsJsonObject("book"), "level") == level;
            for (JsonElement e : arr(m, "items")) {
                (match ? out : any).add(e.getAsJsonObject());
            }
        }
        if (out.isEmpty()) {
            out = any;
        }
        Collections.shuffle(out);
        return out;
    }

    private static Object play(Call call) {
        int type = call.integer("type", 3);
        int size = Math.max(1, call.integer("dataSize", 5));
        long level = level(call);
        List<JsonObject> words = pool(call, "T004", level);
        List<JsonObject> sentences = pool(call, "T045", level);
        if (words.isEmpty()) {
            throw ApiError.refused("There are no words to play with yet");
        }
        List<JsonObject> round = words.subList(0, Math.min(size, words.size()));
        JsonObject o = new JsonObject();
        JsonArray balloons = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject w : round) {
            JsonObject b = new JsonObject();
            b.addProperty("text", str(w, "cnName") + " " + str(w, "enName").replaceAll("[A-Za-z]", "_"));
            b.add("answer", w.get("enName"));
            b.add("audio", w.get("audioUrl"));
            b.addProperty("isTrue", false);
            balloons.add(b);
            if (type == 5 || type == 2) {
                JsonObject item = w.deepCopy();
                item.addProperty("text", str(b, "text"));
                item.add("answer", w.get("enName"));
                list.add(item);
            }
        }
        if (type == 6) {
            // The monkey tree: the word heard is found among three words (the word and two others).
            for (JsonObject w : round) {
                List<JsonObject> others = new ArrayList<>(words);
                others.remove(w);
                Collections.shuffle(others);
                List<String> candidates = new ArrayList<>(List.of(str(w, "enName")));
                for (JsonObject other : others) {
                    if (candidates.size() < 3 && !candidates.contains(str(other, "enName"))) {
                        candidates.add(str(other, "enName"));
                    }
                }
                Collections.shuffle(candidates);
                JsonArray parts = new JsonArray();
                for (String c : candidates) {
                    parts.add(of("word", new com.google.gson.JsonPrimitive(c)));
                }
                JsonObject item = new JsonObject();
                item.add("word", w.get("enName"));
                item.add("audioUrl", w.get("audioUrl"));
                item.add("apiLessonMonkeyClimbTreesChildOuts", parts);
                list.add(item);
            }
        }
        if (type == 4) {
            for (JsonObject s : sentences.subList(0, Math.min(size, sentences.size()))) {
                JsonArray parts = new JsonArray();
                for (String word : str(s, "word").replaceAll("[.,!?]", "").trim().split("\\s+")) {
                    parts.add(of("word", new com.google.gson.JsonPrimitive(word)));
                }
                JsonObject item = new JsonObject();
                item.add("text", s.get("word"));
                item.add("audioUrl", s.get("audioUrl"));
                item.add("apiLessonFrogCrossRiverChildOutList", parts);
                list.add(item);
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("templateCode", type == 4 ? "T020" : type == 5 ? "T017" : type == 6 ? "T024" : type == 2 ? "T018" : "T019");
        t.addProperty("moduleCode", "GAME-" + type);
        t.addProperty("queryTempTitle", "");
        t.addProperty("guideVideoUrl", "");
        t.add("list", list);
        o.add("templateOut", t);
        o.add("gameOnCategory", balloons);
        // A flip round lists each word once: the app makes its picture card and its word card, and
        // lays out a board of 6, 8 or 12 cards only, so a round has FLIP_WORDS words (6 cards).
        for (String key : new String[]{"firstList", "secondList", "thirdList"}) {
            Collections.shuffle(words);
            JsonArray cards = new JsonArray();
            int n = 0;
            for (JsonObject w : words.subList(0, Math.min(FLIP_WORDS, words.size()))) {
                n++;
                JsonObject c = new JsonObject();
                c.addProperty("id", key + "-" + n);
                c.addProperty("wordId", key + "-" + n);
                c.add("wordEngName", w.get("enName"));
                c.add("wordChnName", w.get("cnName"));
                c.add("workImageUrl", w.get("imgUrl"));
                c.add("workAudioUrl", w.get("audioUrl"));
                cards.add(c);
            }
            o.add(key, cards);
        }
        return o;
    }

    private static JsonObject record(JsonObject r, int rank) {
        JsonObject o = new JsonObject();
        o.add("studentGuid", r.get("studentGuid"));
        o.add("studentName", r.get("studentName"));
        o.add("score", r.get("score"));
        o.add("useTime", r.get("useTime"));
        if (rank > 0) {
            o.addProperty("rankScoreOrUseTime", rank);
        }
        return o;
    }

    /** Each profile's best (shortest) game of the type, in ranking order. */
    private static List<JsonObject> bests(Call call, String gameType, String corporation) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject r : call.store.filter("gameScores", r -> str(r, "gameType").equals(gameType)
                && (corporation.isEmpty() || corporation.equals(str(r, "corporationGuid"))))) {
            JsonObject b = best.get(str(r, "studentGuid"));
            if (b == null || num(r, "useTime") < num(b, "useTime")) {
                best.put(str(r, "studentGuid"), r);
            }
        }
        List<JsonObject> list = new ArrayList<>(best.values());
        list.sort(Comparator.comparingLong(r -> num(r, "useTime")));
        return list;
    }

    private static Object upload(Call call) {
        JsonObject s = call.student();
        JsonObject r = new JsonObject();
        r.add("studentGuid", s.get("studentGuid"));
        r.add("studentName", s.get("nickName"));
        r.addProperty("gameType", call.str("gameType", ""));
        r.addProperty("corporationGuid", call.str("corporationGuid", ""));
        r.addProperty("comeFrom", call.integer("comeFrom", 1));
        r.addProperty("useTime", Math.max(0, call.integer("useTime", 0)));
        r.addProperty("score", call.integer("score", 0));
        r.addProperty("at", System.currentTimeMillis());
        call.store.insert("gameScores", r);
        List<JsonObject> bests = bests(call, str(r, "gameType"), "");
        JsonObject o = new JsonObject();
        o.add("thisRecord", record(r, 0));
        for (int i = 0; i < bests.size(); i++) {
            if (str(bests.get(i), "studentGuid").equals(str(r, "studentGuid"))) {
                o.add("bestRecord", record(bests.get(i), i + 1));
            }
        }
        return o;
    }

    private static Object rank(Call call, String gameType, String corporation) {
        String guid = call.studentGuid();
        List<JsonObject> bests = bests(call, gameType, corporation);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        int mine = 0;
        long myTime = 0;
        for (int i = 0; i < bests.size(); i++) {
            JsonObject b = bests.get(i);
            if (str(b, "studentGuid").equals(guid)) {
                mine = i + 1;
                myTime = num(b, "useTime");
            }
            if (i < 20) {
                JsonObject e = new JsonObject();
                e.add("studentName", b.get("studentName"));
                e.add("useTime", b.get("useTime"));
                list.add(e);
            }
        }
        o.addProperty("myCurrentRanking", mine);
        o.addProperty("rankScoreOrUseTime", myTime);
        o.add("gameRank", list);
        return o;
    }

    private static Object results(Call call) {
        String guid = call.studentGuid();
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject r : call.store.filter("gameScores", r -> guid.equals(str(r, "studentGuid")))) {
            JsonObject g = byType.computeIfAbsent(str(r, "gameType"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("gameType", num(r, "gameType"));
                n.addProperty("count", 0);
                n.addProperty("useTime", num(r, "useTime"));
                return n;
            });
            g.addProperty("count", num(g, "count") + 1);
            g.addProperty("useTime", Math.min(num(g, "useTime"), num(r, "useTime")));
        }
        JsonArray out = new JsonArray();
        byType.values().forEach(out::add);
        return of("myGradeCenter", out);
    }
}
