package com.belvitia.lelstudent.testing;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The backend stand-in (stubs/server) for the tests: started once per test run on the ports that
 * surefire's lel.server and lel.ws properties name, with fresh data copied from its seed.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the server unless it already answers; waits until it does. */
    public static synchronized void ensure() {
        int port = java.net.URI.create(System.getProperty("lel.server", "http://localhost:8393/")).getPort();
        int wsPort = java.net.URI.create(System.getProperty("lel.ws", "ws://localhost:8394/ws/")).getPort();
        if (answers(port)) return;
        File root = new File(System.getProperty("user.dir"));
        Path data = root.toPath().resolve("target/test-server-data");
        try {
            if (Files.exists(data)) {
                try (Stream<Path> s = Files.walk(data)) {
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Process p = new ProcessBuilder("bash", "stubs/server/run.sh", "--port", "" + port, "--ws-port", "" + wsPort,
                    "--data", data.toString(), "--reset")
                    .directory(root).redirectErrorStream(true)
                    .redirectOutput(new File(root, "target/test-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
            }));
            long end = System.currentTimeMillis() + 300_000;
            while (!answers(port)) {
                if (!p.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stubs/server did not start: see target/test-server.log");
                }
                Thread.sleep(300);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last verification code that the server sent to that phone number or e-mail: the SMS and
     * e-mail that a person would read are the server's stored codes here.
     */
    public static String sentCode(String target) throws IOException {
        String last = null;
        Path codes = Path.of(System.getProperty("user.dir"), "target/test-server-data/codes.json");
        for (com.google.gson.JsonElement c : com.google.gson.JsonParser.parseString(Files.readString(codes)).getAsJsonArray()) {
            if (target.equalsIgnoreCase(c.getAsJsonObject().get("target").getAsString())) last = c.getAsJsonObject().get("code").getAsString();
        }
        return last;
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
