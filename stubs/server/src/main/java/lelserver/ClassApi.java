/*
 * Backend stand-in (stubs/server), not the real backend: schools, classes, class news, class
 * sessions and the class sharing of spark writing.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Schools ("corporations": corporationGuid, corporationName, corporationCode to join, contact and
 * pictures), classes ("classes": classGuid, className, corporationGuid, grade, teacher,
 * invitationCode) and their sessions ("classSessions": classDetailId, classGuid,
 * curriculumDetailId, curriculumName, detailIndex, detailSequecnce, staTime, endTime (a time or
 * "now+M" minutes, placed on the present day as it is served), roomid of
 * the live room, signStatus, points (pointTitle in Chinese, pointTitleEn, pointTitleFt, served in
 * the caller's language), files, photos, and the teacher's performance notes per
 * studentGuid). A profile's classes are the "classGuids" of its profile; joining a class by its
 * invitation code adds it there and makes the class's school the account's. The class news merges
 * the classes' posts ("classPosts"), homework and class notices. Spark writing shares each
 * profile's pictures and videos with its classes ("classInteracts", with the likes).
 */
final class ClassApi {
    private static final int NEWS_PAGE = 5;
    private static final int PAGE = 10;

    private ClassApi() {
    }

    static void register(Api api) {
        api.register("ADD_CLASSBYCODE", call -> {
            String code = call.str("InvitationCode", "").trim();
            JsonObject cls = null;
            for (JsonObject c : call.store.list("classes")) {
                if (!code.isEmpty() && code.equalsIgnoreCase(QuestionBank.text(c, "invitationCode"))) {
                    cls = c;
                }
            }
            if (cls == null) {
                throw ApiError.refused("No class has this invitation code");
            }
            JsonObject corp = corporation(call.store, QuestionBank.text(cls, "corporationGuid"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"classGuid", "className", "corporationGuid", "teacherGuid", "teacherName"}) {
                o.add(k, cls.get(k));
            }
            o.add("corporationName", corp.get("corporationName"));
            o.add("corporationType", corp.get("corporationType"));
            o.addProperty("status", myClasses(call).contains(QuestionBank.text(cls, "classGuid")) ? 1 : 0);
            JsonObject out = new JsonObject();
            out.add("apiBsClassOut", o);
            return out;
        });
        api.register("ADD_CLASSSTUDENT", call -> {
            JsonObject cls = call.store.find("classes", "classGuid", call.str("classGuid", ""));
            if (cls == null) {
                throw ApiError.refused("This class no longer exists");
            }
            JsonObject student = call.student();
            List<String> mine = myClasses(call);
            if (mine.contains(QuestionBank.text(cls, "classGuid"))) {
                throw ApiError.refused("You are already in this class");
            }
            JsonArray guids = student.has("classGuids") ? student.getAsJsonArray("classGuids") : new JsonArray();
            guids.add(QuestionBank.text(cls, "classGuid"));
            student.add("classGuids", guids);
            call.store.save("students");
            JsonObject corp = joinSchool(call, corporation(call.store, QuestionBank.text(cls, "corporationGuid")));
            JsonObject out = new JsonObject();
            out.add("BsCorporation", corp);
            out.add("apiBsClassOut", classInfo(call, cls));
            return out;
        });
        api.register("JOIN_CORPORATIONON_CODE", call -> {
            String code = call.str("corporationCode", "").trim();
            for (JsonObject c : call.store.list("corporations")) {
                if (!code.isEmpty() && code.equalsIgnoreCase(QuestionBank.text(c, "corporationCode"))) {
                    return joinSchool(call, c);
                }
            }
            throw ApiError.refused("No school has this code");
        });
        api.register("GETSHOWInfo", call -> {
            JsonObject c = call.store.find("corporations", "corporationGuid", call.str("corporationGuid", ""));
            if (c == null) {
                throw ApiError.refused("No such school");
            }
            JsonObject v = c.deepCopy();
            v.remove("corporationCode");
            JsonObject out = new JsonObject();
            out.add("corporationInformationOut", v);
            return out;
        });
        api.register("GETMYCLASSLIST", call -> {
            JsonArray list = new JsonArray();
            for (String guid : myClasses(call)) {
                JsonObject cls = call.store.find("classes", "classGuid", guid);
                if (cls != null) {
                    list.add(classInfo(call, cls));
                }
            }
            JsonObject out = new JsonObject();
            out.add("classList", list);
            return out;
        });
        api.register("GET_CLASSDYNAMEICS", call -> {
            List<JsonObject> news = news(call);
            news.sort((x, y) -> QuestionBank.text(y, "date").compareTo(QuestionBank.text(x, "date")));
            JsonArray out = new JsonArray();
            for (JsonObject n : Call.page(news, call.pageNum(), NEWS_PAGE)) {
                out.add(n);
            }
            return out;
        });

        // ------------------------------------------------------------------ sessions
        api.register("GET_MY_COURSE", call -> {
            String classGuid = call.str("classGuid", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : sessions(call)) {
                if (classGuid.isEmpty() || classGuid.equals(QuestionBank.text(s, "classGuid"))) {
                    list.add(s);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : Call.page(list, call.pageNum(), PAGE)) {
                out.add(course(call, s));
            }
            JsonObject o = new JsonObject();
            o.add("curriculumDetails", out);
            return o;
        });
        api.register("GET_MY_TODAY_CLASS", call -> {
            String today = QuestionBank.now().substring(0, 10);
            JsonArray out = new JsonArray();
            for (JsonObject s : sessions(call)) {
                if (QuestionBank.text(s, "staTime").startsWith(today)) {
                    out.add(course(call, s));
                }
            }
            JsonObject o = new JsonObject();
            o.add("TodayCurriculumDetails", out);
            return o;
        });
        api.register("GET_COURSEDETAIL_PEF", call -> {
            JsonObject s = session(call, "classDetailId", call.str("classDetailId", ""));
            JsonElement perf = s.getAsJsonObject("performance").get(call.studentGuid());
            JsonObject o = new JsonObject();
            o.add("performanceOut", perf == null ? JsonNull.INSTANCE : perf);
            return o;
        });
        api.register("GET_COURSEDETAIL_POINT", call -> {
            JsonObject s = session(call, "curriculumDetailId", call.str("detailId", ""));
            List<JsonObject> points = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("pointTitle", BookData.named(p, call, "pointTitle", "pointTitleEn", "pointTitleFt"));
                points.add(p);
            }
            points.sort((x, y) -> QuestionBank.integer(x, "sequecnce", 0) - QuestionBank.integer(y, "sequecnce", 0));
            JsonObject o = new JsonObject();
            o.add("detailPoint", Api.GSON.toJsonTree(points));
            return o;
        });
        api.register("STUDENT_GETUSERIDSIG", call -> {
            // The live classroom's user and its signature (no live classroom service runs here).
            String user = call.studentGuid();
            JsonObject o = new JsonObject();
            o.addProperty("userid", user);
            o.addProperty("userSig", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((user + "/" + QuestionBank.now().substring(0, 10)).getBytes(StandardCharsets.UTF_8))));
            return o;
        });
        api.register("STUDENT_INTTIC", call -> {
            // -1 the lesson has ended, 1 not yet begun, 2 on now.
            String classGuid = call.str("classGuid", "");
            JsonObject s = session(call, "roomid", call.str("roomid", ""));
            if (!classGuid.equals(QuestionBank.text(s, "classGuid"))) {
                throw ApiError.refused("This live room is not your class's");
            }
            JsonObject room = new JsonObject();
            room.add("roomId", s.get("roomid"));
            room.addProperty("liveStatus", liveStatus(s));
            JsonObject o = new JsonObject();
            o.add("liveRoomInfo", room);
            return o;
        });

