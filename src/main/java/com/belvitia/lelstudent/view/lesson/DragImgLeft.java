/*
 * Holds plain data for one item: image strings, a mark, an audio string and three flags. It has no
 * logic of its own, so each getter returns exactly what the matching setter stored.
 */
package com.belvitia.lelstudent.view.lesson;

public class DragImgLeft {
    private String image;
    private String mark;
    /**
     * isFuzzy starts false, like isDone.
     */
    private boolean isFuzzy;
    private String allImge;
    /**
     * Unlike the other flags, drag starts true, so isDrag() returns true on a new object until
     * setDrag(false) is called.
     */
    private boolean drag=true;
    private boolean isDone=false;
    private String rightImage;
    private String  subQuestionAudio;

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getSubQuestionAudio() {

        return subQuestionAudio;
    }

    public void setSubQuestionAudio(String subQuestionAudio) {
        this.subQuestionAudio = subQuestionAudio;
    }

    public boolean isFuzzy() {
        return isFuzzy;
    }

    public void setFuzzy(boolean fuzzy) {
        isFuzzy = fuzzy;
    }

    public String getAllImge() {

        return allImge;
    }

    public void setAllImge(String allImge) {
        this.allImge = allImge;
    }

    public boolean isDrag() {
        return drag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public String getImage() {

        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
