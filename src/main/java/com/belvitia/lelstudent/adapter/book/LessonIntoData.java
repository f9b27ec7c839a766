/*
 * Carries the settings for opening a lesson screen as one Serializable object, so it can travel as
 * an Intent extra. BookFunOnLineAdapter fills the entry type (3), question numbers, book id, name
 * and logo, module code and template code, and sends the object to LessonControllerActivity under
 * "LESSONCONTROLLERDATA". The other fields are plain storage with getters and setters, and none of
 * them checks its values.
 */
package com.belvitia.lelstudent.adapter.book;

import com.belvitia.lelstudent.entity.lesson.MyLesson;
import com.belvitia.lelstudent.entity.lesson.Question;

import java.io.Serializable;
import java.util.List;

/**
 * 课程相关进入所携带的内容
 */
public class LessonIntoData implements Serializable {

    /**
     * Starts at -1 so that a book id never set can be told apart from a real one.
     */
    private long bookId = -1;//书本id
    private String bookLogo;//书本封面
    private String bookName;//书本名字
    private String unitId;
    /**
     * Chooses how the receiving screen starts; the adapter in this package always sets 3.
     */
    private int intoTyple;//进入类型
    /**
     * Holds the module code; this is a separate field from moduleId, and the adapter fills only
     * this one.
     */
    private String modeCode;// 模块代码  模块ID
    private int stuas;//作业状态
    private String guideVideoUrl;//指导语url
    private int contentId;
    private String questionNum;//题号
    /**
     * The setter keeps the caller's list itself, so the caller's later changes to that list also
     * show up here.
     */
    private List<String> questionNums;
    private String stageId;
    private String moduleId;//模块id
    private int starNum;//星星数量
    /**
     * For the whole object to serialize, this field and question must hold Serializable objects or
     * be null; otherwise writing the extra fails.
     */
    private MyLesson workS;//选中的作业对象
    /**
     * The field's getter is isError and its setter is setError, following the usual boolean bean
     * naming.
     */
    private boolean isError=false;
    private int index;
    /**
     * Starts at 0 until a count is set.
     */
    private int dataCount = 0;
    private Question question;
    private String templateCode;
    private String unitCode;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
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

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public String getBookLogo() {
        return bookLogo;
    }

    public void setBookLogo(String bookLogo) {
        this.bookLogo = bookLogo;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getGuideVideoUrl() {
        return guideVideoUrl;
    }

    public void setGuideVideoUrl(String guideVideoUrl) {
        this.guideVideoUrl = guideVideoUrl;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getModeCode() {
        return modeCode;
    }

    public void setModeCode(String modeCode) {
        this.modeCode = modeCode;
    }

    public int getStuas() {
        return stuas;
    }

    public void setStuas(int stuas) {
        this.stuas = stuas;
    }

    public int getIntoTyple() {
        return intoTyple;
    }

    public void setIntoTyple(int intoTyple) {
        this.intoTyple = intoTyple;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public List<String> getQuestionNums() {
        return questionNums;
    }

    public void setQuestionNums(List<String> questionNums) {
        this.questionNums = questionNums;
    }

    public MyLesson getWorkS() {
        return workS;
    }

    public void setWorkS(MyLesson workS) {
        this.workS = workS;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
