/*
 * Backend stand-in (stubs/server), not the real backend: the WebSocket that pushes membership
 * changes.
 */
package lelserver;

import com.google.gson.JsonObject;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * {@code ws://host:port/ws/<studentGuid>}: the app connects with its current profile's guid and
 * sends "open"; the server sends {@code {"msg": ..., "type": "CZ"|"CZF"|"CZS"|"EP"}} when the
 * membership of that profile's account changes: CZ, CZF and CZS a membership of type 1, 2 or 3
 * begun, EP the membership ended. Other areas call {@link #membershipChanged} after they change an
 * account's isMember / memType; a timer ends memberships whose "memberExpire" (ms) has passed.
 * A seed account's "memberExpire" may be "now+M": M minutes after the stand-in starts.
 */
public final class Push extends WebSocketServer {
    private static Push instance;
    private final Store store;
    private final Map<String, Set<WebSocket>> byGuid = new ConcurrentHashMap<>();

    public Push(int port, Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.store = store;
        setReuseAddr(true);
        instance = this;
    }

    private static String guidOf(WebSocket conn) {
        String path = conn.getResourceDescriptor();
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String guid = guidOf(conn);
        byGuid.computeIfAbsent(guid, g -> ConcurrentHashMap.newKeySet()).add(conn);
        Api.log("ws open " + guid);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Set<WebSocket> set = byGuid.get(guidOf(conn));
        if (set != null) {
            set.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // The app sends only "open" once connected; nothing to answer.
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Api.log("ws error " + ex);
    }

    @Override
    public void onStart() {
        Timer timer = new Timer("membership-expiry", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                expireMemberships();
            }
        }, 10_000, 60_000);
    }

    /** Turns each account's "memberExpire" of "now+M" into the time M minutes from now. */
    static void placeExpiries(Store store) {
        synchronized (store) {
            for (JsonObject a : store.list("accounts")) {
                if (a.has("memberExpire") && a.get("memberExpire").getAsString().startsWith("now")) {
                    long m = Long.parseLong(a.get("memberExpire").getAsString().substring(3));
                    a.addProperty("memberExpire", System.currentTimeMillis() + m * 60_000);
                    store.save("accounts");
                }
            }
        }
    }

    /** Ends the memberships whose end time has passed and tells their devices. */
    void expireMemberships() {
        synchronized (store) {
            long now = System.currentTimeMillis();
            for (JsonObject a : store.list("accounts")) {
                if (a.has("memberExpire") && a.get("isMember").getAsInt() == 1 && a.get("memberExpire").getAsLong() < now) {
                    a.addProperty("isMember", 2);
                    store.save("accounts");
                    membershipChanged(store, a);
                }
            }
        }
    }

    /** Sends the account's membership state to every device of its profiles. */
    public static void membershipChanged(Store store, JsonObject account) {
        String type;
        String msg;
        if (account.get("isMember").getAsInt() == 1) {
            int memType = account.get("memType").getAsInt();
            type = memType == 2 ? "CZF" : memType == 3 ? "CZS" : "CZ";
            msg = "Membership active";
        } else {
            type = "EP";
            msg = "Membership ended";
        }
        String accountGuid = account.get("accountGuid").getAsString();
        send(accountGuid, type, msg);
        for (JsonObject child : Sessions.children(store, accountGuid)) {
            send(child.get("studentGuid").getAsString(), type, msg);
        }
    }

    /** Sends one message to the devices connected for this profile. */
    public static void send(String studentGuid, String type, String msg) {
        if (instance == null) {
            return;
        }
        Set<WebSocket> set = instance.byGuid.get(studentGuid);
        if (set == null) {
            return;
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("msg", msg);
        frame.addProperty("type", type);
        for (WebSocket conn : set) {
            if (conn.isOpen()) {
                conn.send(frame.toString());
            }
        }
        Api.log("ws " + type + " -> " + studentGuid);
    }
}
