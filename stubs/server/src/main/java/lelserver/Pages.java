/*
 * Backend stand-in (stubs/server), not the real backend: the plain web pages that stand in for
 * the app's H5 pages.
 */
package lelserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * {@code /h5/<path>}: the page file of the data folder's h5/ when there is one (h5/LOGINWEB.html
 * for /h5/LOGINWEB, h5/ad/agreement.html for /h5/ad/agreement.html); a share page (a query with
 * "shareCode") shows the shared media; any other path gets a plain page that names the page it
 * stands for and the parameters it was opened with.
 */
public final class Pages {
    private final Store store;
    private final Path dir;

    public Pages(Store store) {
        this.store = store;
        this.dir = store.dir().resolve("h5");
    }

    public String page(String path, Map<String, String> query, String baseUrl) {
        Path file = dir.resolve(path).normalize();
        if (!Files.isRegularFile(file)) {
            file = dir.resolve(path + ".html").normalize();
        }
        if (file.startsWith(dir) && Files.isRegularFile(file)) {
            try {
                return Files.readString(file, StandardCharsets.UTF_8).replace("{base}", baseUrl);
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

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
