/*
 * Plain pair of a message string and an integer prompt code; unlike many classes beside it, it
 * does not implement Serializable.
 */
package com.belvitia.lelstudent.entity.book;

public class BookCheck {

    private String message;
    private int prompt;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPrompt() {
        return prompt;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }
}
