/*
 * Serializable data for a disc game: a background image string, a pass order string and a list of
 * MagicDiscMedia entries. Each entry mixes string data (image name, position, audio, click order)
 * with runtime state (click and completion flags, an int index, a Bitmap and a RelativeLayout).
 * All of these classes only get and set fields. No ordering or matching between passOrder and
 * clickOrder is done here.
 */
package com.belvitia.lelstudent.entity.online;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.List;

public class MagicDiscRes implements Serializable {

    private String blackBgImage;
    /**
     * Kept as a raw String, and this class never parses it or compares it with the entries'
     * clickOrder values.
     */
    private String passOrder;
    private List<MagicDiscMedia> tinyImages;

    public List<MagicDiscMedia> getTinyImages() {
        return tinyImages;
    }

    public void setTinyImages(List<MagicDiscMedia> tinyImages) {
        this.tinyImages = tinyImages;
    }

    public String getBlackBgImage() {
        return blackBgImage;
    }

    public void setBlackBgImage(String blackBgImage) {
        this.blackBgImage = blackBgImage;
    }

    public String getPassOrder() {
        return passOrder;
    }

    public void setPassOrder(String passOrder) {
        this.passOrder = passOrder;
    }

    /**
     * Static nested class, so entries can be created or deserialized without an outer MagicDiscRes
     * instance.
     */
    public static class MagicDiscMedia implements Serializable {
        private String imageName;
        private String position;
        private String audio;
        /**
         * isClick and isCompelete are independent flags that both start false, and setting one
         * never changes the other.
         */
        private boolean isClick;
        private RelativeLayout rev;
        /**
         * Holds the image object itself, so each live entry keeps its bitmap reachable for as long
         * as the entry is.
         */
        private Bitmap bitmap;
        private String clickOrder;
        /**
         * Defaults to 0, so an entry whose index was never set cannot be told apart from one
         * explicitly set to 0.
         */
        private int index;
        private boolean isCompelete;

        public boolean isCompelete() {
            return isCompelete;
        }

        public void setCompelete(boolean compelete) {
            isCompelete = compelete;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public RelativeLayout getRev() {
            return rev;
        }

        public void setRev(RelativeLayout rev) {
            this.rev = rev;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getClickOrder() {
            return clickOrder;
        }

        public void setClickOrder(String clickOrder) {
            this.clickOrder = clickOrder;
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
    }


}
