/*
 * Events a WebSocketUtil connection forwards to its owner: open, a malformed url, text messages,
 * close and errors.
 */
package com.belvitia.lelstudent.service;

import org.java_websocket.handshake.ServerHandshake;

public interface IWebSocketCallBack {
    void onOpen(ServerHandshake handshake);

    void failure();

    void onMessage(String message);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
