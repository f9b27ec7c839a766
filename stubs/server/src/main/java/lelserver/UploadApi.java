/*
 * Backend stand-in (stubs/server), not the real backend: uploads and shares.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Uploaded files go to the data folder's files/upload/<id>/ and are served back under
 * {base}files/upload/... (collection "uploads" keeps a record of each). Shares ("shares":
 * shareCode, kind, studentGuid, title, created and what the app sent) are what the share pages
 * /h5/<PAGE>?shareCode=... show.
 */
public final class UploadApi {
    private UploadApi() {
    }

    public static void register(Api api) {
        api.register("UPLOAD_FILES_PATH", call -> {
            // each file as the callers read it: {"object": {"realPath", "localPath", "imgRealPath", "imgLocalPath"}}
            JsonArray urls = new JsonArray();
            for (Call.Upload u : call.files()) {
                JsonObject saved = save(call, u);
                JsonObject o = new JsonObject();
                for (String k : new String[] {"realPath", "localPath", "imgRealPath", "imgLocalPath"}) {
                    o.add(k, saved.get("webPath"));
                }
                JsonObject file = new JsonObject();
                file.add("object", o);
                urls.add(file);
            }
            if (urls.isEmpty()) {
                throw ApiError.refused("No file was sent");
            }
            return urls;
        });
        Api.Handler files = call -> {
            JsonArray list = new JsonArray();
            for (Call.Upload u : call.files()) {
                JsonObject saved = save(call, u);
                JsonObject o = new JsonObject();
                o.add("fileName", saved.get("fileName"));
                o.add("webPath", saved.get("webPath"));
                list.add(o);
            }
            return list;
        };
        api.register("UPLOAD_VOICE_PATH", files);
        api.register("UPLOAD_STORYDUBBSHOW", files);
        api.register("UPLOADVIDEOINFO", call -> code("shareCode", share(call, call.data())));
        api.register("SHARESTUDENTMEDIA", call -> code("shareId", share(call, call.data())));
        Api.Handler auto = call -> {
            JsonObject s = share(call, call.data());
            JsonObject o = new JsonObject();
            o.add("shareGuid", s.get("shareCode"));
            o.add("studentGuid", s.get("studentGuid"));
            return o;
        };
        api.register("UPLAODSAVEAUTO", auto);
        api.register("UPLAODSAVEAUTO_ONLINE", auto);
        api.register("GET_STORY_INFO", call -> code("shareCode", share(call, call.data())));
        api.register("ADD_SHARE_IMAGE", call -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : call.array("imgDubList")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                // The share page reads these as TemplateOutList, whose score is a number.
                if (item.has("score") && !item.get("score").isJsonNull()) {
                    item.addProperty("score", (int) Math.round(parseDouble(item.get("score").getAsString())));
                }
                list.add(item);
            }
            if (list.isEmpty()) {
                throw ApiError.refused("Nothing to share");
            }
            data.add("shareList", list);
            data.add("imgUrl", list.get(0).getAsJsonObject().get("imgUrl"));
            return code("shareCode", share(call, data));
        });
        api.register("SHARE_IMAGE", call -> {
            JsonObject s = call.store.find("shares", "shareCode", call.str("shareCode"));
            if (s == null || !s.has("shareList")) {
                throw ApiError.refused("This share no longer exists");
            }
            JsonObject o = new JsonObject();
            o.add("shareList", s.get("shareList"));
            return o;
        });
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Saves an uploaded file; its record {fileName, webPath, size, created}. */
    static JsonObject save(Call call, Call.Upload u) throws IOException {
        String id = Store.newId();
        String name = u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "file" + name;
        }
        Path dir = call.store.dir().resolve("files").resolve("upload").resolve(id);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), u.bytes);
        JsonObject record = new JsonObject();
        record.addProperty("fileName", u.fileName);
        record.addProperty("webPath", "{base}files/upload/" + id + "/" + name);
        record.addProperty("size", u.bytes.length);
        record.addProperty("type", call.form().getOrDefault("type", ""));
        record.addProperty("created", System.currentTimeMillis());
        call.store.insert("uploads", record);
        return record;
    }

    /** Keeps a share of the caller's current profile; the share. */
    static JsonObject share(Call call, JsonObject data) {
        JsonObject s = data.deepCopy();
        s.addProperty("shareCode", Store.newId().substring(0, 12));
        s.addProperty("kind", call.name);
        s.addProperty("studentGuid", call.studentGuid());
        s.addProperty("created", System.currentTimeMillis());
        s.remove("token");
        call.store.insert("shares", s);
        return s;
    }

    private static JsonObject code(String key, JsonObject share) {
        JsonObject o = new JsonObject();
        o.add(key, share.get("shareCode"));
        return o;
    }
}
