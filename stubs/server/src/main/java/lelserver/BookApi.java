/*
 * Backend stand-in (stubs/server), not the real backend: the library, book details and unlocking
 * books with serial numbers.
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The library lists the catalogue ("books") by library type (GETBOOKLIST type 1 general, 2
 * phonics, 3 picture books; type 0 the caller's unlocked books), series, level, publisher and
 * name; each book carries the caller's unlock state. A serial number ("bookSerials") unlocks one
 * of its books for the caller's profile (STUDENT_SN_GETBOOKS lists them, STUDENT_BOOKID_GETBOOK
 * unlocks one): each number serves maxUses unlocks, each unlock lasts validDays, and an unlock
 * may move once to another book of the same number (UNLOCKBOOK_UPDATLIST).
 */
final class BookApi {
    private static final int PAGE = 10;

    private BookApi() {
    }

    static void register(Api api) {
        api.register("GET_AllSeriesAndLevel", BookApi::seriesAndLevels);
        api.register("GETBOOKLIST", BookApi::bookList);
        api.register("GETRECOBOOKLIST", BookApi::adverts);
        api.register("GETBOOKSBYBOOKID", call -> view(call, BookData.bookOrRefuse(call.store, call.number("bookId", -1))));
        api.register("GETBOOKRESOURCE", BookApi::resource);
        api.register("GET_BOOK_DETAILS", BookApi::bookFun);
        api.register("GET_BOOK_DETAILSNEW", BookApi::bookFunOnLine);
        api.register("GET_BOOK_UNIT", BookApi::bookFunOnLine);
        api.register("STUDENT_SN_GETBOOKS", BookApi::serialBooks);
        api.register("STUDENT_BOOKID_GETBOOK", BookApi::unlockBook);
        api.register("GET_UNLOCKBOOK_LIST", BookApi::unlockedPage);
        api.register("UNLOCK_SN_GETBOOKS", BookApi::switchChoices);
        api.register("UNLOCKBOOK_UPDATLIST", BookApi::switchUnlock);
        api.register("UPDATE_LATES_READBOOK", BookApi::latestRead);
        api.register("GET_MY_BOOK_OR_LATEST", BookApi::myBookOrLatest);
        api.register("GETBOOKUNLOCKLIST", call -> of("myBookshelfList", unlockedBooks(call)));
        api.register("GETBOOKEXLIST", call -> {
            String guid = BookData.reader(call);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : call.store.filter("books", b -> num(b, "free") == 1)) {
                out.add(BookData.bookView(call, guid, b));
            }
            return of("myBookExperienceList", BookData.array(out));
        });
        api.register("RECOMMEND_BOOKS", call -> {
            String guid = BookData.reader(call);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : call.store.list("books")) {
                if (!BookData.opened(call.store, guid, b)) {
                    out.add(BookData.bookView(call, guid, b));
                }
            }
            return BookData.array(out);
        });
        api.register("GETBOOKMEDIALIST", call -> of("myBookshelfList", mediaBooks(call, call.integer("type", 1))));
        api.register("GET_AUDIO_OR_VIDEO", BookApi::audioOrVideo);
        api.register("GETUNITVERSION", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : BookData.units(call.store, call.number("bookId", -1))) {
                JsonObject o = new JsonObject();
                o.add("name", u.get("enName"));
                o.add("unitTypeId", u.get("topicId"));
                out.add(o);
            }
            return out;
        });
        api.register("GET_PICLIST", BookApi::pictureBooks);
        api.register("ACTIVE_NEXT", BookApi::activateNext);
        api.register("SCANNINGUNBOUND", call -> {
            String guid = call.studentGuid();
            JsonObject o = new JsonObject();
            o.addProperty("count", call.store.remove("penBindings", b -> guid.equals(str(b, "studentGuid"))));
            return o;
        });
    }

    static JsonObject view(Call call, JsonObject book) {
        return BookData.bookView(call, BookData.reader(call), book);
    }

    // ------------------------------------------------------------------ library

    private static Object seriesAndLevels(Call call) {
        long publishId = call.number("publishId", -1);
        JsonArray levels = new JsonArray();
        for (JsonObject l : call.store.list("bookLevels")) {
            JsonObject o = new JsonObject();
            o.add("name", l.get("name"));
            o.add("tagId", l.get("tagId"));
            o.add("icon", l.get("icon"));
            levels.add(o);
        }
        JsonArray series = new JsonArray();
        for (JsonObject s : call.store.list("bookSeries")) {
            if (publishId < 0 || num(s, "publishId") == publishId) {
                JsonObject o = s.deepCopy();
                o.remove("publishId");
                series.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("level", levels);
        o.add("series", series);
        o.add("publish", BookData.array(call.store.list("bookPublishers")));
        return o;
    }

    private static boolean nameMatches(JsonObject b, String query) {
        if (query.isEmpty()) {
            return true;
        }
        String q = query.toLowerCase(Locale.ROOT);
        for (String k : new String[]{"bookName", "bookNameEn", "bookNameFt", "productName"}) {
            if (str(b, k).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static Object bookList(Call call) {
        String guid = BookData.reader(call);
        int type = call.integer("type", -1);
        long publishId = call.number("publishId", -1);
        long level = call.number("level", -1);
        long seriesId = call.number("seriesId", -1);
        String name = call.str("productName", "").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : call.store.list("books")) {
            long id = num(b, "bookId");
            boolean match = (type < 0 || (type == 0 ? BookData.unlock(call.store, guid, id) != null : num(b, "libraryType") == type))
                    && (publishId < 0 || num(b, "publishId") == publishId)
                    && (level < 0 || num(b, "level") == level)
                    && (seriesId < 0 || num(b, "seriesId") == seriesId)
                    && nameMatches(b, name);
            if (match) {
                out.add(BookData.bookView(call, guid, b));
            }
        }
        return BookData.array(Call.page(out, call.pageNum(), call.pageCount(Integer.MAX_VALUE)));
    }

    /** GETRECOBOOKLIST: the adverts of one position, each with the book it opens and who that book is for (its ages). */
    private static Object adverts(Call call) {
        String guid = BookData.reader(call);
        int position = call.integer("type", 2);
        List<JsonObject> list = call.store.filter("bookAdverts", a -> num(a, "position") == position);
        list.sort(Comparator.comparingLong(a -> num(a, "sort")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            JsonObject b = a.has("bookId") ? BookData.book(call.store, num(a, "bookId")) : null;
            JsonObject o = b == null ? new JsonObject() : BookData.bookView(call, guid, b);
            String ages = b == null ? "" : str(b, "suitAge");
            if (!ages.isEmpty()) {
                o.addProperty("trialPopulation", ages + "岁儿童");
                o.addProperty("trialPopulationEn", "Children aged " + ages);
                o.addProperty("trialPopulationFt", ages + "歲兒童");
            }
            for (String k : a.keySet()) {
                if (!k.equals("position") && !k.equals("sort")) {
                    o.add(k, a.get(k));
                }
            }
            out.add(o);
        }
        return BookData.array(Call.page(out, call.pageNum(), call.pageCount(Integer.MAX_VALUE)));
    }

    /**
     * GETBOOKRESOURCE: a book with member editions ("memberEditions": bookSettingVersion basicVersion,
     * fullVersion for members, lessons for SVIP; boardStatus 1, 2, 3) lists each (bookVersion
     * "svip"), lockStatus "0" where the caller's membership ("", VIP or SVIP) opens it; the other
     * books carry none ("non").
     */
    private static Object resource(Call call) {
        JsonObject b = BookData.bookOrRefuse(call.store, call.number("bookId", -1));
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        JsonArray editions = arr(b, "memberEditions");
        JsonObject account = call.account();
        boolean member = account != null && num(account, "isMember") == 1;
        String memberType = !member ? "" : num(account, "memType") == 3 ? "SVIP" : "VIP";
        for (JsonElement e : editions) {
            JsonObject v = view(call, b);
            String version = str(e.getAsJsonObject(), "bookSettingVersion");
            v.addProperty("bookSettingVersion", version);
            v.add("boardStatus", e.getAsJsonObject().get("boardStatus"));
            boolean open = version.equals("basicVersion") || version.equals("fullVersion") && member || memberType.equals("SVIP");
            v.addProperty("lockStatus", open ? "0" : "1");
            list.add(v);
        }
        if (editions.size() == 0) {
            list.add(view(call, b));
        }
        o.add("bookResourceList", list);
        o.addProperty("bookVersion", editions.size() == 0 ? "non" : "svip");
        o.addProperty("memberType", memberType);
        return o;
    }

    /** The caller's unlocked books, newest unlock first. */
    private static JsonArray unlockedBooks(Call call) {
        String guid = call.studentGuid();
        JsonArray out = new JsonArray();
        for (JsonObject u : myUnlocks(call)) {
            JsonObject b = BookData.book(call.store, num(u, "bookId"));
            if (b != null) {
                out.add(BookData.bookView(call, guid, b));
            }
        }
        return out;
    }

    /** GET_MY_BOOK_OR_LATEST: firstLoad 1 the book read last; otherwise the caller's books. */
    private static Object myBookOrLatest(Call call) {
        String guid = call.studentGuid();
        JsonArray mine = unlockedBooks(call);
        JsonObject o = new JsonObject();
        if (call.integer("firstLoad", 1) == 1) {
            JsonObject latest = null;
            for (JsonObject r : call.store.list("latestBooks")) {
                if (guid.equals(str(r, "studentGuid")) && (latest == null || num(r, "at") > num(latest, "at"))) {
                    latest = r;
                }
            }
            JsonObject book = latest == null ? null : BookData.book(call.store, num(latest, "bookId"));
            if (book == null && mine.size() > 0) {
                book = BookData.book(call.store, mine.get(0).getAsJsonObject().get("bookId").getAsLong());
            }
            if (book == null) {
                o.addProperty("bookType", 3);
                o.addProperty("bookCount", 0);
            } else {
                JsonObject view = BookData.bookView(call, guid, book);
                o.addProperty("bookType", view.get("isMyUnLock").getAsBoolean() ? 2 : 1);
                o.addProperty("bookCount", Math.max(0, mine.size() - (view.get("isMyUnLock").getAsBoolean() ? 1 : 0)));
                o.add("lastReadBook", view);
            }
        } else {
            long first = call.number("firstBookId", -1);
            JsonArray rest = new JsonArray();
            for (JsonElement e : mine) {
                if (e.getAsJsonObject().get("bookId").getAsLong() != first) {
                    rest.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.add("data", rest);
            page.addProperty("dataCount", rest.size());
            o.add("bookOut", page);
        }
        return o;
    }

    private static final List<String> AUDIO = List.of("T003", "T011");
    private static final List<String> VIDEO = List.of("T002", "T075", "T008");

    /** GETBOOKMEDIALIST: the caller's opened books that hold songs (type 1) or videos (type 2). */
    private static JsonArray mediaBooks(Call call, int type) {
        String guid = call.studentGuid();
        JsonArray out = new JsonArray();
        for (JsonObject b : call.store.list("books")) {
            if (!BookData.opened(call.store, guid, b)) {
                continue;
            }
            boolean has = BookData.bookModules(call.store, num(b, "bookId")).stream()
                    .anyMatch(m -> (type == 2 ? VIDEO : AUDIO).contains(str(m, "templateCode")));
            if (has) {
                out.add(BookData.bookView(call, guid, b));
            }
        }
        return out;
    }

    /** GET_AUDIO_OR_VIDEO: the songs (type 1) or videos (type 2) of one opened book, or of all. */
    private static Object audioOrVideo(Call call) {
        String guid = call.studentGuid();
        int type = call.integer("type", 1);
        long only = call.number("bookId", -1);
        JsonArray out = new JsonArray();
        for (JsonObject b : call.store.list("books")) {
            if (only > 0 && num(b, "bookId") != only || !BookData.opened(call.store, guid, b)) {
                continue;
            }
            for (JsonObject u : BookData.units(call.store, num(b, "bookId"))) {
                for (JsonObject m : BookData.unitModules(call.store, u)) {
                    if (!(type == 2 ? VIDEO : AUDIO).contains(str(m, "templateCode"))) {
                        continue;
                    }
                    for (JsonElement e : arr(m, "items")) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject o = new JsonObject();
                        o.add("bookName", b.get("bookNameEn"));
                        o.add("bookCoverUrl", b.get("bookCoverUrl"));
                        o.add("unitName", u.get("enName"));
                        o.add("title", item.get("enName"));
                        o.addProperty("audioUrl", str(item, "audioUrl"));
                        o.addProperty("videoUrl", str(item, "videoUrl"));
                        out.add(o);
                    }
                }
            }
        }
        return out;
    }

    /** The picture-book hall: each zipped picture book (T050) of the catalogue, 10 a page. */
    private static Object pictureBooks(Call call) {
        String guid = call.studentGuid();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : call.store.list("books")) {
            for (JsonObject m : BookData.bookModules(call.store, num(b, "bookId"))) {
                if (!str(m, "templateCode").equals("T050")) {
                    continue;
                }
                JsonArray items = arr(m, "items");
                JsonObject o = new JsonObject();
                o.add("bid", m.get("moduleId"));
                o.add("picBookName", m.get("enName"));
                o.add("picBookImgUrl", items.size() > 0 ? items.get(0).getAsJsonObject().get("imgUrl") : m.get("icon"));
                o.addProperty("picBookDownloadUrl", "{base}files/packages/" + str(m, "package") + ".zip");
                o.addProperty("version", str(m, "moduleCode") + "_" + num(m, "version"));
                JsonObject s = BookData.series(call.store, num(b, "seriesId"));
                o.addProperty("picSeriesName", s == null ? "" : str(s, "seriesEnName"));
                o.add("pid", b.get("seriesId"));
                boolean open = BookData.opened(call.store, guid, b)
                        || call.store.filter("picUnlocks", p -> guid.equals(str(p, "studentGuid")) && str(p, "bid").equals(str(m, "moduleId"))).size() > 0;
                o.addProperty("status", open ? 1 : 0);
                o.addProperty("type", 1);
                all.add(o);
            }
        }
        int page = Math.max(1, call.integer("currentPage", 1));
        JsonObject series = new JsonObject();
        series.addProperty("pid", 21);
        series.addProperty("picSeriesName", "Picture books");
        series.addProperty("picSeriesImgUrl", all.isEmpty() ? "" : str(all.get(0), "picBookImgUrl"));
        series.addProperty("version", "1");
        // the hall's first item shows the series' texts: its name, how many books, their names
        List<String> names = new ArrayList<>();
        all.forEach(b -> names.add(str(b, "picBookName")));
        series.add("firstTxt", series.get("picSeriesName"));
        series.addProperty("secondTxt", all.size() + " books");
        series.addProperty("thirdTxt", String.join(", ", names));
        JsonObject o = new JsonObject();
        o.add("apiPicSeriesOut", series);
        o.add("apiPicBookOutList", BookData.array(Call.page(all, page, PAGE)));
        o.addProperty("next", page * PAGE < all.size() ? 1 : 0);
        return o;
    }

    /** ACTIVE_NEXT: having read a picture book opens the next one of the hall for the caller. */
    private static Object activateNext(Call call) {
        String guid = call.studentGuid();
        String bid = call.str("picBookId", "");
        List<JsonObject> pics = call.store.filter("lessonModules", m -> str(m, "templateCode").equals("T050"));
        for (int i = 0; i < pics.size() - 1; i++) {
            if (str(pics.get(i), "moduleId").equals(bid) && call.integer("isLockNext", 1) == 1) {
                JsonObject r = new JsonObject();
                r.addProperty("studentGuid", guid);
                r.addProperty("bid", str(pics.get(i + 1), "moduleId"));
                r.addProperty("at", System.currentTimeMillis());
                call.store.insert("picUnlocks", r);
                return of("picBookId", pics.get(i + 1).get("moduleId"));
            }
        }
        return of("picBookId", null);
    }

    // ------------------------------------------------------------------ book details

    /**
     * GET_BOOK_DETAILS: the units with their modules (NewBookFun) and all the modules (other);
     * haveUnit -1, unless the book says otherwise, lists modules directly. A unit sold apart
     * ("soldApart") stays locked in a free book until the book is unlocked, and the first such is
     * offered for sale (advertisingUnit).
     */
    private static Object bookFun(Call call) {
        JsonObject book = BookData.bookOrRefuse(call.store, call.number("bookId", -1));
        String guid = BookData.reader(call);
        boolean opened = BookData.opened(call.store, guid, book);
        boolean bought = BookData.unlock(call.store, guid, num(book, "bookId")) != null;
        long unitType = call.number("unitTypeId", -1);
        JsonArray units = new JsonArray();
        JsonArray other = new JsonArray();
        JsonObject advert = null;
        for (JsonObject u : BookData.units(call.store, num(book, "bookId"))) {
            boolean unitOpen = opened && (bought || num(u, "soldApart") != 1);
            if (!unitOpen && num(u, "soldApart") == 1 && advert == null) {
                advert = new JsonObject();
                advert.add("unitId", u.get("unitId"));
                advert.add("firstTitle", u.get("enName"));
                advert.add("secondTitle", u.get("cnName"));
                advert.add("unitIcon", u.get("icon"));
                advert.add("unitTypeName", u.get("enName"));
                advert.add("videoUrl", u.get("weekVideoUrl"));
                for (String k : new String[]{"moduleCode", "modules", "redirectUrl", "templateCodevar", "videoSeconds"}) {
                    advert.addProperty(k, "");
                }
                advert.addProperty("unitIconType", 1);
            }
            for (JsonElement e : arr(u, "sections")) {
                for (JsonObject m : BookData.sectionModules(call.store, e.getAsJsonObject())) {
                    other.add(LessonApi.moduleChild(call, u, m, unitOpen || num(e.getAsJsonObject(), "free") == 1));
                }
            }
            if (unitType >= 0 && num(u, "topicId") != unitType) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("unitId", u.get("unitId"));
            // A level's rows (asked by unitTypeId) are read with firstTitle Chinese, secondTitle English.
            o.add("firstTitle", u.get(unitType >= 0 ? "cnName" : "enName"));
            o.add("secondTitle", u.get(unitType >= 0 ? "enName" : "cnName"));
            o.add("unitIcon", u.get("icon"));
            o.addProperty("unitIconType", 1);
            o.addProperty("isBookUnit", false);
            o.addProperty("isBasic", true);
            JsonArray mods = new JsonArray();
            for (JsonElement e : arr(u, "sections")) {
                JsonObject s = e.getAsJsonObject();
                for (JsonObject m : BookData.sectionModules(call.store, s)) {
                    mods.add(LessonApi.moduleChild(call, u, m, unitOpen || num(s, "free") == 1));
                }
            }
            o.add("modules", mods);
            units.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("versionId", num(book, "bookId"));
        o.addProperty("sellType", num(book, "sellType"));
        o.add("logo", book.get("bookLogo"));
        o.addProperty("haveUnit", book.has("haveUnit") ? num(book, "haveUnit") : -1);
        o.add("advertisingUnit", advert);
        o.add("unitModules", units);
        o.add("pBookUnit", new JsonArray());
        o.add("other", other);
        return o;
    }

    /** GET_BOOK_DETAILSNEW and GET_BOOK_UNIT: units with their modules (NewBookFunOnLine). */
    private static Object bookFunOnLine(Call call) {
        JsonObject book = BookData.bookOrRefuse(call.store, call.number("bookId", -1));
        String guid = BookData.reader(call);
        JsonArray units = new JsonArray();
        for (JsonObject u : BookData.units(call.store, num(book, "bookId"))) {
            units.add(LessonApi.unitOut(call, book, u, guid, false));
        }
        JsonObject o = new JsonObject();
        o.add("publisherUrl", book.get("publisherUrl"));
        o.addProperty("sellType", num(book, "sellType"));
        o.add("fontColor", book.get("fontColor"));
        o.add("unitList", units);
        return o;
    }

    private static Object latestRead(Call call) {
        JsonObject book = BookData.bookOrRefuse(call.store, call.number("bookId", -1));
        String guid = call.studentGuid();
        call.store.remove("latestBooks", r -> guid.equals(str(r, "studentGuid")) && num(r, "bookId") == num(book, "bookId"));
        JsonObject r = new JsonObject();
        r.addProperty("studentGuid", guid);
        r.add("bookId", book.get("bookId"));
        r.addProperty("at", System.currentTimeMillis());
        call.store.insert("latestBooks", r);
        return of("lastReadBook", view(call, book));
    }

    // ------------------------------------------------------------------ serial numbers

    private static JsonObject serialOrNull(Call call, String key) {
        String code = call.secret(key);
        return code == null ? null : call.store.find("bookSerials", "snCode", code.trim().toUpperCase(Locale.ROOT));
    }

    private static JsonObject serial(Call call, String key) {
        JsonObject s = serialOrNull(call, key);
        if (s == null) {
            throw ApiError.refused("This serial number is not valid");
        }
        return s;
    }

    private static List<JsonObject> uses(Call call, JsonObject serial) {
        String code = str(serial, "snCode");
        return call.store.filter("bookUnlocks", u -> code.equals(str(u, "snCode")));
    }

    /** The book as the add-book dialogs list it (ApiBookInfo), isLock 1 when already unlocked. */
    private static JsonObject apiBookInfo(Call call, JsonObject book, String snCode, String guid) {
        JsonObject o = new JsonObject();
        o.add("bookId", book.get("bookId"));
        o.add("bookName", book.get("bookNameEn"));
        o.add("bookCoverUrl", book.get("bookCoverUrl"));
        o.addProperty("snCode", snCode);
        JsonObject s = BookData.series(call.store, num(book, "seriesId"));
        o.addProperty("seriesName", s == null ? "" : str(s, "seriesEnName"));
        JsonObject lvl = call.store.find("bookLevels", "tagId", str(book, "level"));
        o.addProperty("grade", lvl == null ? "" : str(lvl, "name"));
        String publisher = BookData.publisherName(call.store, num(book, "publishId"));
        o.addProperty("author", publisher);
        o.addProperty("publish", publisher);
        o.addProperty("isbn", "978-7-0000-" + str(book, "bookId"));
        o.addProperty("publishingTime", "2024-09");
        o.addProperty("copyrightTag", publisher);
        o.addProperty("isLock", BookData.unlock(call.store, guid, num(book, "bookId")) != null ? 1 : 0);
        return o;
    }

    /**
     * STUDENT_SN_GETBOOKS: what a serial number unlocks for the caller. codeType 2 with the book
     * when the caller already unlocked all its books; codeType 0 with the books to choose from; 3
     * when the caller's unlock with it has run out (the course is over), 9 when others used it up;
     * a flagship store's code (flagShip) 7, one that comes with coupons (couponIds) 5; a coupon
     * code answers as the coupon area tells (codeType 8).
     */
    private static Object serialBooks(Call call) {
        String guid = call.studentGuid();
        JsonObject serial = serialOrNull(call, "SNCode");
        if (serial == null) {
            JsonObject pen = call.store.find("pens", "penCode", call.secret("SNCode"));
            if (pen != null) {
                return bindPen(call, pen);
            }
            // Not a book's serial number: perhaps a coupon code (codeType 8), kept by the coupon area.
            JsonObject coupon = CouponApi.codeInfo(call, call.secret("SNCode"));
            if (coupon == null) {
                throw ApiError.refused("This serial number is not valid");
            }
            return coupon;
        }
        String code = str(serial, "snCode");
        if (!str(serial, "flagShip").isEmpty()) {
            // a flagship store's code: it is taken at the store, the app shows its text (codeType 7)
            JsonObject o = new JsonObject();
            o.addProperty("codeType", 7);
            o.add("flagShip", serial.get("flagShip"));
            return o;
        }
        if (serial.has("couponIds")) {
            // a code that comes with coupons: the caller's account gets them once (codeType 5 offers them;
            // isPlaceOrder 0: the learner picks one, 1: an order is placed with the first)
            JsonObject o = new JsonObject();
            o.addProperty("codeType", 5);
            o.addProperty("isPlaceOrder", num(serial, "isPlaceOrder"));
            o.add("apiCouponOutList", CouponApi.giveOnce(call, code, arr(serial, "couponIds"), (int) num(serial, "validDays")));
            return o;
        }
        List<JsonObject> uses = uses(call, serial);
        boolean mine = uses.stream().anyMatch(u -> guid.equals(str(u, "studentGuid")));
        long now = System.currentTimeMillis();
        if (!mine && uses.size() >= num(serial, "maxUses") || mine && uses.stream()
                .noneMatch(u -> guid.equals(str(u, "studentGuid")) && num(u, "validUntil") > now)) {
            // used up by others (codeType 9: when it was first activated and how often), or the
            // caller's own course with it is over (codeType 3): the book's information
            JsonObject o = new JsonObject();
            o.addProperty("codeType", mine ? 3 : 9);
            o.addProperty("count", uses.size());
            o.addProperty("date", BookData.time(uses.stream().mapToLong(u -> num(u, "unlockedAt")).min().orElse(now)).substring(0, 16));
            JsonObject b = arr(serial, "bookIds").size() == 0 ? null : BookData.book(call.store, arr(serial, "bookIds").get(0).getAsLong());
            if (b != null) {
                o.add("apiBookIsbnInfo", apiBookInfo(call, b, code, guid));
            }
            return o;
        }
        JsonArray books = new JsonArray();
        JsonObject firstUnlocked = null;
        boolean allUnlocked = true;
        for (JsonElement e : arr(serial, "bookIds")) {
            JsonObject b = BookData.book(call.store, e.getAsLong());
            if (b == null) {
                continue;
            }
            boolean unlocked = BookData.unlock(call.store, guid, e.getAsLong()) != null;
            allUnlocked &= unlocked;
            if (unlocked && firstUnlocked == null) {
                firstUnlocked = b;
            }
            books.add(apiBookInfo(call, b, code, guid));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", uses.size());
        o.addProperty("status", 1);
        o.addProperty("date", uses.isEmpty() ? "" : BookData.time(num(uses.get(0), "unlockedAt")).substring(0, 16));
        if (mine && (allUnlocked || num(serial, "maxUses") <= uses.size()) && firstUnlocked != null) {
            o.addProperty("codeType", 2);
            o.add("apiMyBookshelf", view(call, firstUnlocked));
        } else {
            o.addProperty("codeType", 0);
        }
        o.add("apiBookOutList", books);
        if (books.size() > 0) {
            JsonObject first = BookData.book(call.store, books.get(0).getAsJsonObject().get("bookId").getAsLong());
            o.addProperty("publishId", str(first, "publishId"));
            o.add("seriesName", books.get(0).getAsJsonObject().get("seriesName"));
            o.add("apiBookIsbnInfo", books.get(0));
        }
        return o;
    }

    /**
     * A click-and-learn pen's code ("pens") handed to the book check: binds the pen to the caller
     * (one pen a learner; SCANNINGUNBOUND removes it) and answers codeType 4, whose dialog refreshes
     * the bookshelf.
     */
    private static Object bindPen(Call call, JsonObject pen) {
        String guid = call.studentGuid();
        String code = str(pen, "penCode");
        JsonObject bound = call.store.find("penBindings", "penCode", code);
        if (bound != null && !guid.equals(str(bound, "studentGuid"))) {
            throw ApiError.refused("This pen is bound to another learner");
        }
        if (bound == null) {
            call.store.remove("penBindings", b -> guid.equals(str(b, "studentGuid")));
            JsonObject b = new JsonObject();
            b.addProperty("studentGuid", guid);
            b.addProperty("penCode", code);
            b.add("penName", pen.get("name"));
            b.addProperty("boundAt", BookData.time(System.currentTimeMillis()));
            call.store.insert("penBindings", b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("codeType", 4);
        o.addProperty("flagShip", str(pen, "name") + " " + code + " is bound to you.");
        return o;
    }

    /** STUDENT_BOOKID_GETBOOK: unlocks the chosen book of the serial number for the caller. */
    private static Object unlockBook(Call call) {
        String guid = call.studentGuid();
        JsonObject serial = serial(call, "SNCode");
        long bookId = call.number("bookId", -1);
        boolean inSerial = false;
        for (JsonElement e : arr(serial, "bookIds")) {
            inSerial |= e.getAsLong() == bookId;
        }
        JsonObject book = BookData.book(call.store, bookId);
        if (!inSerial || book == null) {
            throw ApiError.refused("This serial number does not unlock that book");
        }
        if (BookData.unlock(call.store, guid, bookId) != null) {
            throw ApiError.refused("You have already unlocked this book");
        }
        List<JsonObject> uses = uses(call, serial);
        if (uses.size() >= num(serial, "maxUses")) {
            throw ApiError.refused("This serial number has already been used " + uses.size() + " time(s)");
        }
        long now = System.currentTimeMillis();
        JsonObject u = new JsonObject();
        u.addProperty("studentGuid", guid);
        u.addProperty("accountGuid", call.account().get("accountGuid").getAsString());
        u.addProperty("bookId", bookId);
        u.add("snCode", serial.get("snCode"));
        u.addProperty("unlockedAt", now);
        u.addProperty("validUntil", now + num(serial, "validDays") * BookData.DAY);
        u.addProperty("switched", false);
        u.addProperty("city", call.str("city", ""));
        u.addProperty("province", call.str("province", ""));
        call.store.insert("bookUnlocks", u);
        return view(call, book);
    }

    /** An unlock as the unlocked-books list shows it (UnlockBook). */
    private static JsonObject unlockOut(Call call, JsonObject u) {
        JsonObject book = BookData.book(call.store, num(u, "bookId"));
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.add("bookId", u.get("bookId"));
        o.add("bookName", book == null ? null : book.get("bookNameEn"));
        o.add("bookCoverUrl", book == null ? null : book.get("bookCoverUrl"));
        o.add("snCode", u.get("snCode"));
        o.addProperty("bookVersion", book == null ? 1 : num(book, "bookVersion"));
        o.addProperty("useDays", Math.max(0, (num(u, "validUntil") - now + BookData.DAY - 1) / BookData.DAY));
        // "Unlock date" shows useDate
        o.addProperty("useDate", BookData.time(num(u, "unlockedAt")));
        o.addProperty("update", choices(call, u).size() > 0);
        return o;
    }

    private static List<JsonObject> myUnlocks(Call call) {
        String guid = call.studentGuid();
        long now = System.currentTimeMillis();
        List<JsonObject> list = call.store.filter("bookUnlocks", u -> guid.equals(str(u, "studentGuid")) && num(u, "validUntil") > now);
        list.sort(Comparator.comparingLong(u -> -num(u, "unlockedAt")));
        return list;
    }

    private static Object unlockedPage(Call call) {
        List<JsonObject> all = myUnlocks(call);
        JsonArray data = new JsonArray();
        for (JsonObject u : Call.page(all, call.pageNum(), PAGE)) {
            data.add(unlockOut(call, u));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("dataCount", all.size());
        return of("record", page);
    }

    private static JsonObject myUnlock(Call call, long bookId) {
        JsonObject u = BookData.unlock(call.store, call.studentGuid(), bookId);
        if (u == null) {
            throw ApiError.refused("You have not unlocked this book");
        }
        return u;
    }

    /** UNLOCK_SN_GETBOOKS: the other books that the serial number of an unlock may move to. */
    private static Object switchChoices(Call call) {
        JsonArray books = choices(call, myUnlock(call, call.number("bookId", -1)));
        JsonObject o = new JsonObject();
        o.addProperty("codeType", 0);
        o.add("apiBookOutList", books);
        o.addProperty("count", books.size());
        if (books.size() > 0) {
            o.add("seriesName", books.get(0).getAsJsonObject().get("seriesName"));
        }
        return o;
    }

    /** The books of an unlock's serial number that it may move to: not yet moved, not unlocked. */
    private static JsonArray choices(Call call, JsonObject u) {
        String guid = call.studentGuid();
        JsonObject serial = call.store.find("bookSerials", "snCode", str(u, "snCode"));
        JsonArray books = new JsonArray();
        if (serial != null && !u.get("switched").getAsBoolean()) {
            for (JsonElement e : arr(serial, "bookIds")) {
                JsonObject b = BookData.book(call.store, e.getAsLong());
                if (b != null && e.getAsLong() != num(u, "bookId") && BookData.unlock(call.store, guid, e.getAsLong()) == null) {
                    books.add(apiBookInfo(call, b, str(u, "snCode"), guid));
                }
            }
        }
        return books;
    }

    /** UNLOCKBOOK_UPDATLIST: moves an unlock to another book of its serial number, once. */
    private static Object switchUnlock(Call call) {
        String guid = call.studentGuid();
        JsonObject u = myUnlock(call, call.number("fromBookId", -1));
        long to = call.number("toBookId", -1);
        JsonObject serial = call.store.find("bookSerials", "snCode", str(u, "snCode"));
        boolean allowed = serial != null && !u.get("switched").getAsBoolean();
        boolean inSerial = false;
        if (serial != null) {
            for (JsonElement e : arr(serial, "bookIds")) {
                inSerial |= e.getAsLong() == to;
            }
        }
        if (!allowed || !inSerial || BookData.book(call.store, to) == null) {
            throw ApiError.refused("This unlock cannot move to that book");
        }
        if (BookData.unlock(call.store, guid, to) != null) {
            throw ApiError.refused("You have already unlocked that book");
        }
        u.addProperty("bookId", to);
        u.addProperty("switched", true);
        call.store.save("bookUnlocks");
        return of("record", unlockOut(call, u));
    }
}
