package com.belvitia.lelstudent.utils.main;

/**
 * EventBus message about the bookshelf and the account: msgTyple 1 a book was added, 0 a book or
 * class was added by scan, -1 the user logged out (the pages refresh or clear their lists).
 */
public class EventBusMsgs {
    private int msgTyple;

    public int getMsgTyple() {
        return msgTyple;
    }

    public void setMsgTyple(int msgTyple) {
        this.msgTyple = msgTyple;
    }
}
