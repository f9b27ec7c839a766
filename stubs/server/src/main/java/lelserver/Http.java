/*
 * Backend stand-in (stubs/server), not the real backend: the HTTP side (API, files, pages).
 */
package lelserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes: {@code POST /api/<NAME>} (JSON envelope or multipart upload) to the dispatcher,
 * {@code /files/<path>} to the files of the data folder (seeded placeholders and uploads), and
 * {@code /h5/<NAME>} to {@link Pages}.
 */
public final class Http {
    private final Api api;
    private final Pages pages;
    private final Path files;
    private HttpServer server;

    public Http(Api api, Pages pages) {
        this.api = api;
        this.pages = pages;
        this.files = api.store.dir().resolve("files");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", ex -> guard(ex, this::api));
        server.createContext("/files/", ex -> guard(ex, this::file));
        server.createContext("/h5/", ex -> guard(ex, e -> {
            String path = e.getRequestURI().getPath().substring("/h5/".length());
            send(e, 200, "text/html; charset=utf-8",
                    pages.page(path, query(e.getRequestURI().getRawQuery()), baseUrl(e)).getBytes(StandardCharsets.UTF_8));
        }));
        server.createContext("/", ex -> guard(ex, e -> send(e, 404, "text/plain; charset=utf-8",
                "lel backend stand-in: /api/<NAME>, /files/..., /h5/...".getBytes(StandardCharsets.UTF_8))));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
    }

    private interface Route {
        void run(HttpExchange ex) throws Exception;
    }

    private static void guard(HttpExchange ex, Route route) {
        try {
            route.run(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    /** The base URL as the caller reached this server. */
    static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "localhost:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Call call;
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, String> form = new LinkedHashMap<>();
            List<Call.Upload> uploads = new ArrayList<>();
            multipart(body, type, form, uploads);
            call = new Call(name, api.store, null, baseUrl(ex), form, uploads);
        } else {
            JsonObject envelope;
            try {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                envelope = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                envelope = new JsonObject();
            }
            call = new Call(name, api.store, envelope, baseUrl(ex), null, null);
        }
        send(ex, 200, "application/json; charset=utf-8", api.dispatch(call).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException, InterruptedException {
        String rel = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        Path file = files.resolve(rel).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.contains("x-oss-process=video/snapshot")) {
            // the storage's video snapshot: a frame of the video at t_<ms> as a picture
            byte[] frame = snapshot(file, query);
            if (frame.length == 0) {
                send(ex, 404, "text/plain", "no frame".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/jpeg", frame);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        long length = Files.size(file);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, length);
        try (OutputStream out = ex.getResponseBody(); InputStream in = Files.newInputStream(file)) {
            in.transferTo(out);
        }
    }

    /** A JPEG frame of the video at the query's t_ milliseconds (its first frame when the video is shorter). */
    static byte[] snapshot(Path video, String query) throws IOException, InterruptedException {
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("[/,]t_(\\d+)").matcher(query);
        double at = t.find() ? Integer.parseInt(t.group(1)) / 1000.0 : 0;
        byte[] frame = frame(video, at);
        return frame.length > 0 || at == 0 ? frame : frame(video, 0);
    }

    private static byte[] frame(Path video, double at) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", video.toString(),
                "-frames:v", "1", "-f", "image2pipe", "-vcodec", "mjpeg", "-")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        p.getOutputStream().close();
        byte[] out = p.getInputStream().readAllBytes();
        return p.waitFor() == 0 ? out : new byte[0];
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "lrc": case "srt": case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    static void multipart(byte[] body, String contentType, Map<String, String> form, List<Call.Upload> uploads) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
            String field = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                uploads.add(new Call.Upload(field, fileName, content));
            } else if (field != null) {
                form.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
