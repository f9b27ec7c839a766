/*
 * Backend stand-in (stubs/server), not the real backend: lesson content (units, modules and the
 * data or zip packages that the lesson players read).
 */
package lelserver;

import static lelserver.BookData.arr;
import static lelserver.BookData.num;
import static lelserver.BookData.of;
import static lelserver.BookData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A book's units come as lessons (GET_QUERYLESSONS: units with their sections), a section's
 * modules as GET_QUERYUNITDATA, and a module's data as the QueryTemplateOut of GET_QUERYDATA (by
 * moduleCode) or GET_QUERY_DATA (by moduleId): its template code, which picks the player, and its
 * items. A module with a "package" hands its zip (seed/packages/<name>/ packed into
 * files/packages/<name>.zip at start) as the first item's zipUrl. Each module's state for the
 * caller comes from "moduleProgress": 1 done, 2 the one to do now, 3 not reached yet.
 */
final class LessonApi {
    private LessonApi() {
    }

    static void register(Api api) {
        packZips(api.store);
        api.register("GET_QUERYDATA", call -> of("templateOut", templateOut(call, moduleFor(call))));
        api.register("GET_QUERY_DATA", call -> of("templateOut", templateOut(call, moduleFor(call))));
        api.register("GET_QUERYLESSONS", LessonApi::lessons);
        api.register("GET_QUERYUNITDATA", call -> of("unitChildsOut", sectionModules(call)));
        api.register("GETMODULESCILD", LessonApi::moduleChild);
        api.register("GET_RESOURCEBASE", LessonApi::resourceBase);
        api.register("GET_BOOKPHMCHILDMoudle", call -> of("moduleList", unitModuleList(call, true)));
        api.register("GET_RESOURCE_CHILD", call -> of("moduleList", unitModuleList(call, false)));
        api.register("QUERYBOOKSTRUCTURE", LessonApi::bookStructure);
        api.register("QUERYDATAINFO", call -> {
            JsonObject m = moduleFor(call);
            JsonObject t = templateOut(call, m);
            JsonObject o = new JsonObject();
            // the exercises of the module (Spark vocabulary's Do the exercises): only a module whose seed names their homework
            if (m.has("workId")) {
                JsonObject child = new JsonObject();
                for (String k : new String[]{"moduleCode", "templateCode", "enName", "cnName", "ftName", "icon", "workId"}) {
                    child.add(k, m.get(k));
                }
                child.add("code", m.get("moduleCode"));
                o.add("osChildModule", child);
            }
            o.add("templateOut", t);
            return o;
        });
        api.register("GET_QUERYEXER", call -> templateOut(call, moduleFor(call)).get("list"));
        api.register("GET_TEMPLATE_BOOKCARD", call -> wordSeries(call, call.store.filter("lessonModules",
                m -> isWords(m) && inBook(call.store, m, call.number("wordSeriesId", -1)))));
        api.register("GET_TEMPLATE_ON_CATEGORY", call -> wordSeries(call, byLevel(call)));
        api.register("GET_WORDS_ON_CATEGORY", call -> of("wordOutList", words(byLevel(call))));
        api.register("GET_WORDS_ON_TEMPLATE", call -> {
            JsonObject m = BookData.moduleById(call.store, call.str("tempelateId", call.str("templateId", "")));
            if (m == null) {
                throw ApiError.refused("These words do not exist");
            }
            return of("wordOutList", words(List.of(m)));
        });
        api.register("GET_GC_LIST", call -> {
            List<JsonObject> items = new ArrayList<>(call.store.list("garbageItems"));
            java.util.Collections.shuffle(items);
            return of("gcLimit10", BookData.array(items.subList(0, Math.min(10, items.size()))));
        });
        api.register("GET_GLY_QUESTION", call -> {
            // The practice area keeps the question bank.
            JsonObject q = QuestionBank.question(call.store, call.str("questionNum", ""));
            if (q == null) {
                throw ApiError.refused("This question does not exist");
            }
            return of("QuestionOut", q.deepCopy());
        });
    }

    // ------------------------------------------------------------------ packages

