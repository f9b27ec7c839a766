/*
 * Backend stand-in (stubs/server), not the real backend: notices.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notices (collection "notices": noticeId, noticeTitle, noticeContent, noticeType 1 important,
 * contextType, operatorName, releaseTime, imageUrl, imageSmallUrl, noticeRange 1 school / 2 class /
 * 3 system, area ("" everywhere), corporationGuid, classGuid, className, status, androidLinkUrl)
 * and who has read which ("noticeReads": studentGuid, noticeId). Lists are newest first, ten a
 * page, each item with isRead for the caller's current profile; the school list also carries the
 * unread counts of the three ranges.
 */
public final class NoticeApi {
    private static final int PAGE = 10;

    private NoticeApi() {
    }

    public static void register(Api api) {
        api.register("GET_NEWNOTICELIST", call -> {
            JsonObject o = new JsonObject();
            o.add("noticeList", page(call, scope(call, 3)));
            o.addProperty("pageNum", call.pageNum());
            return o;
        });
        api.register("GET_NEWNOTICELIST_SCHOOL", call -> {
            JsonObject o = new JsonObject();
            o.add("noticeForSchOutList", page(call, scope(call, call.integer("noticeRange", 3))));
            o.addProperty("pageNum", call.pageNum());
            o.addProperty("noticeForSchOutCounts", unread(call, scope(call, 1)));
            o.addProperty("noticeForClassOutCounts", unread(call, scope(call, 2)));
            o.addProperty("noticeForSysOutCounts", unread(call, scope(call, 3)));
            return o;
        });
        api.register("GET_MY_NOTICE", call -> {
            JsonObject o = new JsonObject();
            o.add("noticeForStuOutList", page(call, scope(call, call.integer("noticeRange", 2))));
            o.addProperty("pageNum", call.pageNum());
            return o;
        });
        api.register("GET_NOTICEDETAIL", call -> {
            JsonObject n = notice(call);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"noticeId", "noticeTitle", "noticeContent", "operatorName", "releaseTime",
                    "imageUrl", "imageSmallUrl", "status"}) {
                item.add(key, n.get(key));
            }
            item.addProperty("rangeType", AccountApi.text(n, "noticeRange"));
            item.addProperty("isRead", readBy(call).contains(AccountApi.text(n, "noticeId")) ? 1 : 0);
            JsonObject o = new JsonObject();
            o.add("noticeForStuDetailedOut", item);
            return o;
        });
        api.register("GET_NOTICEITEM_HAVEREAD", call -> {
            JsonObject n = notice(call);
            markRead(call, List.of(n));
            JsonObject o = new JsonObject();
            o.add("noticeId", n.get("noticeId"));
            o.addProperty("isRead", 1);
            return o;
        });
        api.register("GET_NOTICEITEM_ALLHAVEREAD", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", markRead(call, scope(call, call.integer("noticeRange", 3))));
            return o;
        });
    }

    private static JsonObject notice(Call call) {
        JsonObject n = call.store.find("notices", "noticeId", call.str("noticeId"));
        if (n == null) {
            throw ApiError.refused("This notice no longer exists");
        }
        return n;
    }

    /** The caller's profile, or null when the call is not logged in. */
    private static String reader(Call call) {
        try {
            return call.sessionOrNull() == null ? null : call.studentGuid();
        } catch (ApiError e) {
            if (e.code == ApiError.TOKEN_EXPIRED) {
                throw e;
            }
            return null;
        }
    }

    private static Set<String> readBy(Call call) {
        Set<String> ids = new HashSet<>();
        String guid = reader(call);
        if (guid != null) {
            for (JsonObject r : call.store.filter("noticeReads", r -> guid.equals(r.get("studentGuid").getAsString()))) {
                ids.add(r.get("noticeId").getAsString());
            }
        }
        return ids;
    }

    /**
     * The notices of a range, newest first: system notices for the caller's area; school notices
     * of "corporationGuid"; class notices of "classGuid", else of the school's classes, else of
     * the profile's own classes ("classGuids" on the profile).
     */
    static List<JsonObject> scope(Call call, int range) {
        String area = call.str("area", call.header("area"));
        String corporation = call.str("corporationGuid", "");
        String classGuid = call.str("classGuid", "");
        Set<String> myClasses = new HashSet<>();
        if (range == 2 && classGuid.isEmpty() && corporation.isEmpty() && reader(call) != null) {
            JsonObject s = call.student();
            if (s.has("classGuids")) {
                for (JsonElement e : s.getAsJsonArray("classGuids")) {
                    myClasses.add(e.getAsString());
                }
            }
        }
        List<JsonObject> list = call.store.filter("notices", n -> {
            if (n.get("noticeRange").getAsInt() != range) {
                return false;
            }
            switch (range) {
                case 3:
                    String a = AccountApi.text(n, "area");
                    return a.isEmpty() || area.isEmpty() || a.equals(area);
                case 1:
                    return corporation.isEmpty() || corporation.equals(AccountApi.text(n, "corporationGuid"));
                default:
                    if (!classGuid.isEmpty()) {
                        return classGuid.equals(AccountApi.text(n, "classGuid"));
                    }
                    if (!corporation.isEmpty()) {
                        return corporation.equals(AccountApi.text(n, "corporationGuid"));
                    }
                    return myClasses.contains(AccountApi.text(n, "classGuid"));
            }
        });
        list.sort((x, y) -> AccountApi.text(y, "releaseTime").compareTo(AccountApi.text(x, "releaseTime")));
        return list;
    }

    private static JsonArray page(Call call, List<JsonObject> all) {
        Set<String> read = readBy(call);
        JsonArray out = new JsonArray();
        for (JsonObject n : Call.page(all, call.pageNum(), PAGE)) {
            JsonObject o = n.deepCopy();
            o.remove("area");
            o.addProperty("rangeType", AccountApi.text(n, "noticeRange"));
            o.add("nid", n.get("noticeId"));
            // the system notice lists show a row's content from newsNoticeContent: the text, without HTML tags
            o.addProperty("newsNoticeContent", AccountApi.text(n, "noticeContent").replaceAll("<[^>]*>", ""));
            o.addProperty("isRead", read.contains(AccountApi.text(n, "noticeId")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static int unread(Call call, List<JsonObject> notices) {
        Set<String> read = readBy(call);
        int n = 0;
        for (JsonObject o : notices) {
            if (!read.contains(AccountApi.text(o, "noticeId"))) {
                n++;
            }
        }
        return n;
    }

    /** Marks the notices read for the caller's profile; how many were unread. */
    private static int markRead(Call call, List<JsonObject> notices) {
        String guid = call.studentGuid();
        Set<String> read = readBy(call);
        List<JsonObject> added = new ArrayList<>();
        for (JsonObject n : notices) {
            String id = AccountApi.text(n, "noticeId");
            if (read.add(id)) {
                JsonObject r = new JsonObject();
                r.addProperty("studentGuid", guid);
                r.addProperty("noticeId", id);
                added.add(r);
            }
        }
        for (JsonObject r : added) {
            call.store.insert("noticeReads", r);
        }
        return added.size();
    }
}
