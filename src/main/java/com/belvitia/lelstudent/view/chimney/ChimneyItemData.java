package com.belvitia.lelstudent.view.chimney;

/**
 * One chimney slot: the id that falling cubes are matched against, and the text it shows.
 */
public class ChimneyItemData {
    private final String id;
    private final String content;

    public ChimneyItemData(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
