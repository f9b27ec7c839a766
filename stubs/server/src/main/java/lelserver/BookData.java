/*
 * Backend stand-in (stubs/server), not the real backend: the catalogue, unlocks and study progress
 * that the book, lesson, pathway and game areas share.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Seed collections: "books" (the catalogue: bookId, seriesId, publishId, level, libraryType 1
 * general / 2 phonics / 3 picture books, apiUrl and themType that pick the app's book screen,
 * lessonCode, free, names, covers), "bookSeries", "bookPublishers", "bookLevels", "bookUnits"
 * (unitCode, bookId, sort, names, sections of lesson modules: code, names, free, modules by
 * moduleCode), "lessonModules" (moduleId, moduleCode, templateCode, moduleTypeId, names, icon,
 * version, totalStarsNum, dataCount, items in the shape the template's player reads, package =
 * a folder of seed/packages served zipped), "bookSerials" (snCode, bookIds, maxUses, validDays; flagShip, couponIds)
 * and "bookAdverts" (position 1 pop-up, 2 home list, 5 banner, 6 pathway books, 7 pad picture).
 *
 * <p>Run-time collections (the seed holds some older unlocks): "bookUnlocks" (studentGuid, bookId, snCode, unlockedAt, validUntil,
 * switched), "moduleProgress" (studentGuid, moduleId, moduleCode, items done, completedNum,
 * dataCount, starsNum, score, moduleStatus 2 done / 3 begun, first, updated), "studyRecords"
 * (GET_UPLOADLEARN: studentGuid, studyType, bookId, moduleCode, seconds, score, at) and
 * "readRecords" (ADDREADINFO), "latestBooks" (studentGuid, bookId, at).
 */
final class BookData {
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    static final long DAY = 24L * 3600 * 1000;

    private BookData() {
    }

    // ------------------------------------------------------------------ json helpers

    static String str(JsonObject o, String key) {
        return AccountApi.text(o, key);
    }