    /** Packs each folder of data/packages into data/files/packages/<name>.zip when it is newer. */
    static void packZips(Store store) {
        Path src = store.dir().resolve("packages");
        Path out = store.dir().resolve("files").resolve("packages");
        if (!Files.isDirectory(src)) {
            return;
        }
        try (Stream<Path> dirs = Files.list(src)) {
            Files.createDirectories(out);
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                Path zip = out.resolve(dir.getFileName() + ".zip");
                if (Files.exists(zip) && Files.getLastModifiedTime(zip).compareTo(newest(dir)) >= 0) {
                    continue;
                }
                try (OutputStream os = Files.newOutputStream(zip); ZipOutputStream zos = new ZipOutputStream(os);
                     Stream<Path> files = Files.walk(dir)) {
                    for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                        if (Files.isRegularFile(f)) {
                            zos.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace('\\', '/')));
                            Files.copy(f, zos);
                            zos.closeEntry();
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static java.nio.file.attribute.FileTime newest(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            java.nio.file.attribute.FileTime t = Files.getLastModifiedTime(dir);
            for (Path f : (Iterable<Path>) files::iterator) {
                java.nio.file.attribute.FileTime m = Files.getLastModifiedTime(f);
                if (m.compareTo(t) > 0) {
                    t = m;
                }
            }
            return t;
        }
    }

    // ------------------------------------------------------------------ modules

    /** The module a call names by moduleCode, else by moduleId; refused when there is none. */
    static JsonObject moduleFor(Call call) {
        JsonObject m = null;
        if (call.has("moduleCode")) {
            m = BookData.moduleById(call.store, call.str("moduleCode"));
        }
        if (m == null && call.has("moduleId")) {
            m = BookData.moduleById(call.store, call.str("moduleId"));
        }
        if (m == null) {
            throw ApiError.refused("This lesson is not available");
        }
        return m;
    }

    /** The templates of handouts (PdfPicViewActivity), whose screen reports no reading. */
    static final List<String> HANDOUTS = List.of("T051", "T061", "Q001");

    /**
     * The state of each module of a list for the caller: 1 done, 2 the first not done, 3 later. A
     * handout holds back no module after it.
     */
    static List<Integer> states(Store store, String guid, List<JsonObject> modules) {
        List<Integer> out = new ArrayList<>();
        boolean current = false;
        for (JsonObject m : modules) {
            if (BookData.done(store, guid, m)) {
                out.add(1);
            } else if (!current) {
                out.add(2);
                current = !HANDOUTS.contains(str(m, "templateCode"));
            } else {
                out.add(3);
            }
        }
        return out;
    }

    /** The app's QueryTemplateOut of a module, with the caller's progress on it. */
    static JsonObject templateOut(Call call, JsonObject m) {
        String guid = BookData.reader(call);
        JsonObject o = new JsonObject();
        String code = str(m, "templateCode");
        o.add("moduleCode", m.get("moduleCode"));
        o.addProperty("moduleId", str(m, "moduleId"));
        o.addProperty("templateCode", code);
        o.addProperty("newTemplateCode", code);
        o.addProperty("version", num(m, "version"));
        o.addProperty("keyPath", str(m, "moduleCode"));
        o.addProperty("queryTempTitle", BookData.named(m, call, "cnName", "enName", "ftName"));
        o.add("enName", m.get("enName"));
        o.add("coverImg", m.get("icon"));
        o.add("imgUrl", m.get("icon"));
        o.addProperty("totalStarsNum", num(m, "totalStarsNum"));
        o.addProperty("dataCount", num(m, "dataCount"));
        JsonObject p = BookData.progress(call.store, guid, m);
        o.addProperty("completedNum", p == null ? 0 : num(p, "completedNum"));
        o.addProperty("starNum", p == null ? 0 : num(p, "starsNum"));
        JsonObject place = BookData.placeOf(call.store, str(m, "moduleCode"));
        if (place != null) {
            JsonObject unit = place.getAsJsonObject("unit");
            o.add("unitCode", unit.get("unitCode"));
            o.add("unitId", unit.get("unitId"));
            o.addProperty("unitName", BookData.named(unit, call, "cnName", "enName", "ftName"));
            List<JsonObject> mods = BookData.sectionModules(call.store, place.getAsJsonObject("section"));
            List<Integer> st = states(call.store, guid, mods);
            for (int i = 0; i < mods.size(); i++) {
                if (str(mods.get(i), "moduleCode").equals(str(m, "moduleCode"))) {
                    o.addProperty("staus", st.get(i));
                }
            }
            if (place.has("book")) {
                o.add("book", BookData.bookView(call, guid, place.getAsJsonObject("book")));
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(m, "items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("moduleCode", str(m, "moduleCode"));
            if (!item.has("version")) {
                item.addProperty("version", num(m, "version"));
            }
            items.add(item);
        }
        o.add("list", items);
        if (m.has("lessonModuleCode")) {
            // An e-book's (T091) listening practice: the module its listening button opens.
            o.add("lessonModuleCode", m.get("lessonModuleCode"));
        }
        // The flip-by-sound game (T046) reads its card backs from here (none: an empty list).
        o.add("osSeriesPictureList", m.has("osSeriesPictureList") ? m.get("osSeriesPictureList") : new JsonArray());
        if (m.has("package")) {
            // Q001 reads its download address from downLoadPtah.
            o.addProperty("downLoadPtah", "{base}files/packages/" + str(m, "package") + ".zip");
        }
        return o;
    }

    // ------------------------------------------------------------------ books as lessons

    static JsonObject bookOfLesson(Call call) {
        String lessonCode = call.str("lessonCode", "");
        JsonObject b = call.store.find("books", "lessonCode", lessonCode);
        if (b == null && call.has("bookId")) {
            b = BookData.book(call.store, call.number("bookId", -1));
        }
        if (b == null) {
            throw ApiError.refused("This course does not exist");
        }
        return b;
    }

    /** A unit as a lesson (OsLessonOut and NewBookFunOLChild in one): names, pictures, state. */
    static JsonObject unitOut(Call call, JsonObject book, JsonObject unit, String guid, boolean sections) {
        boolean opened = BookData.opened(call.store, guid, book);
        JsonObject o = new JsonObject();
        o.add("code", unit.get("unitCode"));
        o.add("unitId", unit.get("unitId"));
        for (String k : new String[]{"enName", "cnName", "ftName", "icon", "bgUrl", "weekVideoUrl"}) {
            o.add(k, unit.get(k));
        }
        o.add("weekImgUrl", unit.get("bgUrl"));
        o.add("weekEnName", unit.get("enName"));
        o.add("weekCnName", unit.get("cnName"));
        o.addProperty("level", str(book, "level"));
        o.addProperty("sort", num(unit, "sort"));
        o.addProperty("showSort", 1);
        o.addProperty("sellType", num(book, "sellType"));
        o.addProperty("lessonCode", str(book, "lessonCode"));
        o.addProperty("hasResources", 1);
        o.add("book", BookData.bookView(call, guid, book));
        List<JsonObject> all = BookData.unitModules(call.store, unit);
        int done = 0;
        for (JsonObject m : all) {
            done += BookData.done(call.store, guid, m) ? 1 : 0;
        }
        o.addProperty("progress", all.isEmpty() ? 0 : (double) done / all.size());
        boolean anyFree = opened;
        JsonArray children = new JsonArray();
        for (JsonElement e : arr(unit, "sections")) {
            JsonObject s = e.getAsJsonObject();
            boolean free = opened || num(s, "free") == 1;
            anyFree |= free;
            if (sections) {
                List<JsonObject> mods = BookData.sectionModules(call.store, s);
                int d = 0;
                for (JsonObject m : mods) {
                    d += BookData.done(call.store, guid, m) ? 1 : 0;
                }
                JsonObject c = new JsonObject();
                for (String k : new String[]{"code", "enName", "cnName", "ftName", "icon"}) {
                    c.add(k, s.get(k));
                }
                c.addProperty("free", free ? 1 : 0);
                c.addProperty("status", !mods.isEmpty() && d == mods.size() ? 1 : 0);
                c.addProperty("progress", mods.isEmpty() ? 0 : (double) d / mods.size());
                c.addProperty("sellType", num(book, "sellType"));
                children.add(c);
            } else {
                for (JsonObject m : BookData.sectionModules(call.store, s)) {
                    children.add(moduleChild(call, unit, m, free));
                }
            }
        }
        if (!sections) {
            for (JsonObject m : BookData.modules(call.store, unit, "resources")) {
                children.add(moduleChild(call, unit, m, opened));
            }
        }
        o.addProperty("status", anyFree ? 1 : 0);
        o.add("childsList", children);
        return o;
    }

    /** A module as an entry of a unit's list (NewBookFunOLChildList and UnitModulesChild in one). */
    static JsonObject moduleChild(Call call, JsonObject unit, JsonObject m, boolean free) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"moduleId", "moduleTypeId", "moduleCode", "templateCode", "enName", "cnName", "ftName", "icon", "version"}) {
            c.add(k, m.get(k));
        }
        c.add("lessonModuleCode", m.get("moduleCode"));
        c.addProperty("unitName", str(unit, "enName"));
        c.add("unitId", unit.get("unitId"));
        c.add("coverUrl", m.get("icon"));
        c.add("titleBackgroundUrl", unit.get("bgUrl"));
        c.add("titleIcon", m.get("icon"));
        c.addProperty("free", free ? 1 : 0);
        // Only the players that open a downloaded package read zipUrl here.
        String tc = str(m, "templateCode");
        c.addProperty("zipUrl", m.has("package") && (tc.equals("T013") || tc.equals("T014") || tc.equals("T015"))
                ? "{base}files/packages/" + str(m, "package") + ".zip" : "");
        return c;
    }

