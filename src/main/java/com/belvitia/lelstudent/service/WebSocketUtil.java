/*
 * Holds the process-wide WebSocket client and relays its events to one IWebSocketCallBack.
 * setWebSocketCallBack must come before requestNetWork, because the client built there calls the
 * callback for every event, and a malformed url calls failure(). requestNetWork discards any
 * existing client, builds a new one with the RFC 6455 draft and starts connecting; close and
 * sendMessage act on the current client and do nothing when there is none.
 */
package com.belvitia.lelstudent.service;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtil {
    private static final String TAG = "WebSocketService";
    private WebSocketClient client;
    private IWebSocketCallBack callBack;

    /**
     * The instance is created when newInstance is first called, and class initialisation makes
     * that creation happen once.
     */
    private static class SingletonHolder {
        public static WebSocketUtil instance = new WebSocketUtil();
    }

    private WebSocketUtil() {
    }

    /**
     * Returns the same shared object on every call.
     */
    public static WebSocketUtil newInstance() {
        return SingletonHolder.instance;
    }

    public void setWebSocketCallBack(IWebSocketCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 开启长连接
     *
     * @param url 长连接地址
     */
    public void requestNetWork(String url) {

        // Closing and dropping the old client keeps at most one connection per process.
        if (client != null) {
            client.close();
            client = null;
        }

        if (client == null) {
            try {
                client = new WebSocketClient(new URI(url), new Draft_6455()) {


                    @Override
                    public void onOpen(ServerHandshake handshake) {
                        callBack.onOpen(handshake);
                    }

                    @Override
                    public void onMessage(String message) {
                        callBack.onMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        callBack.onClose(code, reason, remote);
                    }

                    // Errors are forwarded to IWebSocketCallBack.onError.
                    @Override
                    public void onError(Exception ex) {
                        callBack.onError(ex);
                    }
                };
            } catch (URISyntaxException e) {
                callBack.failure();
                e.printStackTrace();
            }
        }
        if (client != null) {
            // connect() returns at once, and the outcome arrives later through onOpen, onClose or
            // onError.
            client.connect();
        }
    }

    /**
     * 断开长连接
     */
    public void close() {
        if (client != null) {
            client.close();
        }
    }

    /**
     * 发送信息给后台
     *
     * @param message message
     */
    public void sendMessage(String message) throws WebsocketNotConnectedException{
        // With a client that is not open, send throws WebsocketNotConnectedException to the
        // caller.
        if (client != null) {
            client.send(message);
        }
    }
}
