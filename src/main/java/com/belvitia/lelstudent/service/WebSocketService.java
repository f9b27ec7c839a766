/*
 * Keeps one long-lived WebSocket per student and turns the messages it receives into membership
 * changes on the logged-in user. onStartCommand builds the address from
 * lelConsts.WEBSOCKET_BASE_URL plus the studentGuidData extra, registers itself as the callback of
 * the shared WebSocketUtil and connects, and the open handshake is answered with "open". Each text
 * message is parsed by Gson into a WebSocketCallEvent whose type selects the change, which is
 * written to MyApplication's StudentInfo and announced with a RefreshUserInfoEvent.
 */
package com.belvitia.lelstudent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.event.RefreshUserInfoEvent;
import com.belvitia.lelstudent.event.WebSocketCallEvent;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.lelConsts;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service implements IWebSocketCallBack {
    private static final String TAG = "WebSocketService";
    private String url;
    private WebSocketUtil webSocketUtil;
    /**
     * Volatile because it is written in onDestroy and read in onClose, which the socket client can
     * call from its own thread.
     */
    private volatile boolean destroyed;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no student id, so no connection is started for it.
        if(intent == null){
            return super.onStartCommand(null,flags,startId);
        }
        String studentGuidData = intent.getStringExtra("studentGuidData");
        url = lelConsts.WEBSOCKET_BASE_URL + studentGuidData;
        // Each start replaces the url, and requestNetWork closes any earlier client first, so
        // repeated starts keep a single connection.
        webSocketUtil = WebSocketUtil.newInstance();
        webSocketUtil.setWebSocketCallBack(this);
        webSocketUtil.requestNetWork(url);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before close() so the onClose that closing produces sees destroyed and does not
        // reconnect.
        destroyed = true;
        if (webSocketUtil != null) {
            webSocketUtil.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        webSocketUtil.sendMessage("open");
    }

    @Override
    public void failure() {

    }


    @Override
    public void onMessage(String message) {
        try {
            if (message.isEmpty()) {
                return;
            }
            LogUtil.e(TAG, "长连接信息：" + message);
            Gson gson = new Gson();
            WebSocketCallEvent callEvent = gson.fromJson(message, WebSocketCallEvent.class);
            if (callEvent == null) {
                return;
            }
            // Unrecognised types fall through with no change; for example, "CZF" maps to 3, which
            // setUserInfoOrRefuse turns into a member with memType 2.
            if (callEvent.getType().equals("CZ")) {
                setUserInfoOrRefuse(1);
            } else if (callEvent.getType().equals("CZF")) {
                setUserInfoOrRefuse(3);
            } else if (callEvent.getType().equals("CZS")) {
                setUserInfoOrRefuse(4);
            } else if (callEvent.getType().equals("EP")) {
                setUserInfoOrRefuse(2);
            }

        }catch (WebsocketNotConnectedException e){
            // A not-connected exception leads to a fresh connection to the same url.
            e.printStackTrace();
            webSocketUtil.requestNetWork(url);
        }
    }

    /**
     * EP sets isMember to 2 and leaves memType as it was, while CZ, CZF and CZS set isMember to 1
     * with memType 1, 2 or 3.
     */
    private void setUserInfoOrRefuse(int type) {
        StudentInfo pUserInfo = MyApplication.instance.getPUserInfo();
        // Without a stored user there is nothing to update, and no event is posted.
        if (pUserInfo == null) {
            return;
        }
        //type 1 CZ，2 EP，3 CZF，4 CZS
        if (type == 2) {
            pUserInfo.setIsMember(2);
        } else {
            pUserInfo.setIsMember(1);
            if (type == 1) {
                pUserInfo.setMemType(1);
            } else if (type == 3) {
                pUserInfo.setMemType(2);
            } else if (type == 4) {
                pUserInfo.setMemType(3);
            }
        }
        // The changed object is stored back before the refresh event, so subscribers read the new
        // values.
        MyApplication.instance.setPUserInfo(pUserInfo);
        EventBus.getDefault().post(new RefreshUserInfoEvent(1));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // A close reconnects while a user token exists, unless the service is destroyed or the
        // connection was never established.
        if (!destroyed && code != CloseFrame.NEVER_CONNECTED
                && !TextUtils.isEmpty(MyApplication.instance.getPUserToken())) {
            webSocketUtil.requestNetWork(url);
        }
    }

    @Override
    public void onError(Exception ex) {

    }


}