    private static Object lessons(Call call) {
        JsonObject book = bookOfLesson(call);
        String guid = BookData.reader(call);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : BookData.units(call.store, num(book, "bookId"))) {
            JsonObject lesson = unitOut(call, book, u, guid, true);
            lesson.add("book", BookData.bookView(call, guid, book));
            all.add(lesson);
        }
        // As for modules: the book's first section not done is open (2), the later ones wait (0).
        boolean current = false;
        for (JsonObject lesson : all) {
            for (JsonElement e : arr(lesson, "childsList")) {
                JsonObject s = e.getAsJsonObject();
                if (num(s, "status") == 0 && !current) {
                    s.addProperty("status", 2);
                    current = true;
                }
            }
        }
        if (num(book, "apiUrl") == 14 && !all.isEmpty()) {
            // New Phonics Kid draws the list's last row as the train's engine, named after the
            // book, and opens every row before it as a unit: the engine follows the units.
            JsonObject engine = new JsonObject();
            engine.addProperty("code", "");
            engine.addProperty("enName", str(book, "bookNameEn"));
            engine.addProperty("cnName", str(book, "bookName"));
            engine.addProperty("ftName", str(book, "bookNameFt"));
            engine.addProperty("sort", all.size() + 1);
            engine.addProperty("status", 1);
            engine.add("childsList", new JsonArray());
            engine.add("book", BookData.bookView(call, guid, book));
            all.add(engine);
        }
        JsonObject o = new JsonObject();
        o.add("ApiOsLessonOut", BookData.array(Call.page(all, call.pageNum(), call.pageCount(999))));
        o.addProperty("totalCount", all.size());
        o.addProperty("sellType", num(book, "sellType"));
        return o;
    }

    /** The section (unitCode = the section's code) whose modules the app lists. */
    private static JsonArray sectionModules(Call call) {
        String code = call.str("unitCode", "");
        String guid = BookData.reader(call);
        for (JsonObject u : call.store.list("bookUnits")) {
            for (JsonElement e : arr(u, "sections")) {
                JsonObject s = e.getAsJsonObject();
                if (!code.equals(str(s, "code")) && !code.equals(str(u, "unitCode"))) {
                    continue;
                }
                List<JsonObject> mods = code.equals(str(s, "code")) ? BookData.sectionModules(call.store, s) : BookData.unitModules(call.store, u);
                List<Integer> st = states(call.store, guid, mods);
                JsonArray out = new JsonArray();
                for (int i = 0; i < mods.size(); i++) {
                    JsonObject m = mods.get(i);
                    JsonObject c = new JsonObject();
                    c.add("lessonModuleCode", m.get("moduleCode"));
                    for (String k : new String[]{"enName", "cnName", "ftName", "icon"}) {
                        c.add(k, m.get(k));
                    }
                    c.addProperty("status", st.get(i));
                    out.add(c);
                }
                return out;
            }
        }
        throw ApiError.refused("This unit does not exist");
    }

    /** GETMODULESCILD: a module's items a page at a time (ModuleInfo and NewBFChildInfo in one). */
    private static Object moduleChild(Call call) {
        JsonObject m = moduleFor(call);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : arr(m, "items")) {
            items.add(e.getAsJsonObject());
        }
        JsonObject page = new JsonObject();
        page.add("moduleCode", m.get("moduleCode"));
        page.add("templateCode", m.get("templateCode"));
        page.add("data", BookData.array(Call.page(items, call.pageNum(), call.pageCount(999))));
        page.addProperty("pageNum", call.pageNum());
        page.addProperty("dataCount", items.size());
        JsonObject o = new JsonObject();
        o.addProperty("moduleId", num(m, "moduleId"));
        o.addProperty("moduleTypeId", num(m, "moduleTypeId"));
        o.add("pageOut", page);
        return o;
    }

    /** GET_RESOURCEBASE: the unit (pcode) with its modules, as the resource screens list them. */
    private static Object resourceBase(Call call) {
        String guid = BookData.reader(call);
        String pcode = call.str("pcode", "");
        for (JsonObject u : call.store.list("bookUnits")) {
            if (pcode.equals(str(u, "unitCode")) || pcode.isEmpty() && num(u, "bookId") == call.number("bookId", -1)) {
                JsonObject book = BookData.bookOrRefuse(call.store, num(u, "bookId"));
                JsonObject o = new JsonObject();
                o.add("unitList", singleton(unitOut(call, book, u, guid, false)));
                o.add("publisherUrl", book.get("publisherUrl"));
                o.addProperty("sellType", num(book, "sellType"));
                o.add("fontColor", book.get("fontColor"));
                return o;
            }
        }
        throw ApiError.refused("These resources do not exist");
    }

    /** The modules of a unit (unitId) as the phonics and resource screens list them. */
    private static JsonArray unitModuleList(Call call, boolean phonics) {
        String guid = BookData.reader(call);
        String unitId = call.str("unitId", "");
        JsonObject unit = call.store.find("bookUnits", "unitId", unitId);
        if (unit == null) {
            unit = call.store.find("bookUnits", "unitCode", unitId);
        }
        if (unit == null) {
            throw ApiError.refused("This unit does not exist");
        }
        JsonObject book = BookData.bookOrRefuse(call.store, num(unit, "bookId"));
        boolean opened = BookData.opened(call.store, guid, book);
        List<JsonObject> mods = BookData.unitModules(call.store, unit);
        List<Integer> st = states(call.store, guid, mods);
        JsonArray out = new JsonArray();
        for (int i = 0; i < mods.size(); i++) {
            JsonObject m = mods.get(i);
            boolean free = opened;
            for (JsonElement e : arr(unit, "sections")) {
                for (JsonElement c : arr(e.getAsJsonObject(), "modules")) {
                    free |= c.getAsString().equals(str(m, "moduleCode")) && num(e.getAsJsonObject(), "free") == 1;
                }
            }
            JsonObject c = moduleChild(call, unit, m, free);
            c.addProperty("status", st.get(i));
            c.add("moduleType", m.get("moduleTypeId"));
            c.addProperty("type", phonics ? 0 : 1);
            out.add(c);
        }
        return out;
    }

    /**
     * QUERYBOOKSTRUCTURE: a course book's units, each with its first module (SparkBookPojo); with
     * a unit's code as lessonCode, that unit's modules; with a module's code, that module (a
     * course's part, which its screen lists) and the ones that it names as "partModules" (a
     * reading's video beside its audio), which no section holds.
     */
    private static Object bookStructure(Call call) {
        String guid = BookData.reader(call);
        String code = call.str("lessonCode", "");
        JsonObject unit = call.store.find("bookUnits", "unitCode", code);
        JsonObject part = unit == null ? call.store.find("lessonModules", "moduleCode", code) : null;
        JsonObject place = part == null ? null : BookData.placeOf(call.store, code);
        if (place != null) {
            unit = place.getAsJsonObject("unit");
        }
        if (unit != null) {
            JsonObject book = BookData.bookOrRefuse(call.store, num(unit, "bookId"));
            JsonArray out = new JsonArray();
            List<JsonObject> mods = place != null ? new ArrayList<>(List.of(part)) : BookData.unitModules(call.store, unit);
            if (place != null) {
                mods.addAll(BookData.modules(call.store, part, "partModules"));
            }
            List<Integer> st = states(call.store, guid, mods);
            for (int i = 0; i < mods.size(); i++) {
                JsonObject m = mods.get(i);
                JsonObject o = new JsonObject();
                o.add("code", m.get("moduleCode"));
                o.add("pcode", unit.get("unitCode"));
                for (String k : new String[]{"enName", "cnName", "ftName", "icon", "templateCode"}) {
                    o.add(k, m.get(k));
                }
                o.add("lessonModuleCode", m.get("moduleCode"));
                o.add("lessonModuleName", m.get("enName"));
                o.add("lessonCode", book.get("lessonCode"));
                o.add("moduleType", m.get("moduleTypeId"));
                o.addProperty("free", BookData.opened(call.store, guid, book) ? 1 : 0);
                o.addProperty("percent", st.get(i) == 1 ? 1.0 : 0.0);
                o.addProperty("seq", String.valueOf(i + 1));
                out.add(o);
            }
            return of("ApiOsLessonOut", out);
        }
        JsonObject book = bookOfLesson(call);
        boolean opened = BookData.opened(call.store, guid, book);
        JsonArray out = new JsonArray();
        for (JsonObject u : BookData.units(call.store, num(book, "bookId"))) {
            List<JsonObject> mods = BookData.unitModules(call.store, u);
            int done = 0;
            for (JsonObject m : mods) {
                done += BookData.done(call.store, guid, m) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.add("code", u.get("unitCode"));
            o.add("pcode", book.get("lessonCode"));
            for (String k : new String[]{"enName", "cnName", "ftName", "icon"}) {
                o.add(k, u.get(k));
            }
            o.add("weekImgUrl", u.get("bgUrl"));
            o.add("lessonCode", book.get("lessonCode"));
            o.addProperty("level", str(book, "level"));
            o.addProperty("free", opened || arr(u, "sections").size() > 0 && num(arr(u, "sections").get(0).getAsJsonObject(), "free") == 1 ? 1 : 0);
            o.addProperty("percent", mods.isEmpty() ? 0 : (double) done / mods.size());
            o.addProperty("seq", str(u, "sort"));
            o.addProperty("dataType", "1");
            if (!mods.isEmpty()) {
                o.add("lessonModuleCode", mods.get(0).get("moduleCode"));
                o.add("lessonModuleName", mods.get(0).get("enName"));
                o.add("templateCode", mods.get(0).get("templateCode"));
                o.add("moduleType", mods.get(0).get("moduleTypeId"));
            }
            out.add(o);
        }
        return of("ApiOsLessonOut", out);
    }

    // ------------------------------------------------------------------ word cards of the books

    static boolean isWords(JsonObject m) {
        return str(m, "templateCode").equals("T004");
    }

    static boolean inBook(Store store, JsonObject m, long bookId) {
        JsonObject place = BookData.placeOf(store, str(m, "moduleCode"));
        return place != null && num(place.getAsJsonObject("unit"), "bookId") == bookId;
    }

    /** The word modules of the books of a level (categoryId = the level). */
    private static List<JsonObject> byLevel(Call call) {
        long level = call.number("categoryId", -1);
        return call.store.filter("lessonModules", m -> {
            if (!isWords(m)) {
                return false;
            }
            JsonObject place = BookData.placeOf(call.store, str(m, "moduleCode"));
            return place != null && place.has("book") && (level < 0 || num(place.getAsJsonObject("book"), "level") == level);
        });
    }

    /** Word sets as TemplateOut (one per word module) and all their words (wordList). */
    private static JsonObject wordSeries(Call call, List<JsonObject> mods) {
        JsonArray templates = new JsonArray();
        JsonArray words = new JsonArray();
        for (JsonObject m : mods) {
            JsonObject t = new JsonObject();
            t.addProperty("templateId", str(m, "moduleId"));
            t.addProperty("dictId", str(m, "moduleId"));
            t.add("coverUrl", m.get("icon"));
            t.add("dictEngName", m.get("enName"));
            t.add("dictChnName", m.get("cnName"));
            templates.add(t);
            for (JsonElement w : words(List.of(m))) {
                JsonObject o = w.getAsJsonObject();
                JsonObject card = new JsonObject();
                card.add("wordEngName", o.get("wordEngName"));
                card.add("wordChnName", o.get("wordChnName"));
                card.add("wordImageUrl", o.get("workImageUrl"));
                card.add("wordAudioUrl", o.get("workAudioUrl"));
                card.add("wordVideoUrl", o.get("workVideoUrl"));
                card.addProperty("duration", 3);
                card.addProperty("version", num(m, "version"));
                words.add(card);
            }
        }
        JsonObject o = new JsonObject();
        o.add("TemplateOutList", templates);
        o.add("wordList", words);
        return o;
    }

    /** The words of word modules (WordOut). */
    private static JsonArray words(List<JsonObject> mods) {
        JsonArray out = new JsonArray();
        for (JsonObject m : mods) {
            int i = 0;
            for (JsonElement e : arr(m, "items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("templateId", str(m, "moduleId"));
                o.add("templateEngName", m.get("enName"));
                o.add("templateChnName", m.get("cnName"));
                o.addProperty("wordId", str(m, "moduleId") + "-" + (++i));
                o.add("wordEngName", item.get("enName"));
                o.add("wordChnName", item.get("cnName"));
                o.add("workImageUrl", item.get("imgUrl"));
                o.add("workAudioUrl", item.get("audioUrl"));
                o.addProperty("workVideoUrl", str(item, "videoUrl"));
                out.add(o);
            }
        }
        return out;
    }

    static JsonArray singleton(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
