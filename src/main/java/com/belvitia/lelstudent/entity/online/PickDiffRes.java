/*
 * Serializable data for a two-image game: left and right image strings, a pass order string and a
 * list of PickDiffPosition entries. Each entry holds a position string and a choice flag. It also
 * holds two RelativeLayout references, one for the left side and one for the right, so each
 * position is linked to one view per side.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.List;

public class PickDiffRes implements Serializable {

    private String leftImage;
    private String rightImage;
    /**
     * A raw String that is not parsed here or checked against the entries in tinyImages.
     */
    private String passOrder;
    private List<PickDiffPosition> tinyImages;

    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getPassOrder() {
        return passOrder;
    }

    public void setPassOrder(String passOrder) {
        this.passOrder = passOrder;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public List<PickDiffPosition> getTinyImages() {
        return tinyImages;
    }

    public void setTinyImages(List<PickDiffPosition> tinyImages) {
        this.tinyImages = tinyImages;
    }

    /**
     * Static nested class, so entries can be built or deserialized without an outer PickDiffRes
     * instance.
     */
    public static class PickDiffPosition implements Serializable{
        private String position;
        /**
         * Defaults to false and changes only through setChoice.
         */
        private boolean isChoice;

        /**
         * rvLeft and rvRight are set independently, so either one may still be null while the
         * other is set.
         */
        private RelativeLayout rvLeft;
        private RelativeLayout rvRight;

        public RelativeLayout getRvLeft() {
            return rvLeft;
        }

        public void setRvLeft(RelativeLayout rvLeft) {
            this.rvLeft = rvLeft;
        }

        public RelativeLayout getRvRight() {
            return rvRight;
        }

        public void setRvRight(RelativeLayout rvRight) {
            this.rvRight = rvRight;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
