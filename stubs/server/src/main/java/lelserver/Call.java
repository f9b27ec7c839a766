/*
 * Backend stand-in (stubs/server), not the real backend: one API call as the handlers see it.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The request envelope of one call: the header fields that the app's StringTUtils puts at the top
 * ("token" = 3DES(user token) without spaces, "appType", "appVersion", "language", "area",
 * "device", "deviceId") and the endpoint's own parameters under "data". Multipart uploads carry
 * form fields and files instead. Helpers read parameters leniently (numbers sent as text and the
 * other way round), decrypt the fields the app sends 3DES-encrypted, and find the caller's
 * session, account and current student profile.
 */
public final class Call {
    /** One uploaded file of a multipart request. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        public Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String name;
    public final Store store;
    private final JsonObject envelope;
    private final JsonObject data;
    private final String baseUrl;
    private final Map<String, String> form;
    private final List<Upload> files;
    private JsonObject session;

    public Call(String name, Store store, JsonObject envelope, String baseUrl,
                Map<String, String> form, List<Upload> files) {
        this.name = name;
        this.store = store;
        this.envelope = envelope == null ? new JsonObject() : envelope;
        JsonElement d = this.envelope.get("data");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        this.baseUrl = baseUrl;
        this.form = form == null ? Map.of() : form;
        this.files = files == null ? List.of() : files;
    }

    // ------------------------------------------------------------------ parameters

    public JsonObject envelope() {
        return envelope;
    }

    public JsonObject data() {
        return data;
    }

    public boolean has(String key) {
        return data.has(key) && !data.get(key).isJsonNull();
    }

    /** A data parameter as text, or null. */
    public String str(String key) {
        if (!has(key)) {
            return null;
        }
        JsonElement e = data.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String key, String fallback) {
        String v = str(key);
        return v == null ? fallback : v;
    }

    /** A parameter that the app sends 3DES-encrypted, decrypted (as it is when it is plain). */
    public String secret(String key) {
        String v = str(key);
        return v == null ? null : Des3.decode(v).trim();
    }

    public int integer(String key, int fallback) {
        try {
            String v = str(key);
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long number(String key, long fallback) {
        try {
            String v = str(key);
            return v == null || v.isEmpty() ? fallback : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public JsonArray array(String key) {
        return has(key) && data.get(key).isJsonArray() ? data.get(key).getAsJsonArray() : new JsonArray();
    }

    /** A header field of the envelope ("area", "language", "appVersion", "device"...), or "". */
    public String header(String key) {
        JsonElement e = envelope.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** The form fields of a multipart request. */
    public Map<String, String> form() {
        return form;
    }

    /** The files of a multipart request, in order. */
    public List<Upload> files() {
        return files;
    }

    // ------------------------------------------------------------------ pages

    /** The 1-based page asked for ("pageNum"). */
    public int pageNum() {
        return Math.max(1, integer("pageNum", 1));
    }

    /** The page size asked for ("pageCount"), or the given one. */
    public int pageCount(int fallback) {
        int n = integer("pageCount", fallback);
        return n <= 0 ? fallback : n;
    }

    /** One page of the list, as the app pages it (pageNum from 1). */
    public static <T> List<T> page(List<T> all, int pageNum, int pageCount) {
        int from = (int) Math.min((long) (pageNum - 1) * pageCount, all.size());
        int to = (int) Math.min((long) from + pageCount, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    // ------------------------------------------------------------------ urls

    /** The server's own base URL as the caller reached it, ending in '/'. */
    public String baseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------ who calls

    /** The caller's user token in plain text: the envelope's, else data's "token", or null. */
    public String token() {
        String t = header("token");
        if (t.isEmpty()) {
            t = str("token", "");
        }
        if (t.isEmpty()) {
            return null;
        }
        return Des3.decode(t).trim();
    }

    /** The caller's session, or null when the call carries no token. */
    public JsonObject sessionOrNull() {
        if (session == null && token() != null) {
            session = Sessions.check(store, token());
        }
        return session;
    }

    /** The caller's session; answers -6006 when there is none. */
    public JsonObject session() {
        JsonObject s = sessionOrNull();
        if (s == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Please log in");
        }
        return s;
    }

    /** The caller's account (the parent), logged in. */
    public JsonObject account() {
        JsonObject a = store.find("accounts", "accountGuid", session().get("accountGuid").getAsString());
        if (a == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Please log in");
        }
        return a;
    }

    /** The caller's current student profile (a child, or the account's own), logged in. */
    public JsonObject student() {
        return Sessions.student(store, session());
    }

    public String studentGuid() {
        return student().get("studentGuid").getAsString();
    }
}
