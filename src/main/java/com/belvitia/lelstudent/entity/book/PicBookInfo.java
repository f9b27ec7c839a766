/*
 * Serializable page description made of a background name, a list of LocationInfo regions and a
 * list of OrderVoiceInfo entries. The two nested classes are static and Serializable themselves,
 * which serializing the outer lists requires.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class PicBookInfo implements Serializable{

    private String bgName;
    /**
     * Both lists stay null until their setters run.
     */
    private List<LocationInfo> locations;
    private List<OrderVoiceInfo> orderVoices;

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public List<LocationInfo> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationInfo> locations) {
        this.locations = locations;
    }

    public List<OrderVoiceInfo> getOrderVoices() {
        return orderVoices;
    }

    public void setOrderVoices(List<OrderVoiceInfo> orderVoices) {
        this.orderVoices = orderVoices;
    }

    /**
     * Pairs a voice name with the Lyr string; the setter assigns Lyr without this because the
     * parameter name differs in case.
     */
    public static class OrderVoiceInfo implements Serializable{
        private String voiceName;
        private String Lyr;

        public String getVoiceName() {
            return voiceName;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }

        public String getLyr() {
            return Lyr;
        }

        public void setLyr(String lyr) {
            Lyr = lyr;
        }
    }

    /**
     * Holds a type, an unparsed rect string and a voiceName; no code here matches a location to an
     * OrderVoiceInfo by that name.
     */
    public static class LocationInfo implements Serializable{
        private String type;
        private String rect;
        private String voiceName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRect() {
            return rect;
        }

        public void setRect(String rect) {
            this.rect = rect;
        }

        public String getVoiceName() {
            return voiceName;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }
    }
}
