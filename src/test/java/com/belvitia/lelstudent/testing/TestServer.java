package com.belvitia.lelstudent.testing;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The backend stand-in (stubs/server) for the tests, on the ports that surefire's lel.server and
 * lel.ws properties name: started again for each test with fresh data copied from its seed, so that
 * no test sees what another one stored.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Property holding the process id of the server that this test run started (one per JVM). */
    private static final String PID = "lel.test.server.pid";

    /** Stops the server that this run started, if any, then starts it with fresh data; waits until it answers. */
    public static synchronized void ensure() {
        int port = java.net.URI.create(System.getProperty("lel.server", "http://localhost:8393/")).getPort();
        int wsPort = java.net.URI.create(System.getProperty("lel.ws", "ws://localhost:8394/ws/")).getPort();
        String running = System.getProperty(PID);
        if (running != null) {
            ProcessHandle.of(Long.parseLong(running)).ifPresent(h -> {
                h.descendants().forEach(ProcessHandle::destroy);
                h.destroy();
                h.onExit().completeOnTimeout(h, 30, java.util.concurrent.TimeUnit.SECONDS).join();
            });
            for (long end = System.currentTimeMillis() + 30_000; answers(port) || answers(wsPort); sleep(50)) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("ports " + port + ", " + wsPort + " still answer after the stand-in ended");
            }
        } else if (answers(port)) {
            return;
        }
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
            if (running == null) {
                Runtime.getRuntime().addShutdownHook(new Thread(() -> ProcessHandle.of(Long.parseLong(System.getProperty(PID))).ifPresent(h -> {
                    h.descendants().forEach(ProcessHandle::destroy);
                    h.destroy();
                })));
            }
            System.setProperty(PID, String.valueOf(p.pid()));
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
        if (!Files.exists(codes)) return null;
        for (com.google.gson.JsonElement c : com.google.gson.JsonParser.parseString(Files.readString(codes)).getAsJsonArray()) {
            if (target.equalsIgnoreCase(c.getAsJsonObject().get("target").getAsString())) last = c.getAsJsonObject().get("code").getAsString();
        }
        return last;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
