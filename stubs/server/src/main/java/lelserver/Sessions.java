/*
 * Backend stand-in (stubs/server), not the real backend: user tokens.
 */
package lelserver;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.List;

/**
 * A token names a session (collection "sessions"): {token, accountGuid, studentGuid, via,
 * created, expires, revoked, replaced, lengthenedTo}. studentGuid is the profile chosen with CHANDE_CHILD (the
 * session it came from is then "replaced": it still works, but no longer counts as in use); a session
 * without one works on the account's current child (the last one chosen, else the first), or on
 * the account's own profile when it has no child.
 */
public final class Sessions {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** How long a token lives, in milliseconds (set by --token-days). */
    static long lifetime = 30L * 24 * 3600 * 1000;

    private Sessions() {
    }

    /** A new session; its token. */
    public static String create(Store store, String accountGuid, String studentGuid, String via) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder("tk.");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        long now = System.currentTimeMillis();
        JsonObject s = new JsonObject();
        s.addProperty("token", token.toString());
        s.addProperty("accountGuid", accountGuid);
        if (studentGuid != null) {
            s.addProperty("studentGuid", studentGuid);
        }
        s.addProperty("via", via);
        s.addProperty("created", now);
        s.addProperty("expires", now + lifetime);
        s.addProperty("revoked", false);
        store.insert("sessions", s);
        return token.toString();
    }

    /** The live session of the token; -6006 when unknown or revoked, -8018 when expired. */
    public static JsonObject check(Store store, String token) {
        JsonObject s = store.find("sessions", "token", token);
        if (s == null || s.get("revoked").getAsBoolean()) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Your login is no longer valid");
        }
        if (s.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "Your login has expired");
        }
        return s;
    }

    /** The session of the token even when expired (not when revoked), or null. */
    public static JsonObject findUnrevoked(Store store, String token) {
        JsonObject s = store.find("sessions", "token", token);
        return s == null || s.get("revoked").getAsBoolean() ? null : s;
    }

    /** Whether some live session other than the given one works on this profile. */
    public static boolean inUse(Store store, String studentGuid, JsonObject except) {
        long now = System.currentTimeMillis();
        for (JsonObject s : store.list("sessions")) {
            if (s != except && !s.get("revoked").getAsBoolean() && !s.has("replaced") && s.get("expires").getAsLong() > now
                    && s.has("studentGuid") && studentGuid.equals(s.get("studentGuid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Revokes the account's sessions that match the given "via" (any when null); the count. */
    public static int revoke(Store store, String accountGuid, String via) {
        int n = 0;
        for (JsonObject s : store.list("sessions")) {
            if (accountGuid.equals(s.get("accountGuid").getAsString()) && !s.get("revoked").getAsBoolean()
                    && (via == null || via.equals(s.get("via").getAsString()))) {
                s.addProperty("revoked", true);
                n++;
            }
        }
        store.save("sessions");
        return n;
    }

    /** The profile the session works on. */
    public static JsonObject student(Store store, JsonObject session) {
        String accountGuid = session.get("accountGuid").getAsString();
        if (session.has("studentGuid")) {
            JsonObject chosen = store.find("students", "studentGuid", session.get("studentGuid").getAsString());
            if (chosen != null) {
                return chosen;
            }
        }
        JsonObject account = store.find("accounts", "accountGuid", accountGuid);
        List<JsonObject> children = children(store, accountGuid);
        if (account != null && account.has("currentChildGuid")) {
            for (JsonObject c : children) {
                if (c.get("studentGuid").getAsString().equals(account.get("currentChildGuid").getAsString())) {
                    return c;
                }
            }
        }
        if (!children.isEmpty()) {
            return children.get(0);
        }
        JsonObject own = store.find("students", "studentGuid", accountGuid);
        if (own == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Your login is no longer valid");
        }
        return own;
    }

    /** The account's children, in the order they were created. */
    public static List<JsonObject> children(Store store, String accountGuid) {
        return store.filter("students", s -> s.has("parentGuid") && accountGuid.equals(s.get("parentGuid").getAsString()));
    }
}
