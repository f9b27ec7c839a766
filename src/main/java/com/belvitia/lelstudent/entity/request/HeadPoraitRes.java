/*
 * Wraps the list of HeadPorait choices, each an image URL with a selected flag. HeadPorait
 * implements SelectInterface so that selection code can read and set the flag on any choice.
 */
package com.belvitia.lelstudent.entity.request;

import com.belvitia.lelstudent.entity.spark.SelectInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The head portraits a student can choose from.
 */
public class HeadPoraitRes implements Serializable {

    private List<HeadPorait> headPoraitList;

    public static class HeadPorait implements Serializable, SelectInterface {

        private String imageUrl;
        /**
         * The flag is read through getSelected, not isSelected. Because it is not transient, the
         * choice travels with the object when it is serialized.
         */
        private boolean selected;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public List<HeadPorait> getHeadPoraitList() {
        return headPoraitList;
    }

    public void setHeadPoraitList(List<HeadPorait> headPoraitList) {
        this.headPoraitList = headPoraitList;
    }
}
