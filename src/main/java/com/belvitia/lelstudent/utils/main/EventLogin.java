package com.belvitia.lelstudent.utils.main;

/**
 * EventBus message of a login: msgLoginType 0 carries the WeChat auth code in loginMsg; 1 and 2
 * tell the input screens that the login is done.
 */
public class EventLogin {
    private int msgLoginType;
    private String loginMsg;

    public int getMsgLoginType() {
        return msgLoginType;
    }

    public void setMsgLoginType(int msgLoginType) {
        this.msgLoginType = msgLoginType;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }
}
