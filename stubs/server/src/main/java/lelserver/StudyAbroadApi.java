/*
 * Backend stand-in (stubs/server), not the real backend: study abroad: lectures, booking a seat,
 * articles and videos, camps.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Lectures ("lectures": liveId, type 1 a live lecture / 2 a banner, title, indexTitle, content,
 * pictures, url of the stream or its recording, linkUrl of a banner, liveTime, liveEndTime,
 * lecturer) and the seats booked ("appointments": studentGuid, liveId). Articles and videos
 * ("studyAbInfos": informationId, listType 1 to 4 as the screens ask, templateType of the item
 * layout, pictures, video, count of readers before those the app reports with ADDREAD_ADD, content:
 * an article's text, which its page, h5/studyab-article, shows). The camps are the products of
 * category 10.
 */
final class StudyAbroadApi {
    private static final int PAGE = 10;

    private StudyAbroadApi() {
    }

    static void register(Api api) {
        api.register("GET_LIVE_INFO", call -> {
            // The lectures still to end, the latest first (the screen features the last one, the
            // soonest), then the banners.
            List<JsonObject> lectures = new ArrayList<>();
            JsonArray banners = new JsonArray();
            for (JsonObject l : call.store.list("lectures")) {
                if (QuestionBank.integer(l, "type", 1) != 1) {
                    banners.add(view(call, l));
                } else if (!ended(l)) {
                    lectures.add(l);
                }
            }
            lectures.sort((x, y) -> QuestionBank.text(y, "liveTime").compareTo(QuestionBank.text(x, "liveTime")));
            JsonArray out = new JsonArray();
            for (JsonObject l : lectures) {
                out.add(view(call, l));
            }
            out.addAll(banners);
            return out;
        });
        api.register("ADD_APPOINTMENT", call -> {
            JsonObject l = lecture(call, call.str("liveId", ""));
            String me = call.studentGuid();
            String liveId = QuestionBank.text(l, "liveId");
            boolean booked = booked(call, liveId);
            if (call.integer("appointmentType", 1) == 1) {
                if (ended(l)) {
                    throw ApiError.refused("This lecture has ended");
                }
                if (!booked) {
                    JsonObject a = new JsonObject();
                    a.addProperty("studentGuid", me);
                    a.addProperty("liveId", liveId);
                    a.addProperty("createTime", QuestionBank.now());
                    call.store.insert("appointments", a);
                }
            } else {
                call.store.remove("appointments", a -> me.equals(QuestionBank.text(a, "studentGuid"))
                        && liveId.equals(QuestionBank.text(a, "liveId")));
            }
            return view(call, l);
        });
        api.register("GET_LEARNINGLIVE", call -> {
            int type = call.integer("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject i : call.store.list("studyAbInfos")) {
                if (QuestionBank.integer(i, "listType", 1) == type) {
                    list.add(i);
                }
            }
            list.sort((x, y) -> QuestionBank.text(y, "createDate").compareTo(QuestionBank.text(x, "createDate")));
            JsonArray out = new JsonArray();
            for (JsonObject i : Call.page(list, call.pageNum(), PAGE)) {
                JsonObject v = i.deepCopy();
                v.remove("listType");
                v.addProperty("count", QuestionBank.integer(i, "count", 0) + reads(call.store, QuestionBank.text(i, "informationId")));
                out.add(v);
            }
            return out;
        });
        api.register("GET_LEARNINGLIVE_LIFT", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.list("products")) {
                if (QuestionBank.integer(p, "categoryId", 0) == 10) {
                    JsonObject c = new JsonObject();
                    c.add("id", p.get("productId"));
                    c.add("productId", p.get("productId"));
                    c.add("imgUrl", p.get("productPicture"));
                    c.addProperty("title", OrderApi.name(call, p, "productName"));
                    c.addProperty("remark", QuestionBank.text(p, "remark"));
                    out.add(c);
                }
            }
            return out;
        });
        api.register("H5_LECTURE", call -> view(call, lecture(call, call.str("id", ""))));
        api.register("H5_ARTICLE", call -> {
            // The article page's own: the article of its id, with its text.
            JsonObject i = call.store.find("studyAbInfos", "informationId", call.str("id", ""));
            if (i == null) {
                throw ApiError.refused("No such article");
            }
            return i.deepCopy();
        });
    }

    private static JsonObject lecture(Call call, String liveId) {
        JsonObject l = call.store.find("lectures", "liveId", liveId);
        if (l == null || QuestionBank.integer(l, "type", 1) != 1) {
            throw ApiError.refused("No such lecture");
        }
        return l;
    }

    private static boolean ended(JsonObject l) {
        return QuestionBank.now().compareTo(QuestionBank.text(l, "liveEndTime")) > 0;
    }

    private static boolean booked(Call call, String liveId) {
        String me = call.studentGuid();
        return !call.store.filter("appointments", a -> me.equals(QuestionBank.text(a, "studentGuid"))
                && liveId.equals(QuestionBank.text(a, "liveId"))).isEmpty();
    }

    /** How many times the app reported reading the article (ADDREAD_ADD telemetry). */
    private static int reads(Store store, String informationId) {
        int n = 0;
        for (JsonObject e : store.filter("events", e -> "ADDREAD_ADD".equals(QuestionBank.text(e, "name")))) {
            JsonElement data = e.get("data");
            if (data != null && data.isJsonObject() && informationId.equals(QuestionBank.text(data.getAsJsonObject(), "informationId"))) {
                n++;
            }
        }
        return n;
    }

    /** A lecture as the screens read it (StudyAbLive), with the caller's booking and its state. */
    private static JsonObject view(Call call, JsonObject l) {
        JsonObject v = l.deepCopy();
        boolean lecture = QuestionBank.integer(l, "type", 1) == 1;
        v.addProperty("isAppointment", lecture && call.sessionOrNull() != null && booked(call, QuestionBank.text(l, "liveId")) ? 1 : 0);
        if (lecture) {
            String now = QuestionBank.now();
            v.addProperty("state", ended(l) ? "ended" : now.compareTo(QuestionBank.text(l, "liveTime")) >= 0 ? "live" : "upcoming");
            v.addProperty("bookings", call.store.filter("appointments",
                    a -> QuestionBank.text(l, "liveId").equals(QuestionBank.text(a, "liveId"))).size());
        }
        return v;
    }
}
