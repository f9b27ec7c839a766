/*
 * Holds one card's optionId, content, type and isClear flag.
 */
package com.belvitia.lelstudent.entity.game;

import java.io.Serializable;

/**
 * One card of the flip-audio game. Cards with the same optionId match.
 */
public class NewFlipCardItem implements Serializable {

    private String optionId;
    private String content;
    /**
     * A plain int stored apart from content; this class gives its values no meaning.
     */
    private int type;
    /**
     * Starts false; because the accessors are isClear and setClear, JavaBean rules name the
     * property "clear".
     */
    private boolean isClear;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }
}
