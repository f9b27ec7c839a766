/*
 * Backend stand-in (stubs/server), not the real backend: the student profile and the children.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Children are profiles in "students" with the account as parentGuid. The app works on one
 * profile at a time: CHANDE_CHILD answers a token bound to the chosen child. An account may have
 * two children, three with a family membership (memType 2); CAN_CREATECHILD answers {code: 4}
 * when another may be made, 1 (no membership) or 2 (another membership) when the family
 * membership is needed, 0 at three. Levels come from the
 * stage choice: level = 1 + (currentGrade + startStudyEnglish) / 2, capped by config "levels".
 */
public final class ProfileApi {
    private ProfileApi() {
    }

    public static void register(Api api) {
        api.register("GET_ALLCHILD_USER", ProfileApi::children);
        api.register("CAN_CREATECHILD", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", canCreate(call));
            return o;
        });
        api.register("ADD_CHILD_USER", ProfileApi::addChild);
        api.register("CHANDE_CHILD", ProfileApi::changeChild);
        api.register("QUERY_IS_LOGIN", call -> {
            String guid = call.str("studentGuid", "");
            JsonObject s = ownProfile(call, guid);
            JsonObject o = childInfo(call.store, s);
            o.addProperty("isLogin", Sessions.inUse(call.store, guid, call.session()));
            return o;
        });
        api.register("UPDATA_COMPELTE_SAVE", ProfileApi::save);
        api.register("GET_HEAD_PORTAIT", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement url : call.store.doc("config").getAsJsonArray("headPortraits")) {
                JsonObject o = new JsonObject();
                o.add("imageUrl", url);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("headPoraitList", list);
            return o;
        });
        api.register("UPLOAD_PUSH", call -> {
            call.account().addProperty("pushStatus", call.integer("pushStatus", 1));
            call.store.save("accounts");
            return Api.ok();
        });
        api.register("CHIOCE_LEVE", call -> {
            JsonObject student = call.student();
            setStage(call.store, student, call.integer("currentGrade", 0), call.integer("startStudyEnglish", 0));
            call.store.save("students");
            JsonObject o = new JsonObject();
            o.add("level", student.get("level"));
            o.add("levelId", student.get("levelId"));
            return o;
        });
    }

    /** The ChildInfo of a profile. */
    static JsonObject childInfo(Store store, JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("childGuid", s.get("studentGuid"));
        o.add("childName", s.get("nickName"));
        o.add("childBirthday", s.get("birthday"));
        o.addProperty("currentGrade", AccountApi.text(s, "currentGrade"));
        o.addProperty("startStudyEnglish", AccountApi.text(s, "startStudyEnglish"));
        o.add("level", s.get("level"));
        o.add("levelId", s.get("levelId"));
        o.addProperty("parentGuid", AccountApi.text(s, "parentGuid"));
        o.addProperty("sex", AccountApi.text(s, "sex"));
        o.add("headPortrait", s.get("headPortrait"));
        String province = AccountApi.text(s, "province");
        o.addProperty("province", province);
        JsonObject p = province(store, province);
        o.addProperty("provinceEn", p == null ? "" : AccountApi.text(p, "enName"));
        o.addProperty("provinceFt", p == null ? "" : AccountApi.text(p, "ftName"));
        o.addProperty("token", "");
        o.addProperty("status", 1);
        o.addProperty("isLogin", false);
        return o;
    }

    static JsonObject province(Store store, String cnName) {
        for (JsonElement e : store.doc("config").getAsJsonArray("provinces")) {
            if (AccountApi.text(e.getAsJsonObject(), "cnName").equals(cnName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A profile of the caller's account (its own or a child's), or a refusal. */
    private static JsonObject ownProfile(Call call, String guid) {
        String accountGuid = call.account().get("accountGuid").getAsString();
        JsonObject s = call.store.find("students", "studentGuid", guid);
        if (s == null || !(guid.equals(accountGuid) || accountGuid.equals(AccountApi.text(s, "parentGuid")))) {
            throw ApiError.refused("No such child");
        }
        return s;
    }

    private static Object children(Call call) {
        JsonObject session = call.session();
        JsonArray list = new JsonArray();
        for (JsonObject c : Sessions.children(call.store, session.get("accountGuid").getAsString())) {
            JsonObject o = childInfo(call.store, c);
            o.addProperty("isLogin", Sessions.inUse(call.store, c.get("studentGuid").getAsString(), session));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("childList", list);
        return o;
    }

    private static int canCreate(Call call) {
        JsonObject account = call.account();
        int count = Sessions.children(call.store, account.get("accountGuid").getAsString()).size();
        boolean member = account.get("isMember").getAsInt() == 1;
        boolean family = member && account.get("memType").getAsInt() == 2;
        if (count < 2 || (count < 3 && family)) {
            return 4;
        }
        if (count >= 3) {
            return 0;
        }
        return member ? 2 : 1;
    }

    private static Object addChild(Call call) {
        int can = canCreate(call);
        if (can != 4) {
            throw ApiError.refused(can == 0 ? "An account has at most three children"
                    : "Another child needs a family membership");
        }
        String name = call.str("nickName", "").trim();
        if (name.isEmpty()) {
            throw ApiError.refused("Please enter the child's name");
        }
        JsonObject s = new JsonObject();
        s.addProperty("studentGuid", Store.newId());
        s.addProperty("parentGuid", call.account().get("accountGuid").getAsString());
        s.addProperty("nickName", name);
        s.addProperty("headPortrait", call.str("headPortrait", ""));
        s.addProperty("sex", call.integer("sex", 1));
        s.addProperty("birthday", call.str("birthday", ""));
        s.addProperty("province", call.str("province", ""));
        s.addProperty("placementTest", 0);
        setStage(call.store, s, call.integer("currentGrade", 0), call.integer("startStudyEnglish", 0));
        call.store.insert("students", s);
        JsonObject o = new JsonObject();
        o.add("childGuid", s.get("studentGuid"));
        return o;
    }

    static void setStage(Store store, JsonObject student, int currentGrade, int startStudyEnglish) {
        JsonArray levels = store.doc("config").getAsJsonArray("levels");
        int level = Math.max(1, Math.min(levels.size(), 1 + (currentGrade + startStudyEnglish) / 2));
        JsonObject l = levels.get(level - 1).getAsJsonObject();
        student.addProperty("currentGrade", currentGrade);
        student.addProperty("startStudyEnglish", startStudyEnglish);
        student.add("level", l.get("level"));
        student.add("levelId", l.get("levelId"));
    }

    /** Switches to the child (or back to the account's own profile): a token bound to it. */
    private static Object changeChild(Call call) {
        JsonObject session = call.session();
        JsonObject account = call.account();
        JsonObject child = ownProfile(call, call.str("childGuid", ""));
        String guid = child.get("studentGuid").getAsString();
        String token = Sessions.create(call.store, account.get("accountGuid").getAsString(), guid, "switch");
        session.addProperty("replaced", true);
        call.store.save("sessions");
        account.addProperty("currentChildGuid", guid);
        call.store.save("accounts");
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    /** Changes the current profile's name, birthday, sex, province or picture. */
    private static Object save(Call call) {
        JsonObject s = call.student();
        if (call.has("nickName")) {
            String name = call.str("nickName").trim();
            if (name.isEmpty()) {
                throw ApiError.refused("Please enter a name");
            }
            s.addProperty("nickName", name);
        }
        if (call.has("childBirthday")) {
            s.addProperty("birthday", call.str("childBirthday"));
        }
        if (call.has("sex")) {
            s.addProperty("sex", call.integer("sex", 1));
        }
        if (call.has("province")) {
            s.addProperty("province", call.str("province"));
        }
        if (call.has("headPortrait")) {
            s.addProperty("headPortrait", call.str("headPortrait"));
        }
        call.store.save("students");
        JsonObject o = new JsonObject();
        o.add("apiBsStudentOut", AccountApi.studentInfo(call.store, s));
        return o;
    }
}
