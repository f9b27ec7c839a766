/*
 * Collects the data of a picture book: title and names, file and record paths, key words and
 * sentences, notes, review text and level, a pass flag, time, page numbers, and the chosen and
 * correct answer indexes. It is Serializable, and its three list element types, NoticeInfo,
 * VoiceKeyWord and VoiceKeySentence, are Serializable too. Every other field is a String, int or
 * boolean, so Java serialization can write the whole object. Each accessor only stores or returns
 * a field, and nothing checks that page stays within TotalPage or that choice and correctIndex are
 * in range.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 绘本主页面的封装
 */

public class PicGlyInfo implements Serializable {
    private String vcState;//是否有发音文件的参数
    private String voiceName;//绘本播放的名字
    private String title;//绘本的标题

    /**
     * The three lists start null, and each getter returns the same ArrayList that was set, so
     * callers that add items change this object.
     */
    private ArrayList<NoticeInfo> noteLists;//绘本落章

    private ArrayList<VoiceKeyWord> voiceKeyWord;//绘本的关键单词
    private ArrayList<VoiceKeySentence> voiceKeySentence;//绘本的关键句子

    private String reviewText;//评语
    private String reviewType;//评语是什么等级

    private String filePath;//文件的位置
    /**
     * Starts false, so isHasPass returns false until setHasPass(true) is called.
     */
    private boolean hasPass;//是否通过考试

    private String bookName;//book名字
    private String version;//版本
    private String templateNumber;//模板id

    private String bgImgName;//绘本封面参数

    /**
     * Starts non-null, unlike the other String fields, which are null until set.
     */
    private String recordUrl= "";

    /**
     * Lyr and contentLyr are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String Lyr;

    private int timeTotal;

    private int choice;//选择的答案

    private int page;//每页的页码


    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public int getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(int timeTotal) {
        this.timeTotal = timeTotal;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }

    /**
     * Declared after its accessors, which Java allows for fields; like page, it starts at 0.
     */
    private int TotalPage;

    private String contentLyr;
    public String getContentLyr() {
        return contentLyr;
    }

    public void setContentLyr(String contentLyr) {
        this.contentLyr = contentLyr;
    }

    public int getCorrectIndex() {
        return correctIndex;
    }

    public void setCorrectIndex(int correctIndex) {
        this.correctIndex = correctIndex;
    }

    /**
     * Holds the index of the right answer next to choice, which holds the picked one; no method
     * here compares the two.
     */
    private int correctIndex;//正确答案的序号

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public boolean isHasPass() {
        return hasPass;
    }

    public void setHasPass(boolean hasPass) {
        this.hasPass = hasPass;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public String getVcState() {
        return vcState;
    }

    public void setVcState(String vcState) {
        this.vcState = vcState;
    }

    public String getBgImgName() {
        return bgImgName;
    }

    public void setBgImgName(String bgImgName) {
        this.bgImgName = bgImgName;
    }

    public ArrayList<NoticeInfo> getNoteLists() {
        return noteLists;
    }

    public void setNoteLists(ArrayList<NoticeInfo> noteLists) {
        this.noteLists = noteLists;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<VoiceKeyWord> getVoiceKeyWord() {
        return voiceKeyWord;
    }

    public void setVoiceKeyWord(ArrayList<VoiceKeyWord> voiceKeyWord) {
        this.voiceKeyWord = voiceKeyWord;
    }

    public ArrayList<VoiceKeySentence> getVoiceKeySentence() {
        return voiceKeySentence;
    }

    public void setVoiceKeySentence(ArrayList<VoiceKeySentence> voiceKeySentence) {
        this.voiceKeySentence = voiceKeySentence;
    }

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
