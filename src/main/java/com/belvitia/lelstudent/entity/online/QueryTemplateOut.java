/*
 * Carries one record as a plain serializable holder: text codes and names, progress counters,
 * activity identifiers, a nested list of TemplateOutList items, a MyBook and a list of
 * FlipGameBackgroundInfo. Every method reads or writes a single field. Only setQueryTempTitle
 * changes what it stores, turning null or empty input into an empty string. No call order is
 * required. Fields without an initializer start as null, 0 or false, while unitId starts as an
 * empty string and lepActivityInfoType and lepActivityInfoId start at -1.
 */
package com.belvitia.lelstudent.entity.online;

import android.text.TextUtils;

import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.game.FlipGameBackgroundInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the whole object graph, so writing an instance fails with
 * NotSerializableException unless the book and every list element are serializable too;
 * TemplateOutList is, and the other two types are declared elsewhere. No serialVersionUID is
 * declared, so the default one is computed from the class shape, and adding or removing fields
 * makes earlier serialized copies unreadable.
 */
public class QueryTemplateOut implements Serializable {
    private String unitCode;//单元code
    private String unitName;
    private String imgUrl;
    private String enName;
    private boolean isPhonicsM;
    private int wordType;
    private int completedNum;//智能词汇小节 已经完成数量
    private int dataCount;//总共有几个小节
    private int starNum = 0;//已获得星星
    /**
     * Starts as an empty string rather than null, so getUnitId returns "" on a fresh instance;
     * setUnitId can still put null back.
     */
    private String unitId = "";//单元id
    /**
     * Both activity fields start at -1, so a reader can tell an instance whose setters were never
     * called from one set to 0.
     */
    private int lepActivityInfoType = -1; //乐活动
    private int lepActivityInfoId = -1; //乐活动
    private String newTemplateCode;
    private String coverImg;
    private String queryTempTitle;//标题
    private String keyPath;//key值
    private String moduleCode;
    private String templateCode;//模板code
    private int version;
    private String moduleId;
    private String stageId;
    private String lessonModuleCode;
    private List<TemplateOutList> list;
    private MyBook book;
    private String guideVideoUrl;//彩蛋视频
    private String downLoadPtah;
    private long boolI;
    private int totalStarsNum;
    private List<FlipGameBackgroundInfo> osSeriesPictureList;
    private int dubScore;
    private int staus;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getNewTemplateCode() {
        return newTemplateCode;
    }

    public void setNewTemplateCode(String newTemplateCode) {
        this.newTemplateCode = newTemplateCode;
    }

    public int getTotalStarsNum() {
        return totalStarsNum;
    }

    public void setTotalStarsNum(int totalStarsNum) {
        this.totalStarsNum = totalStarsNum;
    }

    public int getDubScore() {
        return dubScore;
    }

    public void setDubScore(int dubScore) {
        this.dubScore = dubScore;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    /**
     * Stored as given: nothing here ties completedNum to dataCount, so a value such as 6 of 5, or
     * a negative count, passes through unchanged.
     */
    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getLepActivityInfoId() {
        return lepActivityInfoId;
    }

    public void setLepActivityInfoId(int lepActivityInfoId) {
        this.lepActivityInfoId = lepActivityInfoId;
    }

    public int getLepActivityInfoType() {
        return lepActivityInfoType;
    }

    public void setLepActivityInfoType(int lepActivityInfoType) {
        this.lepActivityInfoType = lepActivityInfoType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<FlipGameBackgroundInfo> getOsSeriesPictureList() {
        return osSeriesPictureList;
    }

    public void setOsSeriesPictureList(List<FlipGameBackgroundInfo> osSeriesPictureList) {
        this.osSeriesPictureList = osSeriesPictureList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public String getGuideVideoUrl() {
        return guideVideoUrl;
    }

    public void setGuideVideoUrl(String guideVideoUrl) {
        this.guideVideoUrl = guideVideoUrl;
    }

    public String getDownLoadPtah() {
        return downLoadPtah;
    }

    public void setDownLoadPtah(String downLoadPtah) {
        this.downLoadPtah = downLoadPtah;
    }

    /**
     * The getter and setter use the boolean naming pattern, so JavaBeans introspection sees the
     * property as phonicsM, not isPhonicsM.
     */
    public boolean isPhonicsM() {
        return isPhonicsM;
    }

    public void setPhonicsM(boolean phonicsM) {
        isPhonicsM = phonicsM;
    }

    public long getBoolI() {
        return boolI;
    }

    public void setBoolI(long boolI) {
        this.boolI = boolI;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getStaus() {
        return staus;
    }

    public void setStaus(int staus) {
        this.staus = staus;
    }

    public String getQueryTempTitle() {
        return queryTempTitle;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both become ""; a title
     * of a single space is not empty and is kept as is. getQueryTempTitle therefore returns null
     * only when this setter was never called.
     */
    public void setQueryTempTitle(String queryTempTitle) {
        if (TextUtils.isEmpty(queryTempTitle)) {
            this.queryTempTitle = "";
        } else {
            this.queryTempTitle = queryTempTitle;
        }
    }

    public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * instance and in anything else holding the same list.
     */
    public List<TemplateOutList> getList() {
        return list;
    }

    public void setList(List<TemplateOutList> list) {
        this.list = list;
    }

    public String getLessonModuleCode() {
        return lessonModuleCode;
    }

    public void setLessonModuleCode(String lessonModuleCode) {
        this.lessonModuleCode = lessonModuleCode;
    }
}
