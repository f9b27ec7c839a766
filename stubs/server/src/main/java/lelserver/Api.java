/*
 * Backend stand-in (stubs/server), not the real backend: the dispatcher of the API endpoints.
 */
package lelserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.TreeMap;

/**
 * Endpoints keyed by the name of their lelConsts constant ({@code POST /api/<NAME>}). Each area
 * class registers its own. A handler returns the reply's "result" (a JsonElement, or any object
 * that Gson writes) or throws {@link ApiError}. Every reply is {@code {code, msg, result}} with
 * HTTP 200. Results are plain JSON objects or arrays: the app's 3DES attempt on "result" fails on
 * them and keeps the text as it is.
 *
 * <p>Text "{base}" anywhere in a reply becomes the server's base URL as the caller reached it
 * (e.g. "http://localhost:8383/"), so that seed data can name files as "{base}files/...".
 */
public final class Api {
    /** One endpoint. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> handlers = new TreeMap<>();

    public Api(Store store) {
        this.store = store;
    }

    /** Registers the endpoint of the lelConsts constant with this name. */
    public void register(String name, Handler handler) {
        if (handlers.put(name, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + name);
        }
    }

    public boolean has(String name) {
        return handlers.containsKey(name);
    }

    /** A fresh empty object, the result of calls whose answer the app does not read. */
    public static JsonObject ok() {
        return new JsonObject();
    }

    /** Runs the call; the reply's JSON text. */
    public String dispatch(Call call) {
        Handler handler = handlers.get(call.name);
        JsonObject reply = new JsonObject();
        if (handler == null) {
            log(call.name + " -> no such endpoint");
            reply.addProperty("code", 404);
            reply.addProperty("msg", "The stand-in server has no endpoint " + call.name);
            return reply.toString();
        }
        try {
            Object result;
            synchronized (store) {
                result = handler.handle(call);
            }
            JsonElement tree = result instanceof JsonElement ? (JsonElement) result
                    : result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result);
            reply.addProperty("code", 0);
            reply.addProperty("msg", "success");
            reply.add("result", tree);
            log(call.name + " -> 0");
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("result", JsonNull.INSTANCE);
            log(call.name + " -> " + e.code + " " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "Server error: " + e);
            reply.add("result", JsonNull.INSTANCE);
        }
        return GSON.toJson(reply).replace("{base}", call.baseUrl());
    }

    static void log(String line) {
        System.out.println("[lelserver] " + line);
    }
}
