/*
 * Backend stand-in (stubs/server), not the real backend: app configuration, home and telemetry.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Read from the document "config" (areas, provinces, version, recordType, customers, topBars,
 * optimizationTabs, headPortraits, levels, activityTag) and the collection "banners"; telemetry
 * calls are kept in "events" ({name, at, studentGuid, data}), the feedback page's posts in "feedback".
 */
public final class ConfigApi {
    private ConfigApi() {
    }

    public static void register(Api api) {
        api.register("GET_AREA_LIST", call -> config(call).get("areas"));
        api.register("QUERY_ALL_PROVINCE", call -> {
            JsonObject o = new JsonObject();
            o.add("provinceOut", config(call).get("provinces"));
            return o;
        });
        api.register("UPDATA_VERSION", ConfigApi::version);
        api.register("GETVERSION_IS", call -> {
            String v = call.header("appVersion");
            JsonObject o = new JsonObject();
            o.addProperty("isAuditedVersion", !v.isEmpty() && v.equals(AccountApi.text(config(call), "auditedVersion")));
            return o;
        });
        api.register("GETREOCRDTYPE", call -> config(call).get("recordType"));
        api.register("GET_ACTIVITY_YAG", call -> {
            record(call);
            JsonObject o = new JsonObject();
            o.add("activityTag", config(call).get("activityTag"));
            return o;
        });
        for (String name : new String[]{"GETUPLOAD", "OPENINDEX", "ADD_USER_DATA", "ADD_ADVISE_DATA", "ADDREAD_ADD", "ADDERRORLOG"}) {
            api.register(name, call -> {
                record(call);
                return Api.ok();
            });
        }
        api.register("GETCUSTOMERINFO", call -> {
            List<String> types = Arrays.asList(call.str("queryType", "").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : config(call).getAsJsonArray("customers")) {
                if (types.contains(e.getAsJsonObject().get("type").getAsString())) {
                    list.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        api.register("ADD_FEEDBACK", call -> {
            // The feedback page's form (HTMLWEB_FEEDBACK) posts here; what was sent is kept in "feedback".
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", call.store.nextNumber("feedback", "feedbackId"));
            for (String k : new String[]{"createName", "phoneModel", "phoneSystem", "source", "typeColor", "feedbackType", "content", "contact"}) {
                f.addProperty(k, call.form().getOrDefault(k, call.str(k, "")).trim());
            }
            if (f.get("content").getAsString().isEmpty()) {
                throw ApiError.refused("Please write what you want to tell us");
            }
            String token = Des3.decode(call.form().getOrDefault("token", call.header("token")).replace(' ', '+')).trim();
            JsonObject session = Sessions.findUnrevoked(call.store, token);
            if (session != null) {
                f.add("studentGuid", Sessions.student(call.store, session).get("studentGuid"));
            }
            f.addProperty("created", QuestionBank.now());
            return call.store.insert("feedback", f);
        });
        api.register("GET_BANNER", ConfigApi::banners);
        api.register("GETOPENWEBSITE", call -> {
            String url = call.str("advHrefUrl", "");
            String token = call.header("token");
            if (!url.isEmpty() && !token.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + "token=" + java.net.URLEncoder.encode(token, "UTF-8");
            }
            JsonObject o = new JsonObject();
            o.addProperty("returnUrl", url);
            return o;
        });
        api.register("GET_TOPBAR_LIST", call -> config(call).get("topBars"));
        api.register("GETOPTIMIZATIONTAB", call -> config(call).get("optimizationTabs"));
    }

    static JsonObject config(Call call) {
        return call.store.doc("config");
    }

    /** Keeps a telemetry call: its name, time, profile (when logged in) and parameters. */
    private static void record(Call call) {
        JsonObject e = new JsonObject();
        e.addProperty("name", call.name);
        e.addProperty("at", System.currentTimeMillis());
        try {
            if (call.sessionOrNull() != null) {
                e.addProperty("studentGuid", call.studentGuid());
            }
        } catch (ApiError ignored) {
            // telemetry does not need a valid login
        }
        e.add("data", call.data());
        call.store.insert("events", e);
    }

    /** Compares dotted versions by number ("1.10" after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The newer version for this app version, or -2 (silent) when it is the newest. */
    private static Object version(Call call) {
        String current = call.str("appVersion", call.header("appVersion"));
        JsonObject v = config(call).getAsJsonObject("version");
        String latest = v.get("version").getAsString();
        if (current.isEmpty() || compareVersions(current, latest) >= 0) {
            throw new ApiError(ApiError.SILENT, "This is the newest version");
        }
        JsonObject o = v.deepCopy();
        o.remove("minVersion");
        o.addProperty("forcedUpdate", compareVersions(current, v.get("minVersion").getAsString()) < 0 ? 1 : 0);
        return o;
    }

    /** The banners in force for the caller's area, in their order. */
    private static Object banners(Call call) {
        String area = call.header("area");
        List<JsonObject> list = new ArrayList<>(call.store.filter("banners", b -> b.get("status").getAsInt() == 1
                && (AccountApi.text(b, "area").isEmpty() || area.isEmpty() || AccountApi.text(b, "area").equals(area))));
        list.sort(Comparator.comparingInt(b -> b.get("advSequecnce").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject b : list) {
            JsonObject o = b.deepCopy();
            o.remove("area");
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("AdvertisementExhibitionList", out);
        return o;
    }
}
