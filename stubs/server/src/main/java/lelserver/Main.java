/*
 * Backend stand-in (stubs/server), not the real backend: the app's backend cannot be reached, so
 * this small program answers its calls on this machine from the seed data it ships.
 */
package lelserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the stand-in: HTTP on --port (8383: /api/, /files/, /h5/) and the WebSocket on --ws-port
 * (8384: /ws/<studentGuid>). At start the seed folder (--seed, default "seed") is copied into the
 * data folder (--data, default "data"), file by file, without replacing files already there
 * (--reset replaces them all), and the server then reads and writes only the data folder.
 * --token-days sets how long a login lasts (30).
 *
 * <p>Adding an area: a class with {@code static void register(Api api)} that registers each
 * endpoint under its lelConsts name ({@code api.register("GETBOOKLIST", call -> ...)}), called
 * below; its seed data in seed/<name>.json (a JSON array is a collection, an object a document)
 * and its placeholder files in seed/files/. Handlers read parameters through {@link Call} (str,
 * integer, secret for 3DES fields, pageNum/pageCount/page, student() and account() for the
 * logged-in caller), keep data through {@link Store} (list, find, filter, insert, save, doc), name
 * served files "{base}files/...", answer errors with {@link ApiError}, and tell a membership
 * change with {@link Push#membershipChanged}.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = 8383;
        int wsPort = 8384;
        Path data = Paths.get("data");
        Path seed = Paths.get("seed");
        boolean reset = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--ws-port": wsPort = Integer.parseInt(args[++i]); break;
                case "--data": data = Paths.get(args[++i]); break;
                case "--seed": seed = Paths.get(args[++i]); break;
                case "--reset": reset = true; break;
                case "--token-days": Sessions.lifetime = Long.parseLong(args[++i]) * 24 * 3600 * 1000; break;
                default:
                    System.err.println("usage: [--port 8383] [--ws-port 8384] [--data DIR] [--seed DIR] [--reset] [--token-days N]");
                    System.exit(2);
            }
        }
        data = data.toAbsolutePath();
        copySeed(seed.toAbsolutePath(), data, reset);

        Store store = new Store(data);
        Push.placeExpiries(store);
        Api api = new Api(store);
        // One class per area registers its endpoints.
        AccountApi.register(api);
        ProfileApi.register(api);
        ConfigApi.register(api);
        NoticeApi.register(api);
        UploadApi.register(api);
        BookApi.register(api);
        LessonApi.register(api);
        PathwayApi.register(api);
        ExploreApi.register(api);
        GameApi.register(api);
        GrammarApi.register(api);
        WordCardApi.register(api);
        AiDialogueApi.register(api);
        AiReadApi.register(api);
        ExamApi.register(api);
        PracticeApi.register(api);
        OrderApi.register(api);
        AddressApi.register(api);
        CouponApi.register(api);
        MemberApi.register(api);
        ClassApi.register(api);
        StudyAbroadApi.register(api);

        new Http(api, new Pages(api)).start(port);
        new Push(wsPort, store).start();
        System.out.println("[lelserver] listening on http://localhost:" + port + "/ and ws://localhost:" + wsPort
                + "/ws/ (data " + data + ")");
    }

    private static void copySeed(Path seed, Path data, boolean reset) throws IOException {
        if (!Files.isDirectory(seed)) {
            throw new IOException("no seed folder " + seed);
        }
        try (Stream<Path> walk = Files.walk(seed)) {
            for (Path from : (Iterable<Path>) walk::iterator) {
                Path to = data.resolve(seed.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else if (reset || !Files.exists(to)) {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        if (reset) {
            // Collections made at run time (sessions, codes, uploads...) start empty again.
            try (Stream<Path> list = Files.list(data)) {
                for (Path p : (Iterable<Path>) list::iterator) {
                    String name = p.getFileName().toString();
                    if (name.endsWith(".json") && !Files.exists(seed.resolve(name))) {
                        Files.delete(p);
                    }
                }
            }
        }
    }
}