        // ------------------------------------------------------------------ spark writing shared with classes
        api.register("GETMYOSINTERACTMATERIAL", call -> {
            String me = call.studentGuid();
            String classGuid = call.str("classGuid", "");
            List<String> classes = classGuid.isEmpty() ? myClasses(call) : List.of(classGuid);
            JsonObject mine = null;
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject i : call.store.list("classInteracts")) {
                if (!sameWork(call, i)) {
                    continue;
                }
                if (me.equals(QuestionBank.text(i, "studentGuid"))) {
                    mine = interactView(call, i);
                } else if (inAny(call.store, QuestionBank.text(i, "studentGuid"), classes)) {
                    others.add(0, interactView(call, i));
                }
            }
            JsonObject o = new JsonObject();
            o.add("myOsInteract", mine == null ? JsonNull.INSTANCE : mine);
            o.add("classInteractMaterialList", Api.GSON.toJsonTree(others));
            return o;
        });
        api.register("ADDOSINTERACTMATERIAL", call -> {
            String url = call.str("imgUrl", "");
            // the codes the class-sharing screens read: 1 a picture, 2 a video
            int osType = 1;
            if (url.isEmpty()) {
                url = call.str("videoUrl", "");
                osType = 2;
            }
            if (url.isEmpty()) {
                throw ApiError.refused("Please add a picture or a video");
            }
            String me = call.studentGuid();
            JsonObject mine = null;
            for (JsonObject i : call.store.list("classInteracts")) {
                if (sameWork(call, i) && me.equals(QuestionBank.text(i, "studentGuid"))) {
                    mine = i;
                }
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("interactId", call.store.nextNumber("classInteracts", "interactId"));
                mine.addProperty("studentGuid", me);
                mine.addProperty("bookId", call.str("bookId", ""));
                mine.addProperty("moduleCode", call.str("moduleCode", ""));
                mine.addProperty("templateCode", call.str("templateCode", ""));
                mine.addProperty("createDate", QuestionBank.now());
                mine.add("materials", new JsonArray());
                mine.add("likes", new JsonArray());
                call.store.insert("classInteracts", mine);
            }
            JsonObject o = new JsonObject();
            for (JsonElement e : mine.getAsJsonArray("materials")) {
                if (url.equals(QuestionBank.text(e.getAsJsonObject(), "materialUrl"))) {
                    o.addProperty("status", 0);
                    return o;
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("materialUrl", url);
            m.addProperty("osType", osType);
            mine.getAsJsonArray("materials").add(m);
            call.store.save("classInteracts");
            o.addProperty("status", 1);
            return o;
        });
        api.register("ADDOSINTERACTLIKE", call -> {
            JsonObject i = call.store.find("classInteracts", "interactId", call.str("interactId", ""));
            if (i == null) {
                throw ApiError.refused("This work is no longer shared");
            }
            String me = call.studentGuid();
            JsonArray likes = i.getAsJsonArray("likes");
            JsonObject o = new JsonObject();
            for (JsonElement e : likes) {
                if (me.equals(e.getAsString())) {
                    o.addProperty("status", 1);
                    return o;
                }
            }
            likes.add(me);
            call.store.save("classInteracts");
            o.addProperty("status", 0);
            return o;
        });
    }

    // ------------------------------------------------------------------ classes

    /** The classes of the caller's current profile. */
    static List<String> myClasses(Call call) {
        return classesOf(call.student());
    }

    private static List<String> classesOf(JsonObject student) {
        List<String> out = new ArrayList<>();
        if (student != null && student.has("classGuids")) {
            for (JsonElement e : student.getAsJsonArray("classGuids")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static boolean inAny(Store store, String studentGuid, List<String> classes) {
        for (String c : classesOf(store.find("students", "studentGuid", studentGuid))) {
            if (classes.contains(c)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject corporation(Store store, String guid) {
        JsonObject c = store.find("corporations", "corporationGuid", guid);
        if (c == null) {
            throw ApiError.refused("No such school");
        }
        return c;
    }

    /** The school becomes the account's; its guid and name. */
    private static JsonObject joinSchool(Call call, JsonObject corp) {
        JsonObject o = new JsonObject();
        o.add("corporationGuid", corp.get("corporationGuid"));
        o.add("corporationName", corp.get("corporationName"));
        call.account().add("studentCorporationon", o.deepCopy());
        call.store.save("accounts");
        return o;
    }

    /** A class as the class lists read it (ClassInfo, SparkClassPojo). */
    private static JsonObject classInfo(Call call, JsonObject cls) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"classGuid", "className", "gradeGuid", "gradeName", "teacherGuid", "teacherName",
                "corporationGuid"}) {
            o.add(k, cls.get(k));
        }
        JsonObject corp = call.store.find("corporations", "corporationGuid", QuestionBank.text(cls, "corporationGuid"));
        o.addProperty("corporationName", txt(corp, "corporationName"));
        JsonObject student = call.student();
        o.add("studentGuid", student.get("studentGuid"));
        o.add("studentName", student.get("nickName"));
        o.addProperty("operatorTime", 0);
        return o;
    }

    /** The class news (ClassDyList): 1 posts, 2 exercises, 3 interactive homework, 4 class notices. */
    private static List<JsonObject> news(Call call) {
        List<String> classes = myClasses(call);
        String me = call.studentGuid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : call.store.list("classPosts")) {
            if (classes.contains(QuestionBank.text(p, "classGuid"))) {
                JsonObject n = item(call, 1, QuestionBank.text(p, "classGuid"), QuestionBank.text(p, "date"));
                n.add("content", p.get("content"));
                n.add("imageUrl", p.get("imageUrl"));
                out.add(n);
            }
        }
        for (JsonObject w : call.store.list("homework")) {
            if (classes.contains(QuestionBank.text(w, "classGuid"))) {
                // Dated by its start, else by when it is due.
                String start = QuestionBank.text(w, "startTime");
                JsonObject n = item(call, QuestionBank.integer(w, "type", 1) == 2 ? 3 : 2, QuestionBank.text(w, "classGuid"),
                        start.isEmpty() ? QuestionBank.text(w, "endTime") : start);
                n.add("workName", w.get("workName"));
                n.addProperty("startTime", start);
                n.add("endTime", w.get("endTime"));
                n.addProperty("workStatus", workStatus(call.store, me, QuestionBank.text(w, "workId")));
                out.add(n);
            }
        }
        List<String> read = new ArrayList<>();
        for (JsonObject r : call.store.filter("noticeReads", r -> me.equals(QuestionBank.text(r, "studentGuid")))) {
            read.add(QuestionBank.text(r, "noticeId"));
        }
        for (JsonObject notice : call.store.list("notices")) {
            if (QuestionBank.integer(notice, "noticeRange", 0) == 2 && classes.contains(QuestionBank.text(notice, "classGuid"))) {
                JsonObject n = item(call, 4, QuestionBank.text(notice, "classGuid"), QuestionBank.text(notice, "releaseTime"));
                n.add("noticeId", notice.get("noticeId"));
                n.add("noticeTitle", notice.get("noticeTitle"));
                n.add("noticeContent", notice.get("noticeContent"));
                n.add("content", notice.get("noticeContent"));
                n.add("imageUrl", notice.get("imageSmallUrl"));
                n.addProperty("isRead", read.contains(QuestionBank.text(notice, "noticeId")) ? 1 : 0);
                out.add(n);
            }
        }
        return out;
    }

    private static JsonObject item(Call call, int type, String classGuid, String date) {
        JsonObject cls = call.store.find("classes", "classGuid", classGuid);
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("classGuid", classGuid);
        n.addProperty("className", txt(cls, "className"));
        n.addProperty("teacherName", txt(cls, "teacherName"));
        n.addProperty("date", date);
        n.addProperty("updateDate", date);
        return n;
    }

    /** 0 not handed in, 1 handed in, 2 the teacher answered. */
    private static int workStatus(Store store, String studentGuid, String workId) {
        for (JsonObject s : store.list("homeworkSubmissions")) {
            if (studentGuid.equals(QuestionBank.text(s, "studentGuid")) && workId.equals(QuestionBank.text(s, "workId"))) {
                boolean answered = s.has("thReturnMessage") && s.getAsJsonArray("thReturnMessage").size() > 0;
                return answered ? 2 : QuestionBank.integer(s, "submitCount", 0) > 0 ? 1 : 0;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ sessions

    /** The sessions of the caller's classes, in time order, their times placed as {@link #at} says. */
    private static List<JsonObject> sessions(Call call) {
        List<String> classes = myClasses(call);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : call.store.filter("classSessions", s -> classes.contains(QuestionBank.text(s, "classGuid")))) {
            JsonObject o = s.deepCopy();
            o.addProperty("staTime", at(QuestionBank.text(s, "staTime")));
            o.addProperty("endTime", at(QuestionBank.text(s, "endTime")));
            list.add(o);
        }
        list.sort((x, y) -> QuestionBank.text(x, "staTime").compareTo(QuestionBank.text(y, "staTime")));
        return list;
    }

    private static JsonObject session(Call call, String key, String value) {
        for (JsonObject s : sessions(call)) {
            if (value.equals(QuestionBank.text(s, key))) {
                return s;
            }
        }
        throw ApiError.refused("This lesson is not one of your classes'");
    }

    /** A time "now+M" or "now-M" is M minutes from the server's present time, kept within today; others stay. */
    private static String at(String time) {
        if (!time.startsWith("now")) {
            return time;
        }
        String t = QuestionBank.time(System.currentTimeMillis() + Long.parseLong(time.substring(3)) * 60_000);
        String today = QuestionBank.today();
        return t.compareTo(today) < 0 ? today + " 00:00:00" : t.startsWith(today) ? t : today + " 23:59:59";
    }

    private static int liveStatus(JsonObject s) {
        String now = QuestionBank.now();
        return now.compareTo(QuestionBank.text(s, "staTime")) < 0 ? 1 : now.compareTo(QuestionBank.text(s, "endTime")) > 0 ? -1 : 2;
    }

    /** A session as the course lists read it (Course, CurriculumDetail), with its files and photos. */
    private static JsonObject course(Call call, JsonObject s) {
        JsonObject cls = call.store.find("classes", "classGuid", QuestionBank.text(s, "classGuid"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"classGuid", "classDetailId", "curriculumDetailId", "curriculumName", "detailIndex",
                "detailSequecnce", "staTime", "endTime", "roomid", "signStatus", "files", "photos"}) {
            o.add(k, s.get(k));
        }
        o.addProperty("className", txt(cls, "className"));
        o.addProperty("teacherName", txt(cls, "teacherName"));
        o.addProperty("performanceStatus", s.getAsJsonObject("performance").has(call.studentGuid()) ? 1 : 0);
        o.addProperty("liveStatus", liveStatus(s));
        o.addProperty("pointCount", s.getAsJsonArray("points").size());
        return o;
    }

    // ------------------------------------------------------------------ spark writing

    private static boolean sameWork(Call call, JsonObject i) {
        return call.str("bookId", "").equals(QuestionBank.text(i, "bookId"))
                && call.str("moduleCode", "").equals(QuestionBank.text(i, "moduleCode"))
                && call.str("templateCode", "").equals(QuestionBank.text(i, "templateCode"));
    }

    private static JsonObject interactView(Call call, JsonObject i) {
        String me = call.studentGuid();
        JsonObject student = call.store.find("students", "studentGuid", QuestionBank.text(i, "studentGuid"));
        boolean liked = false;
        for (JsonElement e : i.getAsJsonArray("likes")) {
            liked |= me.equals(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("interactId", i.get("interactId"));
        o.addProperty("studentName", txt(student, "nickName"));
        o.add("createDate", i.get("createDate"));
        o.addProperty("likeNum", i.getAsJsonArray("likes").size());
        o.addProperty("isMyLike", liked ? 1 : 0);
        o.add("childOutList", i.get("materials").deepCopy());
        return o;
    }

    /** The field as text, "" when the object or the field is missing. */
    private static String txt(JsonObject o, String key) {
        return o == null ? "" : QuestionBank.text(o, key);
    }
}
