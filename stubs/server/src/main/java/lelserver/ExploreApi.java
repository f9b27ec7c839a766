/*
 * Backend stand-in (stubs/server), not the real backend: the explore pages (practice by skill,
 * readers, member readers) and the home page's skill tiles.
 */
package lelserver;

import static lelserver.BookData.arr;
import static lelserver.BookData.num;
import static lelserver.BookData.of;
import static lelserver.BookData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "exploreTags" names each skill tile (tagId 64 readers, 65 vocabulary, 66 songs, 67 listening,
 * 68 dubbing, 69 videos, 70 games, 75 materials, 76 speaking, 2560 word cards, 2561 grammar) and
 * the lesson templates whose items it gathers. Its levels are the book levels, its topics the
 * units of the books of a level that hold such modules ("topicId"), and its data the items of
 * those modules, each with the book it belongs to; an item is free when the caller may open its
 * book. Readers are the picture books (library type 3); a tab's readers (its tagId) the books
 * that hold the skill's modules.
 */
final class ExploreApi {
    private ExploreApi() {
    }

    static void register(Api api) {
        api.register("QUERYCLUBPLUS", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : tags(call)) {
                if (num(t, "club") == 1) {
                    out.add(tagOut(call, t, t.get("tagId").getAsInt(), false));
                }
            }
            return of("clubPlusList", out);
        });
        api.register("QUERYTAGS", ExploreApi::queryTags);
        api.register("QUERYTAGDATA", call -> {
            List<JsonObject> all = items(call, call.integer("tagId", 0), call.number("tagLevelId", -1), call.number("tagTopicId", -1));
            JsonObject data = new JsonObject();
            data.add("dataList", BookData.array(Call.page(all, call.pageNum(), call.pageCount(10))));
            data.addProperty("total", all.size());
            data.addProperty("pageNum", call.pageNum());
            return of("data", data);
        });
        api.register("GETTAGMATERIAL", call -> {
            String id = call.str("tagMaterialId", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tags(call)) {
                for (JsonObject item : items(call, t.get("tagId").getAsInt(), -1, -1)) {
                    if (id.equals(str(item, "tagMaterialId"))) {
                        out.add(item);
                    }
                }
            }
            return BookData.array(out);
        });
        api.register("QUERYREADERLEVELS", call -> of("readerLevels", levels(call, tabBooks(call, -1, -1))));
        api.register("QUERYSVIP_READERLEVELS", call -> of("readerLevels", levels(call, svipBooks(call, -1, -1))));
        api.register("QUERYREADERSERIES", call -> of("seriesList", series(call, tabBooks(call, call.number("tagLevelId", -1), -1))));
        api.register("QUERY_SVIP_SERIE", call -> of("seriesList", series(call, svipBooks(call, call.number("levelId", -1), -1))));
        api.register("QUERYREADERLIST", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : tabBooks(call, call.number("tagLevelId", -1), call.number("seriesId", -1))) {
                out.add(reader(call, b));
            }
            return of("data", BookData.array(Call.page(out, call.pageNum(), call.pageCount(10))));
        });
        api.register("QUERYSVIPBOOK", call -> {
            long level = call.number("tagLevelId", -1);
            JsonArray out = new JsonArray();
            for (JsonObject b : svipBooks(call, level, call.number("seriesId", -1))) {
                out.add(reader(call, b));
            }
            JsonObject o = new JsonObject();
            o.add("bookList", out);
            o.addProperty("levelId", level);
            return o;
        });
    }

    static List<JsonObject> tags(Call call) {
        List<JsonObject> list = call.store.list("exploreTags");
        list.sort(Comparator.comparingLong(t -> num(t, "sort")));
        return list;
    }

    /** A tag as the app's LepMainLearnTag / LepMainLearnClubPlusPojo. */
    static JsonObject tagOut(Call call, JsonObject o, long tagId, boolean selected) {
        JsonObject t = new JsonObject();
        t.addProperty("tagId", tagId);
        t.addProperty("name", BookData.named(o, call, "name", "enName", "ftName"));
        t.add("enName", o.get("enName"));
        t.add("ftName", o.get("ftName"));
        t.add("icon", o.get("icon"));
        t.addProperty("newTag", 0);
        t.addProperty("recommended", selected ? 1 : 0);
        t.addProperty("lastSelected", selected ? 1 : 0);
        return t;
    }

    private static JsonObject tag(Call call, int tagId) {
        JsonObject t = call.store.find("exploreTags", "tagId", String.valueOf(tagId));
        if (t == null) {
            throw ApiError.refused("This skill does not exist");
        }
        return t;
    }

    /** The caller's level (its profile's, within the given book levels), for the preselected level. */
    private static long myLevel(Call call, List<JsonObject> levels) {
        String guid = BookData.reader(call);
        JsonObject s = guid == null ? null : call.store.find("students", "studentGuid", guid);
        long level = s == null ? 1 : Math.max(1, num(s, "level"));
        long best = levels.isEmpty() ? 1 : num(levels.get(0), "tagId");
        for (JsonObject l : levels) {
            if (num(l, "tagId") <= level) {
                best = Math.max(best, num(l, "tagId"));
            }
        }
        return best;
    }

    /** QUERYTAGS: tagType 3 the levels of a skill (those that hold its items), 2 the topics of one level. */
    private static Object queryTags(Call call) {
        int tagId = call.integer("tagId", 0);
        JsonObject tag = tag(call, tagId);
        int type = call.integer("tagType", 3);
        JsonArray out = new JsonArray();
        if (type == 3) {
            List<JsonObject> levels = call.store.filter("bookLevels", l -> !items(call, tagId, num(l, "tagId"), -1).isEmpty());
            if (levels.isEmpty()) {
                levels = call.store.list("bookLevels");
            }
            long mine = myLevel(call, levels);
            for (JsonObject l : levels) {
                JsonObject o = new JsonObject();
                o.add("name", l.get("name"));
                o.add("enName", l.get("name"));
                o.add("ftName", l.get("name"));
                o.add("icon", l.get("icon"));
                out.add(tagOut(call, o, num(l, "tagId"), num(l, "tagId") == mine));
            }
        } else {
            long level = call.number("tagLevelId", -1);
            for (JsonObject u : call.store.list("bookUnits")) {
                JsonObject b = BookData.book(call.store, num(u, "bookId"));
                if (b == null || level >= 0 && num(b, "level") != level) {
                    continue;
                }
                if (!modulesOf(call, tag, u).isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.add("name", u.get("cnName"));
                    o.add("enName", u.get("enName"));
                    o.add("ftName", u.get("ftName"));
                    o.add("icon", u.get("icon"));
                    out.add(tagOut(call, o, num(u, "topicId"), out.isEmpty()));
                }
            }
        }
        return of("list", out);
    }

    private static List<JsonObject> modulesOf(Call call, JsonObject tag, JsonObject unit) {
        List<String> templates = new ArrayList<>();
        arr(tag, "templates").forEach(e -> templates.add(e.getAsString()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : BookData.unitModules(call.store, unit)) {
            if (templates.contains(str(m, "templateCode"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The items of a skill (LepMainLearnRecommendPojo), by level and topic when given. */
    static List<JsonObject> items(Call call, int tagId, long level, long topicId) {
        JsonObject tag = tag(call, tagId);
        String guid = BookData.reader(call);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : call.store.list("bookUnits")) {
            JsonObject b = BookData.book(call.store, num(u, "bookId"));
            if (b == null || level >= 0 && num(b, "level") != level || topicId >= 0 && num(u, "topicId") != topicId) {
                continue;
            }
            boolean free = BookData.opened(call.store, guid, b);
            JsonObject bookInfo = null;
            for (JsonObject m : modulesOf(call, tag, u)) {
                if (bookInfo == null) {
                    bookInfo = BookData.bookView(call, guid, b);
                }
                JsonArray list = arr(m, "items");
                boolean whole = str(m, "templateCode").equals("T050") || str(m, "templateCode").equals("T051");
                for (int i = 0; i < (whole ? 1 : list.size()); i++) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("dataId", out.size() + 1);
                    o.addProperty("tagId", tagId);
                    o.addProperty("tagName", BookData.named(tag, call, "name", "enName", "ftName"));
                    o.add("bookId", b.get("bookId"));
                    o.add("bookInfo", bookInfo);
                    o.add("lessonCode", b.get("lessonCode"));
                    o.add("moduleCode", m.get("moduleCode"));
                    o.add("unitId", u.get("unitId"));
                    o.addProperty("tagMaterialId", str(m, "moduleCode") + "-" + (i + 1));
                    o.addProperty("tagTopicIds", str(u, "topicId"));
                    o.addProperty("topicName", str(u, "enName"));
                    o.addProperty("free", free ? 1 : 0);
                    o.addProperty("newTag", 0);
                    String en = whole ? str(m, "enName") : first(item, "enName", "word", "title");
                    String cn = whole ? str(m, "cnName") : first(item, "cnName", "wordChnName");
                    o.addProperty("title", en);
                    o.addProperty("resourceName", en);
                    o.add("icon", item.has("imgUrl") ? item.get("imgUrl") : m.get("icon"));
                    o.addProperty("earEnName", en);
                    o.addProperty("earCnName", cn);
                    o.addProperty("videoEngName", en);
                    o.addProperty("videoChnName", cn);
                    o.addProperty("contextEn", en);
                    o.addProperty("contextCn", cn);
                    o.addProperty("contextFt", cn);
                    o.addProperty("audioUrl", str(item, "audioUrl"));
                    o.addProperty("videoUrl", str(item, "videoUrl"));
                    // the skill screens read SRT subtitles (SRTReader): each lesson lyric has its .srt beside it
                    o.addProperty("lyricUrl", str(item, "lyricUrl").replaceFirst("\\.lrc$", ".srt"));
                    o.addProperty("wordEngName", first(item, "wordEngName", "enName"));
                    o.addProperty("wordChnName", first(item, "wordChnName", "cnName"));
                    o.addProperty("wordImageUrl", first(item, "wordImageUrl", "imgUrl"));
                    o.addProperty("wordAudioUrl", first(item, "wordAudioUrl", "audioUrl"));
                    o.addProperty("wordVideoUrl", str(item, "videoUrl"));
                    o.addProperty("total", whole ? 1 : list.size());
                    // the app's item class takes these lists and the local path as non-null values
                    o.add("rotationList", new JsonArray());
                    o.add("rotations", new JsonArray());
                    JsonArray topicNames = new JsonArray();
                    topicNames.add(str(u, "enName"));
                    o.add("topicNames", topicNames);
                    o.addProperty("recordLoaclPath", "");
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!str(o, k).isEmpty()) {
                return str(o, k);
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ readers

    private static List<JsonObject> readerBooks(Call call, long level, long seriesId) {
        return call.store.filter("books", b -> num(b, "libraryType") == 3 && (level < 0 || num(b, "level") == level)
                && (seriesId < 0 || num(b, "seriesId") == seriesId));
    }

    /** The books of the caller's tab (its tagId), or the picture books when it names none. */
    private static List<JsonObject> tabBooks(Call call, long level, long seriesId) {
        int tagId = call.integer("tagId", 0);
        return tagId == 0 ? readerBooks(call, level, seriesId) : tagBooks(call, tag(call, tagId), level, seriesId);
    }

    /** The books of a skill's tab: those with a unit that holds one of its modules. */
    private static List<JsonObject> tagBooks(Call call, JsonObject tag, long level, long seriesId) {
        List<JsonObject> units = call.store.list("bookUnits");
        return call.store.filter("books", b -> (level < 0 || num(b, "level") == level) && (seriesId < 0 || num(b, "seriesId") == seriesId)
                && units.stream().anyMatch(u -> num(u, "bookId") == num(b, "bookId") && !modulesOf(call, tag, u).isEmpty()));
    }

    /** Member readers: sVipType 11 and 14 are the picture books, the others the course books. */
    private static List<JsonObject> svipBooks(Call call, long level, long seriesId) {
        int type = call.integer("sVipType", 11);
        boolean readers = type == 11 || type == 14;
        return call.store.filter("books", b -> (num(b, "libraryType") == 3) == readers && (level < 0 || num(b, "level") == level)
                && (seriesId < 0 || num(b, "seriesId") == seriesId));
    }

    private static JsonArray levels(Call call, List<JsonObject> books) {
        JsonArray out = new JsonArray();
        long mine = myLevel(call, call.store.list("bookLevels"));
        for (JsonObject l : call.store.list("bookLevels")) {
            if (books.stream().anyMatch(b -> num(b, "level") == num(l, "tagId"))) {
                JsonObject o = new JsonObject();
                o.add("name", l.get("name"));
                o.add("enName", l.get("name"));
                o.add("ftName", l.get("name"));
                o.add("icon", l.get("icon"));
                out.add(tagOut(call, o, num(l, "tagId"), num(l, "tagId") == mine));
            }
        }
        return out;
    }

    private static JsonArray series(Call call, List<JsonObject> books) {
        JsonArray out = new JsonArray();
        for (JsonObject s : call.store.list("bookSeries")) {
            if (books.stream().anyMatch(b -> num(b, "seriesId") == num(s, "seriesId"))) {
                JsonObject o = new JsonObject();
                o.add("name", s.get("seriesName"));
                o.add("enName", s.get("seriesEnName"));
                o.add("ftName", s.get("seriesFtName"));
                o.add("icon", null);
                out.add(tagOut(call, o, num(s, "seriesId"), false));
            }
        }
        return out;
    }

    /** A book as a reader of the explore and member pages (LepReaderPojo). */
    private static JsonObject reader(Call call, JsonObject b) {
        String guid = BookData.reader(call);
        JsonObject latest = null;
        for (JsonObject r : call.store.list("latestBooks")) {
            if (guid != null && guid.equals(str(r, "studentGuid")) && (latest == null || num(r, "at") > num(latest, "at"))) {
                latest = r;
            }
        }
        JsonObject o = new JsonObject();
        o.add("resourceName", b.get("bookNameEn"));
        o.add("resourceEnName", b.get("bookNameEn"));
        o.add("resourceFtName", b.get("bookNameFt"));
        o.addProperty("free", BookData.opened(call.store, guid, b) ? 1 : 0);
        o.addProperty("lastReading", latest != null && num(latest, "bookId") == num(b, "bookId") ? 1 : 0);
        o.addProperty("recommended", num(b, "level") == myLevel(call, call.store.list("bookLevels")) ? 1 : 0);
        o.addProperty("sVipStatus", 0);
        o.addProperty("vipStatus", 0);
        o.add("seriesId", b.get("seriesId"));
        o.add("tagLevelId", b.get("level"));
        o.add("bookId", b.get("bookId"));
        o.addProperty("newTag", 0);
        o.add("apiUrl", b.get("apiUrl"));
        o.add("lessonCode", b.get("lessonCode"));
        o.add("weekImgUrl", b.get("bookCoverUrl"));
        o.add("bookInfo", BookData.bookView(call, guid, b));
        return o;
    }
}
