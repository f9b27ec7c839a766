/*
 * Pairs marker tokens found in text with the strings that replace them: underscores for blanks,
 * CRLF for line breaks, and HTML font tags for red or bold spans.
 */
package com.belvitia.lelstudent.utils;

public enum PotailEnum {
    /**
     * 空格的标识
     */
    SPACE("&%", "_"),
    /**
     * Several constants share the "&%" token and differ only in underscore count, so the token
     * alone does not choose one replacement.
     */
    SPACES("&%", "__________"),
    SPACEES("&%", "_____"),
    SPACEESS("&%", "_____  "),
    SPACESPARK("&%", "__________"),
    SPACESPARK1("&%", "_______"),
    LINEFEED("&$", "\r\n"),
    COLORREPACELEFT("&#", "<font color=#ff0000>"),
    COLORREPACERIGHT("#&", "</font>"),
    OVERSTRIKING("&~", "<b><font>"),
    OVERSTRIKED("~&", "</font></b>");

    private String oldPatail;
    private String newPatail;

    private PotailEnum(String oldPatail, String newPatail) {
        this.oldPatail = oldPatail;
        this.newPatail = newPatail;
    }

    public String getOldPatail() {
        return oldPatail;
    }

    /**
     * Each enum constant is a single shared instance, so a setter changes the pair for every
     * caller.
     */
    public void setOldPatail(String oldPatail) {
        this.oldPatail = oldPatail;
    }

    public String getNewPatail() {
        return newPatail;
    }

    public void setNewPatail(String newPatail) {
        this.newPatail = newPatail;
    }
}
