/*
 * Backend stand-in (stubs/server), not the real backend: study records, module results and the
 * learning pathway (missions, stages, skills, checkpoints, AI tests, stars, reports).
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pathway ("pathways": missionId, studentGuid, level, missionNum, addMyPathwayType, created,
 * active) follows the mission template of its level ("pathwayMissions": stages of skills; a skill
 * of type 2 lists lesson modules by moduleId, one of type 4 is the stage's checkpoint with three
 * question sets, the last stage, type 5, is the AI test). What the student did is kept per mission
 * in "pathwayResults" (kind module / checkpoint / checkItem / aiTest, id, completedNum, starsNum,
 * score, status), and every module result also in the book progress ("moduleProgress"). A stage
 * opens (stageStatus 1) when the checkpoint of the stage before it has been passed; the AI test
 * opens when every checkpoint has. Stars, counts and rankings are sums over these records.
 */
final class PathwayApi {
    private PathwayApi() {
    }

    static void register(Api api) {
        api.register("GET_UPLOADLEARN", PathwayApi::uploadLearn);
        api.register("ADDREADINFO", PathwayApi::readInfo);
        api.register("ADDSPARKBOOKSCHEDULEINFO", PathwayApi::readInfo);
        api.register("ADD_RESULT_DATA", PathwayApi::result);
        api.register("GET_PATHWAY", call -> {
            JsonObject m = active(call);
            JsonObject o = new JsonObject();
            o.add("missionId", m == null ? null : m.get("missionId"));
            o.addProperty("missionNum", m == null ? 0 : num(m, "missionNum"));
            return o;
        });
        api.register("CREAT_PATHWAY", PathwayApi::create);
        api.register("CREAT_NEXT_PATHWAY", PathwayApi::createNext);
        api.register("RESET_PATHWAY", call -> {
            String guid = call.studentGuid();
            for (JsonObject m : call.store.filter("pathways", m -> guid.equals(str(m, "studentGuid")) && m.get("active").getAsBoolean())) {
                call.store.remove("pathwayResults", r -> str(r, "missionId").equals(str(m, "missionId")));
            }
            call.store.remove("pathways", m -> guid.equals(str(m, "studentGuid")) && m.get("active").getAsBoolean());
            return Api.ok();
        });
        api.register("HAVA_NEXT", call -> {
            JsonObject m = mission(call, null);
            JsonObject o = new JsonObject();
            o.addProperty("nextPathway", num(template(call.store, num(m, "level") + 1), "level") > num(m, "level") ? 1 : 0);
            return o;
        });
        api.register("GET_STAGE", call -> {
            JsonObject m = mission(call, call.str("missionId"));
            JsonObject o = new JsonObject();
            o.add("stageOuts", stages(call, m));
            o.addProperty("missionNum", num(m, "missionNum"));
            return o;
        });
        api.register("GET_MAIN_STAGE", call -> {
            JsonObject m = mission(call, call.str("missionId"));
            JsonObject o = missionOut(call, m);
            o.add("stageInfoOutList", stages(call, m));
            return of("missionOut", o);
        });
        api.register("GET_MISSION", call -> of("missionOut", missionOut(call, mission(call, call.str("missionId")))));
        api.register("GET_PATHWAY_STAR", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("missionStarsNum", missionStars(call.store, mission(call, call.str("missionId"))));
            return o;
        });
        api.register("GET_TOTAL_STAR", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("allStarsNum", totalStars(call.store, call.studentGuid()));
            return o;
        });
        api.register("GET_CHECKPOINT", PathwayApi::checkpoints);
        api.register("RESET_CHECKPOINT", call -> {
            JsonObject m = mission(call, null);
            JsonObject skill = skill(call.store, m, call.number("skillId", -1));
            List<String> ids = new ArrayList<>();
            ids.add(str(skill, "skillId"));
            for (JsonElement e : arr(skill, "checkpoints")) {
                ids.add(str(e.getAsJsonObject(), "skillId"));
            }
            call.store.remove("pathwayResults", r -> str(r, "missionId").equals(str(m, "missionId"))
                    && (str(r, "kind").equals("checkpoint") || str(r, "kind").equals("checkItem")) && ids.contains(str(r, "id")));
            return Api.ok();
        });
        api.register("GET_AITEST", call -> of("aiTestOutList", aiTests(call, mission(call, null))));
        api.register("RESET_AITEST", call -> {
            JsonObject m = mission(call, null);
            for (JsonObject r : results(call.store, m, "aiTest")) {
                r.addProperty("status", 3);
                r.addProperty("score", 0);
            }
            call.store.save("pathwayResults");
            return Api.ok();
        });
        api.register("GET_REARDER_INFO", PathwayApi::readerInfo);
        api.register("GET_REPORT", PathwayApi::report);
        api.register("QUERYLEVELRANK", PathwayApi::levelRank);
        api.register("QUERYWEEKLIST", PathwayApi::weeks);
        api.register("QUERYMYSTUDYINFO", PathwayApi::studyInfo);
        api.register("GET_LEARNACHIEVE", PathwayApi::achievement);
        api.register("GET_LEARNACHIEVESHARE", call -> {
            JsonObject data = achievement(call).getAsJsonObject("studyData");
            data.addProperty("title", "Learning achievement");
            return of("shareCode", UploadApi.share(call, data).get("shareCode"));
        });
        api.register("GET_LEARNACH_ALLBOOK", call -> of("bookList", studiedBooks(call)));
    }

    // ------------------------------------------------------------------ templates and missions

    /**
     * The mission template of a level: the highest one not above it, else the lowest. Starter (level 0)
     * is Level 1's template with its own ids and labels, when the seed has none of its own.
     */
    static JsonObject template(Store store, long level) {
        JsonObject best = null;
        JsonObject lowest = null;
        List<JsonObject> templates = new ArrayList<>(store.list("pathwayMissions"));
        if (templates.stream().noneMatch(t -> num(t, "level") == 0)) {
            templates.stream().filter(t -> num(t, "level") == 1).findFirst().ifPresent(t -> templates.add(starter(t)));
        }
        for (JsonObject t : templates) {
            if (lowest == null || num(t, "level") < num(lowest, "level")) {
                lowest = t;
            }
            if (num(t, "level") <= level && (best == null || num(t, "level") > num(best, "level"))) {
                best = t;
            }
        }
        return best != null ? best : lowest;
    }

    /**
     * The Starter template made from Level 1's: the level digit of each id becomes 0 (the tens of a stage
     * and of an AI test, 6011 6001 and 9511 9501; the hundreds of a skill and of a checkpoint, 7111 7011
     * and 8111 8011), and "Level 1" reads "Starter".
     */
    private static JsonObject starter(JsonObject level1) {
        JsonObject t = level1.deepCopy();
        t.addProperty("level", 0);
        for (JsonElement st : arr(t, "stages")) {
            JsonObject stage = st.getAsJsonObject();
            stage.addProperty("stageId", num(stage, "stageId") - 10);
            for (JsonElement sk : arr(stage, "skills")) {
                JsonObject skill = sk.getAsJsonObject();
                starterSkill(skill, 100);
                for (JsonElement c : arr(skill, "checkpoints")) {
                    starterSkill(c.getAsJsonObject(), 100);
                }
            }
            for (JsonElement a : arr(stage, "aiTest")) {
                starterSkill(a.getAsJsonObject(), 10);
            }
        }
        return t;
    }

    private static void starterSkill(JsonObject skill, long levelPlace) {
        skill.addProperty("skillId", num(skill, "skillId") - levelPlace);
        if (str(skill, "levelName").equals("Level 1")) {
            skill.addProperty("levelName", "Starter");
        }
    }

    static JsonObject active(Call call) {
        String guid = call.studentGuid();
        JsonObject found = null;
        for (JsonObject m : call.store.list("pathways")) {
            if (guid.equals(str(m, "studentGuid")) && m.get("active").getAsBoolean()) {
                found = m;
            }
        }
        return found;
    }

    /** The caller's mission of that id (the active one when null); refused when there is none. */
    static JsonObject mission(Call call, String missionId) {
        String guid = call.studentGuid();
        JsonObject m = missionId == null || missionId.isEmpty() || missionId.equals("null") ? active(call)
                : call.store.find("pathways", "missionId", missionId);
        if (m == null || !guid.equals(str(m, "studentGuid"))) {
            throw ApiError.refused("You have no learning pathway yet");
        }
        return m;
    }

    static JsonArray stageTemplates(Store store, JsonObject mission) {
        return arr(template(store, num(mission, "level")), "stages");
    }

    private static JsonObject newMission(Call call, long level, long missionNum, int type) {
        JsonObject t = template(call.store, level);
        JsonObject m = new JsonObject();
        m.addProperty("missionId", String.valueOf(Math.max(100001, call.store.nextNumber("pathways", "missionId"))));
        m.addProperty("studentGuid", call.studentGuid());
        m.addProperty("level", num(t, "level"));
        m.addProperty("missionNum", missionNum);
        m.addProperty("addMyPathwayType", type);
        m.addProperty("created", System.currentTimeMillis());
        m.addProperty("active", true);
        call.store.insert("pathways", m);
        return m;
    }

    private static Object create(Call call) {
        JsonObject m = active(call);
        boolean reset = false;
        if (m == null) {
            // the level of the last placement test (0 Starter), else the profile's
            long level = call.student().has("placementLevel") ? num(call.student(), "placementLevel") : Math.max(1, num(call.student(), "level"));
            long done = call.store.filter("pathways", p -> call.studentGuid().equals(str(p, "studentGuid"))).size();
            m = newMission(call, level, done + 1, call.integer("addMyPathwayType", 1));
            reset = true;
        }
        JsonObject o = new JsonObject();
        o.add("missionId", m.get("missionId"));
        o.addProperty("isStageReset", reset);
        return o;
    }

    private static Object createNext(Call call) {
        JsonObject m = mission(call, null);
        m.addProperty("active", false);
        call.store.save("pathways");
        if (call.store.list("pathwayMissions").stream().noneMatch(t -> num(t, "level") > num(m, "level"))) {
            // the last level's mission: the pathway ends, there is no next one
            return of("missionId", new com.google.gson.JsonPrimitive(""));
        }
        JsonObject next = newMission(call, num(m, "level") + 1, num(m, "missionNum") + 1, (int) num(m, "addMyPathwayType"));
        return of("missionId", next.get("missionId"));
    }

    // ------------------------------------------------------------------ results

    static List<JsonObject> results(Store store, JsonObject mission, String kind) {
        String id = str(mission, "missionId");
        return store.filter("pathwayResults", r -> id.equals(str(r, "missionId")) && kind.equals(str(r, "kind")));
    }

    static JsonObject result(Store store, JsonObject mission, String kind, String id, boolean create) {
        for (JsonObject r : results(store, mission, kind)) {
            if (id.equals(str(r, "id"))) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.add("missionId", mission.get("missionId"));
        r.add("studentGuid", mission.get("studentGuid"));
        r.addProperty("kind", kind);
        r.addProperty("id", id);
        r.addProperty("completedNum", 0);
        r.addProperty("starsNum", 0);
        r.addProperty("score", 0);
        r.addProperty("status", 1);
        store.insert("pathwayResults", r);
        return r;
    }

    /** Whether the mission's template holds the module. */
    static boolean hasModule(Store store, JsonObject mission, String moduleId) {
        for (JsonElement st : stageTemplates(store, mission)) {
            for (JsonElement sk : arr(st.getAsJsonObject(), "skills")) {
                for (JsonElement mod : arr(sk.getAsJsonObject(), "modules")) {
                    if (mod.getAsString().equals(moduleId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The skill of the mission with that id (a type 2 skill or a checkpoint), or refused. */
    static JsonObject skill(Store store, JsonObject mission, long skillId) {
        for (JsonElement st : stageTemplates(store, mission)) {
            for (JsonElement sk : arr(st.getAsJsonObject(), "skills")) {
                if (num(sk.getAsJsonObject(), "skillId") == skillId) {
                    return sk.getAsJsonObject();
                }
            }
        }
        throw ApiError.refused("This part of the pathway does not exist");
    }

    static boolean isCheckpoint(Store store, JsonObject mission, long skillId) {
        for (JsonElement st : stageTemplates(store, mission)) {
            for (JsonElement sk : arr(st.getAsJsonObject(), "skills")) {
                if (num(sk.getAsJsonObject(), "skillId") == skillId && num(sk.getAsJsonObject(), "type") == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The checkpoint that holds this question set, or null. */
    static JsonObject checkpointOf(Store store, JsonObject mission, long itemId) {
        for (JsonElement st : stageTemplates(store, mission)) {
            for (JsonElement sk : arr(st.getAsJsonObject(), "skills")) {
                for (JsonElement c : arr(sk.getAsJsonObject(), "checkpoints")) {
                    if (num(c.getAsJsonObject(), "skillId") == itemId) {
                        return sk.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Records a module's progress for the caller: in the book progress, and in the active mission
     * when the module belongs to it. The mission's record; null when it does not hold the module.
     */
    static JsonObject progress(Call call, JsonObject module, String itemKey, Integer completed, Integer stars, Integer score, boolean complete) {
        String guid = call.studentGuid();
        BookData.record(call.store, guid, module, itemKey, completed, stars, score, complete);
        JsonObject m = active(call);
        if (m == null || !hasModule(call.store, m, str(module, "moduleId"))) {
            return null;
        }
        JsonObject r = result(call.store, m, "module", str(module, "moduleId"), true);
        BookData.apply(r, module, itemKey, completed, stars, score, complete);
        call.store.save("pathwayResults");
        return r;
    }

    // ------------------------------------------------------------------ uploads

    /** GET_UPLOADLEARN: a study record; items of dataList (or the module as a whole) count as gone through. */
    private static Object uploadLearn(Call call) {
        String guid = call.studentGuid();
        JsonObject rec = new JsonObject();
        rec.addProperty("studentGuid", guid);
        rec.addProperty("studyType", call.integer("studyType", 0));
        rec.addProperty("bookId", call.number("bookId", 0));
        rec.addProperty("moduleCode", call.str("moduleCode", ""));
        rec.addProperty("templateCode", call.str("templateCode", ""));
        long start = call.number("studyStartTime", 0);
        long end = call.number("studyEndTime", 0);
        long seconds = call.number("studySeconds", end > start && start > 0 ? (end - start) / (end > 100_000_000_000L ? 1000 : 1) : 0);
        rec.addProperty("seconds", Math.max(0, seconds));
        rec.addProperty("score", call.number("audioScore", 0));
        rec.addProperty("at", System.currentTimeMillis());
        JsonArray list = call.array("dataList");
        rec.addProperty("items", list.size());
        call.store.insert("studyRecords", rec);
        JsonObject module = call.has("moduleCode") ? BookData.moduleById(call.store, call.str("moduleCode")) : null;
        if (module != null) {
            Integer score = call.has("audioScore") ? call.integer("audioScore", 0) : null;
            if (list.isEmpty()) {
                // A module that comes as one package (a picture book) is gone through in one visit:
                // its screen reports no pages.
                progress(call, module, "study-" + rec.get("at").getAsLong(), null, null, score, module.has("package"));
            }
            for (JsonElement e : list) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String key = str(item, "dataInfo");
                String my = str(item, "myScore");
                Integer s = my.matches("\\d+(\\.\\d+)?") ? Integer.valueOf((int) Double.parseDouble(my)) : score;
                progress(call, module, key.isEmpty() ? item.toString() : key, null, null, s, false);
            }
        }
        return Api.ok();
    }

    /** ADDREADINFO: the caller read a module (or a reader): it counts as done. */
    private static Object readInfo(Call call) {
        String guid = call.studentGuid();
        JsonObject rec = call.data().deepCopy();
        rec.remove("token");
        rec.addProperty("studentGuid", guid);
        rec.addProperty("kind", call.name);
        rec.addProperty("at", System.currentTimeMillis());
        call.store.insert("readRecords", rec);
        JsonObject module = null;
        for (String k : new String[]{"moduleCode", "moduleId", "dataCode"}) {
            if (module == null && call.has(k)) {
                module = BookData.moduleById(call.store, call.str(k));
            }
        }
        if (module != null) {
            progress(call, module, null, null, null, null, true);
        }
        return Api.ok();
    }

    /**
     * ADD_RESULT_DATA: dataType 1 a module's result (or, with a checkpoint's id, the checkpoint's
     * stars), 2 the score of one checkpoint question set, 3 the score of one AI test skill.
     */
    private static Object result(Call call) {
        int dataType = call.integer("dataType", 1);
        String dataId = call.str("dataId", "");
        int status = call.integer("moduleStatus", 1);
        Integer stars = call.has("starsNum") ? call.integer("starsNum", 0) : null;
        Integer score = call.has("score") ? call.integer("score", 0) : null;
        JsonObject out = new JsonObject();
        JsonObject m = active(call);
        if (dataType == 1) {
            JsonObject module = BookData.moduleById(call.store, dataId);
            if (module != null) {
                boolean complete = status == 2;
                JsonObject r = progress(call, module, null, call.has("completedNum") ? call.integer("completedNum", 0) : null,
                        complete ? stars : null, score, complete);
                JsonObject now = r != null ? r : BookData.progress(call.store, call.studentGuid(), module);
                JsonObject mo = new JsonObject();
                mo.addProperty("completedNum", num(now, "completedNum"));
                mo.addProperty("dataCount", num(module, "dataCount"));
                mo.addProperty("moduleStatus", num(now, "moduleStatus") == 2 ? 2 : 1);
                mo.addProperty("starsNum", num(now, "starsNum"));
                mo.add("moduleId", module.get("moduleId"));
                out.add("moduleOut", mo);
            } else if (m != null && isCheckpoint(call.store, m, call.number("dataId", -1))) {
                JsonObject skill = skill(call.store, m, call.number("dataId", -1));
                JsonObject r = result(call.store, m, "checkpoint", str(skill, "skillId"), true);
                if (stars != null) {
                    r.addProperty("starsNum", Math.max(num(r, "starsNum"), Math.min(3, stars)));
                }
                if (status == 2) {
                    r.addProperty("status", 2);
                }
                r.addProperty("completedNum", call.integer("completedNum", 0));
                r.addProperty("updated", System.currentTimeMillis());
                call.store.save("pathwayResults");
                out.add("checkpointId", skill.get("skillId"));
                out.addProperty("skillStatus", num(r, "status") == 2 ? 2 : 1);
                out.add("checkpointOutList", checkResults(call.store, m, skill));
            }
            // Any other id (a video opened outside a lesson, say) has nothing to record.
        } else if (dataType == 2) {
            JsonObject mm = mission(call, null);
            JsonObject skill = checkpointOf(call.store, mm, call.number("dataId", -1));
            if (skill == null) {
                throw ApiError.refused("This checkpoint does not exist");
            }
            JsonObject r = result(call.store, mm, "checkItem", dataId, true);
            r.addProperty("score", score == null ? 0 : score);
            r.addProperty("status", 2);
            r.addProperty("updated", System.currentTimeMillis());
            call.store.save("pathwayResults");
            JsonArray list = checkResults(call.store, mm, skill);
            out.add("checkpointId", skill.get("skillId"));
            out.addProperty("skillStatus", list.size() == arr(skill, "checkpoints").size() ? 2 : 1);
            out.add("checkpointOutList", list);
        } else {
            JsonObject mm = mission(call, null);
            JsonObject r = result(call.store, mm, "aiTest", aiTestId(call.store, mm, dataId), true);
            r.addProperty("score", score == null ? 0 : score);
            r.addProperty("status", (score == null ? 0 : score) >= 60 ? 4 : 2);
            r.addProperty("updated", System.currentTimeMillis());
            call.store.save("pathwayResults");
            out.add("aiTestOut", aiTestResult(call, mm));
        }
        out.addProperty("starsNum", m == null ? 0 : missionStars(call.store, m));
        return out;
    }

    // ------------------------------------------------------------------ what the screens show

    /** A module as a pathway step (ModuleOutList) with the mission's result on it. */
    private static JsonObject moduleOut(Call call, JsonObject mission, JsonObject module) {
        JsonObject r = result(call.store, mission, "module", str(module, "moduleId"), false);
        JsonObject o = new JsonObject();
        o.add("moduleId", module.get("moduleId"));
        o.add("dataCode", module.get("moduleCode"));
        o.add("templateCode", module.get("templateCode"));
        o.add("newTemplateCode", module.get("templateCode"));
        o.add("moduleCnName", module.get("cnName"));
        o.add("moduleCtName", module.get("ftName"));
        o.add("moduleEnName", module.get("enName"));
        o.add("icon", module.get("icon"));
        o.add("bgImg", module.get("icon"));
        JsonArray items = arr(module, "items");
        o.addProperty("dataInfo", items.size() > 0 ? str(items.get(0).getAsJsonObject(), "videoUrl") : "");
        o.addProperty("completedNum", r == null ? 0 : num(r, "completedNum"));
        o.addProperty("dataCount", num(module, "dataCount"));
        o.addProperty("moduleStatus", r != null && num(r, "moduleStatus") == 2 ? 2 : 1);
        o.addProperty("starsNum", r == null ? 0 : num(r, "starsNum"));
        o.addProperty("totalStarsNum", num(module, "totalStarsNum"));
        o.addProperty("isBonus", 0);
        o.addProperty("indexType", 1);
        return o;
    }

    /** The three question-set results of a checkpoint (CheckPointOuts), those done so far. */
    private static JsonArray checkResults(Store store, JsonObject mission, JsonObject skill) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(skill, "checkpoints")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject r = result(store, mission, "checkItem", str(c, "skillId"), false);
            if (r != null) {
                JsonObject o = new JsonObject();
                o.addProperty("score", num(r, "score"));
                o.add("skillFlag", c.get("skillFlag"));
                o.add("skillId", c.get("skillId"));
                out.add(o);
            }
        }
        return out;
    }

    private static boolean passed(Store store, JsonObject mission, JsonObject stageTemplate) {
        for (JsonElement sk : arr(stageTemplate, "skills")) {
            JsonObject skill = sk.getAsJsonObject();
            if (num(skill, "type") == 4) {
                JsonObject r = result(store, mission, "checkpoint", str(skill, "skillId"), false);
                return r != null && num(r, "status") == 2 && num(r, "starsNum") > 0;
            }
        }
        return true;
    }

    static JsonArray stages(Call call, JsonObject mission) {
        JsonObject account = call.account();
        int vip = account.has("isMember") && account.get("isMember").getAsInt() == 1 ? 1 : 0;
        JsonArray out = new JsonArray();
        boolean open = true;
        for (JsonElement e : stageTemplates(call.store, mission)) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"stageId", "stageName", "stageCnName", "stageCtName", "free", "type"}) {
                o.add(k, st.get(k));
            }
            o.addProperty("stageStatus", open ? 1 : 0);
            o.addProperty("vipStatus", vip);
            o.addProperty("isCurrent", false);
            if (num(st, "type") == 5) {
                o.add("aiTestOut", aiTestResult(call, mission));
            } else {
                JsonArray skills = new JsonArray();
                for (JsonElement sk : arr(st, "skills")) {
                    skills.add(skillOut(call, mission, sk.getAsJsonObject()));
                }
                o.add("skillOuts", skills);
                open = open && passed(call.store, mission, st);
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject skillOut(Call call, JsonObject mission, JsonObject skill) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"skillId", "type", "skillEnName", "skillCnName", "skillCtName", "resourceName", "description", "copyRight", "copyRightName"}) {
            o.add(k, skill.has(k) ? skill.get(k) : new com.google.gson.JsonPrimitive(""));
        }
        if (num(skill, "type") == 4) {
            JsonObject r = result(call.store, mission, "checkpoint", str(skill, "skillId"), false);
            o.addProperty("starsNum", r == null ? 0 : num(r, "starsNum"));
            o.addProperty("moduleStatus", r != null && num(r, "status") == 2 ? 2 : 1);
            o.add("checkpointResultOutList", checkResults(call.store, mission, skill));
        } else {
            JsonArray mods = new JsonArray();
            long stars = 0;
            boolean all = true;
            for (JsonElement id : arr(skill, "modules")) {
                JsonObject module = call.store.find("lessonModules", "moduleId", id.getAsString());
                if (module != null) {
                    JsonObject mo = moduleOut(call, mission, module);
                    stars += num(mo, "starsNum");
                    all &= num(mo, "moduleStatus") == 2;
                    mods.add(mo);
                }
            }
            // a skill's bonus modules (isBonus 1) count for nothing; a bonus or the skill may carry
            // worksheets to print (printResources, PDF addresses)
            for (JsonElement id : arr(skill, "bonus")) {
                JsonObject module = call.store.find("lessonModules", "moduleId", id.getAsString());
                if (module != null) {
                    JsonObject mo = moduleOut(call, mission, module);
                    mo.addProperty("isBonus", 1);
                    if (module.has("printResources")) {
                        mo.add("printResources", module.get("printResources"));
                    }
                    mods.add(mo);
                }
            }
            if (skill.has("printResources")) {
                o.add("printResources", skill.get("printResources"));
            }
            o.add("moduleOutList", mods);
            o.addProperty("starsNum", stars);
            o.addProperty("moduleStatus", all ? 2 : 1);
        }
        return o;
    }

    /** The AI test of the mission (AiTestResultOut): each skill with its state and score. */
    private static JsonObject aiTestResult(Call call, JsonObject mission) {
        JsonObject o = new JsonObject();
        JsonArray list = aiTests(call, mission);
        long sum = 0;
        int n = 0;
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "completedStatus") == 4 || num(t, "completedStatus") == 2) {
                sum += num(t, "score");
                n++;
            }
        }
        o.add("skillList", list);
        o.addProperty("averageGseScore", n == 0 ? 0 : 10 + num(mission, "level") * 8 + sum / n / 10);
        o.addProperty("issueDate", BookData.time(System.currentTimeMillis()).substring(0, 10));
        o.addProperty("missionNum", num(mission, "missionNum"));
        o.addProperty("nickName", str(call.student(), "nickName"));
        o.addProperty("serialNo", "LEL-" + str(mission, "missionId"));
        o.addProperty("starsNum", String.valueOf(missionStars(call.store, mission)));
        o.add("rankingOut", ranking(call).get("rankingOut"));
        return o;
    }

    /** The app sends each AI test skill's result with its stage's id: it counts for the stage's next unfinished skill, in order. */
    private static String aiTestId(Store store, JsonObject mission, String dataId) {
        for (JsonElement e : stageTemplates(store, mission)) {
            if (str(e.getAsJsonObject(), "stageId").equals(dataId)) {
                for (JsonElement t : arr(e.getAsJsonObject(), "aiTest")) {
                    JsonObject r = result(store, mission, "aiTest", str(t.getAsJsonObject(), "dataId"), false);
                    if (r == null || num(r, "status") == 1 || num(r, "status") == 3) {
                        return str(t.getAsJsonObject(), "dataId");
                    }
                }
            }
        }
        return dataId;
    }

    private static JsonArray aiTests(Call call, JsonObject mission) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stageTemplates(call.store, mission)) {
            for (JsonElement t : arr(e.getAsJsonObject(), "aiTest")) {
                JsonObject test = t.getAsJsonObject();
                JsonObject r = result(call.store, mission, "aiTest", str(test, "dataId"), false);
                JsonObject o = test.deepCopy();
                o.addProperty("completedStatus", r == null ? 1 : num(r, "status"));
                o.addProperty("score", r == null ? 0 : num(r, "score"));
                o.addProperty("accuracyRate", r == null ? 0 : num(r, "score"));
                out.add(o);
            }
        }
        return out;
    }

    static long missionStars(Store store, JsonObject mission) {
        long stars = 0;
        for (JsonObject r : store.filter("pathwayResults", r -> str(r, "missionId").equals(str(mission, "missionId")))) {
            if (str(r, "kind").equals("module") || str(r, "kind").equals("checkpoint")) {
                stars += num(r, "starsNum");
            }
        }
        return stars;
    }

    static long totalStars(Store store, String guid) {
        long stars = 0;
        for (JsonObject m : store.filter("pathways", p -> guid.equals(str(p, "studentGuid")))) {
            stars += missionStars(store, m);
        }
        return stars;
    }

    // ------------------------------------------------------------------ mission overview

    private static JsonObject missionOut(Call call, JsonObject mission) {
        Map<String, JsonObject> bySkill = new LinkedHashMap<>();
        int stageCount = 0;
        for (JsonElement e : stageTemplates(call.store, mission)) {
            JsonObject st = e.getAsJsonObject();
            if (num(st, "type") == 5) {
                continue;
            }
            stageCount++;
            for (JsonElement sk : arr(st, "skills")) {
                JsonObject skill = sk.getAsJsonObject();
                if (num(skill, "type") == 4) {
                    continue;
                }
                JsonObject o = bySkill.computeIfAbsent(str(skill, "skillEnName"), k -> {
                    JsonObject n = new JsonObject();
                    n.add("icon", skill.get("icon"));
                    n.add("skillName", skill.get("skillEnName"));
                    n.add("skillCnName", skill.get("skillCnName"));
                    n.add("skillCtName", skill.get("skillCtName"));
                    n.add("levelName", skill.get("levelName"));
                    n.addProperty("isWeaknesses", 0);
                    n.addProperty("readersCount", 0);
                    n.addProperty("wordsCount", 0);
                    n.addProperty("structuresCount", 0);
                    n.addProperty("lexileMin", "");
                    n.addProperty("lexileMax", "");
                    n.add("topicNameList", new JsonArray());
                    return n;
                });
                for (JsonElement id : arr(skill, "modules")) {
                    JsonObject module = call.store.find("lessonModules", "moduleId", id.getAsString());
                    if (module == null) {
                        continue;
                    }
                    String tc = str(module, "templateCode");
                    int items = arr(module, "items").size();
                    if (tc.equals("T004") || tc.equals("T019")) {
                        o.addProperty("wordsCount", num(o, "wordsCount") + (tc.equals("T004") ? items : 0));
                    } else if (tc.equals("T045")) {
                        o.addProperty("structuresCount", num(o, "structuresCount") + items);
                    } else if (tc.equals("T050")) {
                        o.addProperty("readersCount", num(o, "readersCount") + 1);
                        o.addProperty("lexileMin", (100 * num(mission, "level")) + "L");
                        o.addProperty("lexileMax", (100 * num(mission, "level") + 150) + "L");
                    }
                    JsonObject place = BookData.placeOf(call.store, str(module, "moduleCode"));
                    if (place != null) {
                        String topic = str(place.getAsJsonObject("unit"), "enName");
                        JsonArray topics = o.getAsJsonArray("topicNameList");
                        boolean seen = false;
                        for (JsonElement t : topics) {
                            seen |= t.getAsString().equals(topic);
                        }
                        if (!seen) {
                            topics.add(topic);
                        }
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("missionId", mission.get("missionId"));
        o.addProperty("missionNum", num(mission, "missionNum"));
        o.addProperty("stageCount", stageCount);
        JsonArray list = new JsonArray();
        bySkill.values().forEach(list::add);
        o.add("skillInfoOutList", list);
        return o;
    }

    private static Object checkpoints(Call call) {
        JsonObject m = mission(call, null);
        JsonObject skill = skill(call.store, m, call.number("skillId", -1));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(skill, "checkpoints")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject r = result(call.store, m, "checkItem", str(c, "skillId"), false);
            c.add("checkpointId", skill.get("skillId"));
            c.addProperty("accuracyRate", r == null ? 0 : num(r, "score"));
            JsonObject cp = result(call.store, m, "checkpoint", str(skill, "skillId"), false);
            c.addProperty("startNumb", cp == null ? 0 : num(cp, "starsNum"));
            out.add(c);
        }
        return of("checkpointOutList", out);
    }

    /** GET_REARDER_INFO (stageId = the Reading skill's id): the reader of that skill. */
    private static Object readerInfo(Call call) {
        JsonObject m = mission(call, null);
        JsonObject skill = skill(call.store, m, call.number("stageId", -1));
        JsonObject reader = skill.has("reader") ? skill.getAsJsonObject("reader") : null;
        if (reader == null) {
            throw ApiError.refused("This skill has no reader");
        }
        JsonObject module = call.store.find("lessonModules", "moduleId", str(reader, "moduleId"));
        int pages = 0;
        int words = 0;
        StringBuilder text = new StringBuilder();
        if (module != null) {
            pages = (int) num(module, "dataCount");
            JsonObject sentences = null;
            JsonObject place = BookData.placeOf(call.store, str(module, "moduleCode"));
            if (place != null) {
                for (JsonObject mm : BookData.sectionModules(call.store, place.getAsJsonObject("section"))) {
                    if (str(mm, "templateCode").equals("T045")) {
                        sentences = mm;
                    }
                }
            }
            for (JsonElement e : arr(sentences == null ? new JsonObject() : sentences, "items")) {
                String s = str(e.getAsJsonObject(), "word");
                words += s.trim().isEmpty() ? 0 : s.trim().split("\\s+").length;
                text.append(s).append(' ');
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", String.valueOf(pages));
        o.addProperty("wordNum", String.valueOf(words));
        o.add("storyInfo", reader.get("storyInfo"));
        o.add("stuTopic", reader.get("stuTopic"));
        o.add("gse", reader.get("gse"));
        o.add("europeanStandard", reader.get("europeanStandard"));
        o.add("lance", reader.get("lance"));
        o.add("resourceName", skill.get("resourceName"));
        o.add("weekImgUrl", module == null ? null : module.get("icon"));
        JsonArray mods = new JsonArray();
        if (module != null) {
            JsonObject sp = new JsonObject();
            sp.add("code", module.get("moduleCode"));
            sp.add("lessonModuleCode", module.get("moduleCode"));
            sp.add("templateCode", module.get("templateCode"));
            sp.add("enName", module.get("enName"));
            sp.add("cnName", module.get("cnName"));
            sp.add("ftName", module.get("ftName"));
            sp.add("icon", module.get("icon"));
            sp.addProperty("free", 1);
            mods.add(sp);
        }
        o.add("moduleList", mods);
        return of("readerInfo", o);
    }

    // ------------------------------------------------------------------ reports

    private static Object report(Call call) {
        String guid = call.studentGuid();
        JsonObject m = mission(call, call.str("missionId"));
        JsonArray missions = new JsonArray();
        List<JsonObject> mine = call.store.filter("pathways", p -> guid.equals(str(p, "studentGuid")));
        mine.sort(Comparator.comparingLong(p -> -num(p, "created")));
        for (JsonObject p : mine) {
            JsonObject o = new JsonObject();
            o.add("missionId", p.get("missionId"));
            o.addProperty("missionNum", num(p, "missionNum"));
            o.addProperty("createDate", BookData.time(num(p, "created")).substring(0, 10));
            o.addProperty("type", num(p, "addMyPathwayType"));
            o.addProperty("isSelectMission", str(p, "missionId").equals(str(m, "missionId")));
            missions.add(o);
        }
        JsonArray allStage = new JsonArray();
        int finished = 0;
        int stageCount = 0;
        long[] counts = new long[8];
        for (JsonElement e : stageTemplates(call.store, m)) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"stageId", "stageName", "stageCnName", "stageCtName"}) {
                o.add(k, st.get(k));
            }
            JsonArray res = new JsonArray();
            long stars = 0;
            boolean done;
            if (num(st, "type") == 5) {
                JsonObject ai = aiTestResult(call, m);
                done = true;
                for (JsonElement t : arr(ai, "skillList")) {
                    JsonObject test = t.getAsJsonObject();
                    done &= num(test, "completedStatus") == 4 || num(test, "completedStatus") == 2;
                    JsonObject c = new JsonObject();
                    c.add("score", test.get("score"));
                    c.add("skillFlag", test.get("skillFlag"));
                    c.add("skillId", test.get("skillId"));
                    res.add(c);
                }
                o.add("aiTest", ai);
            } else {
                stageCount++;
                for (JsonElement sk : arr(st, "skills")) {
                    JsonObject skill = sk.getAsJsonObject();
                    if (num(skill, "type") == 4) {
                        JsonObject r = result(call.store, m, "checkpoint", str(skill, "skillId"), false);
                        stars += r == null ? 0 : num(r, "starsNum");
                        for (JsonElement c : checkResults(call.store, m, skill)) {
                            res.add(c);
                        }
                        continue;
                    }
                    int slot = str(skill, "skillEnName").equals("Listening") ? 0 : str(skill, "skillEnName").equals("Reading") ? 2
                            : str(skill, "skillEnName").equals("Speaking") ? 4 : 6;
                    for (JsonElement id : arr(skill, "modules")) {
                        JsonObject module = call.store.find("lessonModules", "moduleId", id.getAsString());
                        if (module != null) {
                            JsonObject r = result(call.store, m, "module", str(module, "moduleId"), false);
                            counts[slot + 1]++;
                            if (r != null && num(r, "moduleStatus") == 2) {
                                counts[slot]++;
                            }
                            stars += r == null ? 0 : num(r, "starsNum");
                        }
                    }
                }
                done = passed(call.store, m, st);
                finished += done ? 1 : 0;
            }
            o.add("resultList", res);
            o.addProperty("starsNum", stars);
            o.addProperty("status", done ? 2 : 1);
            allStage.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("allMission", missions);
        o.add("allStage", allStage);
        o.addProperty("allStarsNum", totalStars(call.store, guid));
        o.addProperty("missionStarsNum", missionStars(call.store, m));
        o.addProperty("finishedStageCount", finished);
        o.addProperty("stageCount", stageCount);
        o.addProperty("listeningCompletedNum", counts[0]);
        o.addProperty("listeningCount", counts[1]);
        o.addProperty("readingCompletedNum", counts[2]);
        o.addProperty("readingCount", counts[3]);
        o.addProperty("speakingCompletedNum", counts[4]);
        o.addProperty("speakingCount", counts[5]);
        o.addProperty("wordsCompletedNum", counts[6]);
        o.addProperty("wordsCount", counts[7]);
        return o;
    }

    /**
     * The caller's standing: the level of its pathway, and the share of profiles of its province
     * (and of all) that have fewer stars; no ranking before the pathway has any star.
     */
    static JsonObject ranking(Call call) {
        JsonObject me = call.student();
        String guid = call.studentGuid();
        long mine = totalStars(call.store, guid);
        JsonObject m = active(call);
        JsonObject o = new JsonObject();
        o.addProperty("averageLevel", m != null ? (num(m, "level") == 0 ? "Starter" : "Level " + num(m, "level")) : str(me, "level").isEmpty() ? "--" : "Level " + str(me, "level"));
        if (m == null || mine == 0) {
            o.add("rankingOut", null);
            return o;
        }
        String province = str(me, "province");
        int all = 0;
        int below = 0;
        int pAll = 0;
        int pBelow = 0;
        for (JsonObject s : call.store.list("students")) {
            if (s.get("studentGuid").getAsString().equals(guid)) {
                continue;
            }
            long stars = totalStars(call.store, s.get("studentGuid").getAsString());
            all++;
            below += stars < mine ? 1 : 0;
            if (province.equals(str(s, "province"))) {
                pAll++;
                pBelow += stars < mine ? 1 : 0;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("globalRanking", String.valueOf(all == 0 ? 100 : below * 100 / all));
        r.addProperty("nation", "China");
        r.addProperty("nationRanking", String.valueOf(all == 0 ? 100 : below * 100 / all));
        r.addProperty("province", province);
        r.addProperty("provinceRanking", String.valueOf(pAll == 0 ? 100 : pBelow * 100 / pAll));
        o.add("rankingOut", r);
        return o;
    }

    private static Object levelRank(Call call) {
        return ranking(call);
    }

    // ------------------------------------------------------------------ study statistics

    private static long weekStart(long ms) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > ms) {
            c.add(java.util.Calendar.DAY_OF_MONTH, -7);
        }
        return c.getTimeInMillis();
    }

    private static JsonObject week(long start) {
        JsonObject o = new JsonObject();
        o.addProperty("weekBegin", BookData.time(start).substring(0, 10));
        o.addProperty("weekEnd", BookData.time(start + 6 * BookData.DAY).substring(0, 10));
        return o;
    }

    /** QUERYWEEKLIST: this week first, back to the week of the caller's first study record. */
    private static Object weeks(Call call) {
        String guid = call.studentGuid();
        long first = System.currentTimeMillis();
        for (JsonObject r : call.store.filter("studyRecords", r -> guid.equals(str(r, "studentGuid")))) {
            first = Math.min(first, num(r, "at"));
        }
        for (JsonObject p : call.store.filter("moduleProgress", p -> guid.equals(str(p, "studentGuid")))) {
            first = Math.min(first, num(p, "first"));
        }
        JsonArray out = new JsonArray();
        for (long w = weekStart(System.currentTimeMillis()); w >= weekStart(first); w -= 7 * BookData.DAY) {
            out.add(week(w));
        }
        return of("weekList", out);
    }

    private static long parseDay(String s, long fallback) {
        try {
            synchronized (BookData.TIME) {
                return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).parse(s.substring(0, 10)).getTime();
            }
        } catch (Exception e) {
            return fallback;
        }
    }

    /** QUERYMYSTUDYINFO: what the caller did in one week (this week when none is named). */
    private static Object studyInfo(Call call) {
        String guid = call.studentGuid();
        long from = weekStart(parseDay(call.str("weekStart", ""), System.currentTimeMillis()));
        long to = from + 7 * BookData.DAY;
        int[] seconds = new int[7];
        int spoken = 0;
        long spokenScore = 0;
        for (JsonObject r : call.store.filter("studyRecords", r -> guid.equals(str(r, "studentGuid")) && num(r, "at") >= from && num(r, "at") < to)) {
            seconds[(int) ((num(r, "at") - from) / BookData.DAY)] += num(r, "seconds");
            if (num(r, "score") > 0) {
                spoken++;
                spokenScore += num(r, "score");
            }
        }
        int words = 0;
        int readers = 0;
        int videos = 0;
        int audios = 0;
        java.util.Set<String> topics = new java.util.TreeSet<>();
        Map<Long, Map<String, Integer>> perBook = new LinkedHashMap<>();
        for (JsonObject p : call.store.filter("moduleProgress", p -> guid.equals(str(p, "studentGuid")) && num(p, "updated") >= from && num(p, "updated") < to)) {
            JsonObject module = call.store.find("lessonModules", "moduleId", str(p, "moduleId"));
            if (module == null) {
                continue;
            }
            String tc = str(module, "templateCode");
            int n = (int) num(p, "completedNum");
            switch (tc) {
                case "T004": case "T019": case "T057": words += n; break;
                case "T050": case "T013": readers++; break;
                case "T002": case "T075": videos += n; break;
                case "T003": audios += n; break;
                case "T045": spoken += n; break;
                default: break;
            }
            JsonObject place = BookData.placeOf(call.store, str(module, "moduleCode"));
            if (place != null) {
                topics.add(str(place.getAsJsonObject("unit"), "enName"));
                long bookId = num(place.getAsJsonObject("unit"), "bookId");
                perBook.computeIfAbsent(bookId, k -> new LinkedHashMap<>()).merge(tc, 1, Integer::sum);
            }
        }
        JsonArray books = new JsonArray();
        for (Map.Entry<Long, Map<String, Integer>> e : perBook.entrySet()) {
            JsonObject b = BookData.book(call.store, e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("bookId", e.getKey());
            o.addProperty("bookName", b == null ? "" : str(b, "bookNameEn"));
            JsonArray infos = new JsonArray();
            for (Map.Entry<String, Integer> t : e.getValue().entrySet()) {
                JsonObject i = new JsonObject();
                i.addProperty("templateCode", t.getKey());
                i.addProperty("templateName", t.getKey());
                i.addProperty("studyCount", t.getValue());
                infos.add(i);
            }
            o.add("bookInfoList", infos);
            books.add(o);
        }
        int challenges = 0;
        for (JsonObject r : call.store.filter("pathwayResults", r -> guid.equals(str(r, "studentGuid")) && num(r, "updated") >= from && num(r, "updated") < to)) {
            challenges += str(r, "kind").equals("checkpoint") || str(r, "kind").equals("aiTest") ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("wordsCount", String.valueOf(words));
        o.addProperty("readersCount", String.valueOf(readers));
        o.addProperty("videosCount", String.valueOf(videos));
        o.addProperty("audioCount", String.valueOf(audios));
        o.addProperty("spokenCount", String.valueOf(spoken));
        o.addProperty("spokenScore", String.valueOf(spoken == 0 ? 0 : spokenScore / Math.max(1, spoken)));
        o.addProperty("topicCount", String.valueOf(topics.size()));
        o.addProperty("challengeCount", String.valueOf(challenges));
        JsonArray lengths = new JsonArray();
        for (int s : seconds) {
            lengths.add(s);
        }
        o.add("studyLengthList", lengths);
        o.add("weekInfoOut", week(from));
        o.add("bookOutList", books);
        return of("studyData", o);
    }

    // ------------------------------------------------------------------ learning achievement

    /** The books the caller has studied (TopicBookInfo). */
    private static JsonArray studiedBooks(Call call) {
        String guid = call.studentGuid();
        java.util.Set<Long> ids = new java.util.LinkedHashSet<>();
        for (JsonObject p : call.store.filter("moduleProgress", p -> guid.equals(str(p, "studentGuid")))) {
            JsonObject place = BookData.placeOf(call.store, str(p, "moduleCode"));
            if (place != null) {
                ids.add(num(place.getAsJsonObject("unit"), "bookId"));
            }
        }
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject b = BookData.book(call.store, id);
            if (b != null) {
                JsonObject o = new JsonObject();
                o.addProperty("bookId", String.valueOf(id));
                o.add("bookName", b.get("bookNameEn"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * GET_LEARNACHIEVE: the caller's study of one book (all books when none is named): modules
     * done (also as the exercises completed, that the page rates), those done below 60 points,
     * spoken scorings, study time, and the modules done per name that the lesson lists show.
     */
    private static JsonObject achievement(Call call) {
        String guid = call.studentGuid();
        long bookId = call.number("bookId", -1);
        int done = 0;
        int wrong = 0;
        int spoken = 0;
        Map<String, Integer> perTemplate = new LinkedHashMap<>();
        for (JsonObject p : call.store.filter("moduleProgress", p -> guid.equals(str(p, "studentGuid")))) {
            JsonObject place = BookData.placeOf(call.store, str(p, "moduleCode"));
            if (bookId > 0 && (place == null || num(place.getAsJsonObject("unit"), "bookId") != bookId)) {
                continue;
            }
            if (num(p, "moduleStatus") == 2) {
                done++;
                wrong += num(p, "score") > 0 && num(p, "score") < 60 ? 1 : 0;
                JsonObject m = BookData.module(call.store, str(p, "moduleCode"));
                perTemplate.merge(m == null ? str(p, "templateCode") : BookData.named(m, call, "cnName", "enName", "ftName"), 1, Integer::sum);
            }
        }
        long seconds = 0;
        for (JsonObject r : call.store.filter("studyRecords", r -> guid.equals(str(r, "studentGuid")) && (bookId <= 0 || num(r, "bookId") == bookId))) {
            seconds += num(r, "seconds");
            spoken += num(r, "score") > 0 ? 1 : 0;
        }
        JsonObject book = bookId > 0 ? BookData.book(call.store, bookId) : null;
        JsonObject o = new JsonObject();
        o.addProperty("bookId", book == null ? "" : String.valueOf(bookId));
        o.addProperty("bookName", book == null ? "" : str(book, "bookNameEn"));
        o.addProperty("audioCount", spoken);
        o.addProperty("exercisesCount", done);
        o.addProperty("wrongExercisesCount", wrong);
        o.addProperty("studyLength", seconds);
        o.addProperty("bookExercisesCount", done);
        JsonArray templates = new JsonArray();
        for (Map.Entry<String, Integer> e : perTemplate.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("templateName", e.getKey());
            t.addProperty("studyCount", e.getValue());
            templates.add(t);
        }
        o.add("templateDataCountList", templates);
        return of("studyData", o);
    }
}