    static long num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? (long) o.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static JsonObject of(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static String time(long ms) {
        synchronized (TIME) {
            return TIME.format(new Date(ms));
        }
    }

    /** The text with three language variants: "name" in Chinese, "nameEn", "nameFt". */
    static String named(JsonObject o, Call call, String cn, String en, String ft) {
        String lang = call.header("language").toLowerCase(Locale.ROOT);
        String v = lang.startsWith("en") ? str(o, en) : lang.equals("ct") || lang.contains("tw") || lang.contains("hk") || lang.contains("ft") ? str(o, ft) : str(o, cn);
        return v.isEmpty() ? str(o, en) : v;
    }

    // ------------------------------------------------------------------ who asks

    /** The caller's profile guid, or null when the call carries no valid login. */
    static String reader(Call call) {
        try {
            return call.sessionOrNull() == null ? null : call.studentGuid();
        } catch (ApiError e) {
            if (e.code == ApiError.TOKEN_EXPIRED) {
                throw e;
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ catalogue

    static JsonObject book(Store store, long bookId) {
        return store.find("books", "bookId", String.valueOf(bookId));
    }

    static JsonObject bookOrRefuse(Store store, long bookId) {
        JsonObject b = book(store, bookId);
        if (b == null) {
            throw ApiError.refused("This book does not exist");
        }
        return b;
    }

    static JsonObject series(Store store, long seriesId) {
        return store.find("bookSeries", "seriesId", String.valueOf(seriesId));
    }

    static List<JsonObject> units(Store store, long bookId) {
        List<JsonObject> list = store.filter("bookUnits", u -> num(u, "bookId") == bookId);
        list.sort(Comparator.comparingLong(u -> num(u, "sort")));
        return list;
    }

    static JsonObject module(Store store, String code) {
        return store.find("lessonModules", "moduleCode", code);
    }

    static JsonObject moduleById(Store store, String id) {
        JsonObject m = store.find("lessonModules", "moduleId", id);
        return m != null ? m : module(store, id);
    }

    /**
     * The modules of a unit, all sections in order, then its "resources": modules that its
     * resources list and no lesson of it holds.
     */
    static List<JsonObject> unitModules(Store store, JsonObject unit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : arr(unit, "sections")) {
            out.addAll(sectionModules(store, s.getAsJsonObject()));
        }
        out.addAll(modules(store, unit, "resources"));
        return out;
    }

    static List<JsonObject> sectionModules(Store store, JsonObject section) {
        return modules(store, section, "modules");
    }

    /** The modules that the list of codes under that key names. */
    static List<JsonObject> modules(Store store, JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : arr(o, key)) {
            JsonObject m = module(store, code.getAsString());
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** The unit and section that hold the module, as {unit, section, book}, or null. */
    static JsonObject placeOf(Store store, String moduleCode) {
        for (JsonObject u : store.list("bookUnits")) {
            for (JsonElement s : arr(u, "sections")) {
                for (JsonElement code : arr(s.getAsJsonObject(), "modules")) {
                    if (code.getAsString().equals(moduleCode)) {
                        JsonObject o = new JsonObject();
                        o.add("unit", u);
                        o.add("section", s);
                        JsonObject b = book(store, num(u, "bookId"));
                        if (b != null) {
                            o.add("book", b);
                        }
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** The modules of a book, in reading order. */
    static List<JsonObject> bookModules(Store store, long bookId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : units(store, bookId)) {
            out.addAll(unitModules(store, u));
        }
        return out;
    }

    // ------------------------------------------------------------------ unlocks

    /** The profile's unlock of the book that is still valid, or null. */
    static JsonObject unlock(Store store, String studentGuid, long bookId) {
        if (studentGuid == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (JsonObject u : store.list("bookUnlocks")) {
            if (studentGuid.equals(str(u, "studentGuid")) && num(u, "bookId") == bookId && num(u, "validUntil") > now) {
                return u;
            }
        }
        return null;
    }

    /** Whether the profile may open every module of the book: a free book, or one it unlocked. */
    static boolean opened(Store store, String studentGuid, JsonObject book) {
        return num(book, "free") == 1 || unlock(store, studentGuid, num(book, "bookId")) != null;
    }

    /**
     * The book as the app's MyBook for this profile: catalogue fields, the name in the caller's
     * language, series name, unlock state (isMyUnLock, unlocked, validDate, validStatus 1 valid),
     * and progress (chapterCount modules, chapterHave modules done).
     */
    static JsonObject bookView(Call call, String studentGuid, JsonObject book) {
        Store store = call.store;
        JsonObject o = book.deepCopy();
        o.addProperty("bookName", named(book, call, "bookName", "bookNameEn", "bookNameFt"));
        long bookId = num(book, "bookId");
        JsonObject s = series(store, num(book, "seriesId"));
        if (s != null) {
            o.addProperty("seriesName", str(s, "seriesEnName"));
        }
        JsonObject lvl = store.find("bookLevels", "tagId", str(book, "level"));
        o.addProperty("level", lvl == null ? str(book, "level") : str(lvl, "name"));
        o.addProperty("levelId", num(book, "level"));
        JsonObject u = unlock(store, studentGuid, bookId);
        boolean free = num(book, "free") == 1;
        o.addProperty("isMyUnLock", u != null);
        o.addProperty("unlocked", u != null || free);
        o.addProperty("validStatus", u != null || free ? 1 : 0);
        o.addProperty("validDate", u != null ? time(num(u, "validUntil")) : "");
        o.addProperty("experience", free ? 1 : 0);
        o.addProperty("lockStatus", u != null || free ? "1" : "0");
        o.addProperty("validDateStatus", u != null ? "1" : "0");
        List<JsonObject> mods = bookModules(store, bookId);
        int done = 0;
        for (JsonObject m : mods) {
            if (done(store, studentGuid, m)) {
                done++;
            }
        }
        o.addProperty("chapterCount", mods.size());
        o.addProperty("chapterHave", done);
        o.add("childSkuList", new JsonArray());
        o.remove("free");
        o.remove("libraryType");
        o.remove("validDays");
        o.remove("publishId");
        o.addProperty("publishName", publisherName(store, num(book, "publishId")));
        return o;
    }

    static String publisherName(Store store, long id) {
        JsonObject p = store.find("bookPublishers", "corpId", String.valueOf(id));
        return p == null ? "" : str(p, "corpShowName");
    }

    // ------------------------------------------------------------------ progress

    static JsonObject progress(Store store, String studentGuid, JsonObject module) {
        if (studentGuid == null || module == null) {
            return null;
        }
        String id = str(module, "moduleId");
        for (JsonObject p : store.list("moduleProgress")) {
            if (studentGuid.equals(str(p, "studentGuid")) && id.equals(str(p, "moduleId"))) {
                return p;
            }
        }
        return null;
    }

    static boolean done(Store store, String studentGuid, JsonObject module) {
        JsonObject p = progress(store, studentGuid, module);
        return p != null && num(p, "moduleStatus") == 2;
    }

    /** The progress record of the module, made when missing. */
    static JsonObject progressOf(Store store, String studentGuid, JsonObject module) {
        JsonObject p = progress(store, studentGuid, module);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("studentGuid", studentGuid);
            p.add("moduleId", module.get("moduleId"));
            p.add("moduleCode", module.get("moduleCode"));
            p.add("templateCode", module.get("templateCode"));
            p.add("done", new JsonArray());
            p.addProperty("completedNum", 0);
            p.addProperty("dataCount", num(module, "dataCount"));
            p.addProperty("starsNum", 0);
            p.addProperty("score", 0);
            p.addProperty("moduleStatus", 3);
            p.addProperty("first", System.currentTimeMillis());
            store.insert("moduleProgress", p);
        }
        return p;
    }

    /**
     * Records that the profile went through one item of the module (an item key such as a word or
     * a video name), or how many items it has done (completed), or the whole module (complete): the
     * module is done once every item was gone through. Stars and scores, when given, only ever rise.
     */
    static JsonObject record(Store store, String studentGuid, JsonObject module, String itemKey, Integer completed,
                             Integer stars, Integer score, boolean complete) {
        JsonObject p = progressOf(store, studentGuid, module);
        apply(p, module, itemKey, completed, stars, score, complete);
        store.save("moduleProgress");
        return p;
    }

    /** Applies one result to a module's record (moduleProgress or a pathway result). */
    static void apply(JsonObject p, JsonObject module, String itemKey, Integer completed, Integer stars, Integer score, boolean complete) {
        long dataCount = Math.max(1, num(module, "dataCount"));
        JsonArray doneItems = arr(p, "done");
        if (itemKey != null && !itemKey.isEmpty()) {
            boolean seen = false;
            for (JsonElement e : doneItems) {
                seen |= e.getAsString().equals(itemKey);
            }
            if (!seen) {
                doneItems.add(itemKey);
            }
            p.add("done", doneItems);
            p.addProperty("completedNum", Math.max(num(p, "completedNum"), Math.min(dataCount, doneItems.size())));
        }
        if (completed != null) {
            p.addProperty("completedNum", Math.max(num(p, "completedNum"), Math.min(dataCount, completed)));
        }
        if (complete) {
            p.addProperty("completedNum", dataCount);
        }
        if (stars != null) {
            p.addProperty("starsNum", Math.max(num(p, "starsNum"), Math.min(stars, Math.max(1, num(module, "totalStarsNum")))));
        }
        if (score != null) {
            p.addProperty("score", Math.max(num(p, "score"), score));
        }
        if (num(p, "completedNum") >= dataCount) {
            if (num(p, "moduleStatus") != 2 && stars == null && num(p, "starsNum") == 0) {
                // Gone through without a result of its own: the stars of a finished module.
                p.addProperty("starsNum", Math.max(1, num(module, "totalStarsNum")));
            }
            p.addProperty("moduleStatus", 2);
        } else if (num(p, "moduleStatus") != 2) {
            p.addProperty("moduleStatus", 3);
        }
        p.addProperty("updated", System.currentTimeMillis());
    }
}
