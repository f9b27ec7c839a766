/*
 * Backend stand-in (stubs/server), not the real backend: the plain web pages that stand in for
 * the app's H5 pages.
 */
package lelserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code /h5/<path>}: the page file of the data folder's h5/ when there is one (h5/LOGINWEB.html
 * for /h5/LOGINWEB, h5/ad/agreement.html for /h5/ad/agreement.html), else the page of the query's
 * "type" (h5/HTMLWEB_PR_AG_1.html for /h5/HTMLWEB_PR_AG?type=1); a pad's page (name_ipad.html) with
 * no file of its own is the phone's (name.html); a share page (a query with
 * "shareCode") shows the shared media; any other path gets a plain page that names the page it
 * stands for and the parameters it was opened with.
 *
 * <p>Page JavaScript does not run in the app's host, so a page file names what the server fills
 * in as it serves it, for the learner of the query's "token" (3DES, as the app sends it), else of
 * the newest live login: {@code {{?name}}} the query's value, {@code {{students:nickName}}} a field
 * of the learner's first record in that collection (by studentGuid), {@code {{GET_LEARNACHIEVE:studyData.studyLength}}}
 * a field of that endpoint's result for the learner (a number picks a list's entry:
 * {@code GET_BANNER:AdvertisementExhibitionList.0.advName}), asked with the query's parameters (its
 * refusal's message, in the first such field, when it refuses);
 * {@code |text} after the name is shown when there is no value.
 */
public final class Pages {
    private static final Pattern FIELD = Pattern.compile("\\{\\{(\\?|\\w+:)([\\w.]+)(?:\\|([^}]*))?}}");
    private final Api api;
    private final Store store;
    private final Path dir;

    public Pages(Api api) {
        this.api = api;
        this.store = api.store;
        this.dir = store.dir().resolve("h5");
    }

    public String page(String path, Map<String, String> query, String baseUrl) {
        Path file = dir.resolve(path).normalize();
        if (!Files.isRegularFile(file)) {
            file = dir.resolve(path + ".html").normalize();
        }
        if (!Files.isRegularFile(file) && query.containsKey("type")) {
            file = dir.resolve(path + "_" + query.get("type") + ".html").normalize();
        }
        if (!Files.isRegularFile(file) && path.endsWith("_ipad.html")) {
            file = dir.resolve(path.substring(0, path.length() - "_ipad.html".length()) + ".html").normalize();
        }
        if (file.startsWith(dir) && Files.isRegularFile(file)) {
            try {
                return fill(Files.readString(file, StandardCharsets.UTF_8), query, baseUrl).replace("{base}", baseUrl);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        StringBuilder body = new StringBuilder();
        String shareCode = query.get("shareCode");
        JsonObject share = null;
        if (shareCode != null) {
            synchronized (store) {
                share = store.find("shares", "shareCode", shareCode);
            }
        }
        if (share != null) {
            body.append("<h1>").append(esc(share.has("title") ? share.get("title").getAsString() : "Shared work")).append("</h1>");
            for (Map.Entry<String, JsonElement> e : share.entrySet()) {
                String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                if (v.startsWith("http") || v.startsWith("{base}")) {
                    String url = v.replace("{base}", baseUrl);
                    body.append("<p><a href=\"").append(esc(url)).append("\">").append(esc(e.getKey())).append("</a></p>");
                }
            }
        } else {
            body.append("<h1>").append(esc(path)).append("</h1>")
                    .append("<p>This plain page stands in for the web page ").append(esc(path)).append(".</p>");
        }
        if (!query.isEmpty()) {
            body.append("<ul>");
            for (Map.Entry<String, String> e : query.entrySet()) {
                body.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
            }
            body.append("</ul>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(path) + "</title></head><body>" + body + "</body></html>";
    }

    private String fill(String page, Map<String, String> query, String baseUrl) {
        Matcher m = FIELD.matcher(page);
        if (!m.find()) {
            return page;
        }
        String token = query.containsKey("token") ? Des3.decode(query.get("token").replace(' ', '+')).trim() : null;
        JsonObject session;
        synchronized (store) {
            if (token == null) {
                token = store.list("sessions").stream().filter(s -> !s.get("revoked").getAsBoolean() && !s.has("replaced")
                                && s.get("expires").getAsLong() > System.currentTimeMillis())
                        .max(Comparator.comparingLong(s -> s.get("created").getAsLong())).map(s -> s.get("token").getAsString()).orElse("");
            }
            session = Sessions.findUnrevoked(store, token);
        }
        Map<String, JsonObject> replies = new HashMap<>();
        StringBuilder out = new StringBuilder();
        do {
            String kind = m.group(1);
            JsonElement value;
            if (kind.equals("?")) {
                value = query.containsKey(m.group(2)) ? new JsonPrimitive(query.get(m.group(2))) : null;
            } else if (kind.equals(kind.toUpperCase())) {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("token", token);
                JsonObject data = new JsonObject();
                query.forEach(data::addProperty);
                envelope.add("data", data);
                JsonObject reply = replies.computeIfAbsent(kind.substring(0, kind.length() - 1), name -> JsonParser.parseString(
                        api.dispatch(new Call(name, store, envelope, baseUrl, null, null))).getAsJsonObject());
                value = reply.get("code").getAsInt() == 0 ? at(reply.get("result"), m.group(2)) : reply.remove("msg"); // the message once
            } else {
                JsonObject record = null;
                synchronized (store) {
                    if (session != null) {
                        String guid = Sessions.student(store, session).get("studentGuid").getAsString();
                        record = store.filter(kind.substring(0, kind.length() - 1), r -> r.has("studentGuid")
                                && guid.equals(r.get("studentGuid").getAsString())).stream().findFirst().orElse(null);
                    }
                }
                value = at(record, m.group(2));
            }
            String text = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            m.appendReplacement(out, Matcher.quoteReplacement(esc(text.isEmpty() && m.group(3) != null ? m.group(3) : text)));
        } while (m.find());
        m.appendTail(out);
        return out.toString();
    }

    /** The value at the dotted path (a number for a list's entry), or null. */
    private static JsonElement at(JsonElement e, String path) {
        for (String key : path.split("\\.")) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key)
                    : e != null && e.isJsonArray() && key.matches("\\d+") && Integer.parseInt(key) < e.getAsJsonArray().size()
                    ? e.getAsJsonArray().get(Integer.parseInt(key)) : null;
        }
        return e;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
