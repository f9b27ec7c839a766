package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * A scanned QR code: the class invitation code and what it is for.
 */
public class ScanBean implements Serializable {

    private String invitationCode;
    private String type;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
