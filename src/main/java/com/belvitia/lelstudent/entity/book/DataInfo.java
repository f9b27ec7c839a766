/*
 * Serializable description of a page: a background name, an optional second background name, and a
 * list of VoicesBean entries. Each entry gives a rect string, voice and review names, a type,
 * module codes, a left flag, and animation names and sizes. Both classes are plain bean holders
 * whose only logic is toString.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class DataInfo implements Serializable{

    private String bgName;
    private String secondBgName;
    private List<VoicesBean> voices;

    /**
     * Builds a debug string from bgName and voices only; secondBgName is left out, and the voices
     * list prints through List.toString, which calls each VoicesBean.toString.
     */
    @Override
    public String toString() {
        return "DataInfo{" +
                "bgName='" + bgName + '\'' +
                ", voices=" + voices +
                '}';
    }

    public String getSecondBgName() {
        return secondBgName;
    }

    public void setSecondBgName(String secondBgName) {
        this.secondBgName = secondBgName;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public List<VoicesBean> getVoices() {
        return voices;
    }

    public void setVoices(List<VoicesBean> voices) {
        this.voices = voices;
    }

    /**
     * Static nested, so it can be built without a DataInfo instance; it implements Serializable
     * itself because serializing DataInfo would fail on a list element that is not serializable.
     */
    public static class VoicesBean implements Serializable{

        /**
         * rect stays a raw string here; this class never parses it into numbers.
         */
        private String rect;
        private String voiceName;
        private String review;
        private String Lyr;
        private String type;
        private String code;//模块编号
        private String moduleCode;//模块名称1-1图书内容，2-1听力听说
        private boolean isLeft;//是否为左边录音和comment
        private String animationName;//帧动画名（特殊使用，仅用于绘本之星的阅读宝典，电子书的区域不用）
        /**
         * Phone and pad sizes are separate strings; nothing here parses them or picks one by
         * device.
         */
        private String animationSizePhone;
        private String animationSizePad;

        /**
         * Prints rect, voiceName, review, Lyr, code, moduleCode and type; isLeft and the three
         * animation fields are not included.
         */
        @Override
        public String toString() {
            return "VoicesBean{" +
                    "rect='" + rect + '\'' +
                    ", voiceName='" + voiceName + '\'' +
                    ", review='" + review + '\'' +
                    ", Lyr='" + Lyr + '\'' +
                    ", code='" + code + '\'' +
                    ", moduleCode='" + moduleCode + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        /**
         * Named isLeft for a field also named isLeft, so bean tools see the property as left,
         * which matches setLeft.
         */
        public boolean isLeft() {
            return isLeft;
        }

        public void setLeft(boolean left) {
            isLeft = left;
        }

        public String getAnimationName() {
            return animationName;
        }

        public void setAnimationName(String animationName) {
            this.animationName = animationName;
        }

        public String getAnimationSizePhone() {
            return animationSizePhone;
        }

        public void setAnimationSizePhone(String animationSizePhone) {
            this.animationSizePhone = animationSizePhone;
        }

        public String getAnimationSizePad() {
            return animationSizePad;
        }

        public void setAnimationSizePad(String animationSizePad) {
            this.animationSizePad = animationSizePad;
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

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public String getLyr() {
            return Lyr;
        }

        public void setLyr(String lyr) {
            Lyr = lyr;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
