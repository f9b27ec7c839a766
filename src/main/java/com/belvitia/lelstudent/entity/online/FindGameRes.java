/*
 * Data holder for a game screen: one background image string plus a list of child entries. Each
 * entry carries audio and image names, a position string, two flags and a RelativeLayout. The
 * outer and nested classes only get and set fields. The list is stored and returned by reference,
 * so every caller shares the same list object.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.RelativeLayout;

import java.util.List;

public class FindGameRes {

    private String blackBgImage;
    /**
     * Stays null until setTinyImages is called, because nothing here creates an empty list.
     */
    private List<FindGameChildRes> tinyImages;

    public String getBlackBgImage() {
        return blackBgImage;
    }

    public void setBlackBgImage(String blackBgImage) {
        this.blackBgImage = blackBgImage;
    }

    public List<FindGameChildRes> getTinyImages() {
        return tinyImages;
    }

    public void setTinyImages(List<FindGameChildRes> tinyImages) {
        this.tinyImages = tinyImages;
    }

    /**
     * Static nested class, so entries can be built without an outer FindGameRes instance.
     */
    public static class FindGameChildRes {
        private String audio;
        private String imageName;
        private String position;
        /**
         * isChoice and isClickItem are separate flags that each default to false, and neither
         * setter touches the other.
         */
        private boolean isChoice;
        /**
         * A view reference, set separately from the string fields of the entry.
         */
        private RelativeLayout rlClick;
        private boolean isClickItem;

        public boolean isClickItem() {
            return isClickItem;
        }

        public void setClickItem(boolean clickItem) {
            isClickItem = clickItem;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public RelativeLayout getRlClick() {
            return rlClick;
        }

        public void setRlClick(RelativeLayout rlClick) {
            this.rlClick = rlClick;
        }
    }
}
