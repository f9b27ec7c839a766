/*
 * Groups an int evaluateStarLevel with lists of StuSubMessage, QuestionMessage and ThReturnMessage
 * entries. evaluateStarLevel starts at 0 and has no range check, so any int can be set. Each list
 * starts null, and its getter returns the same list object that was set, not a copy.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.List;

/**
 * 主观题评分及评语
 */

public class SubjectQuestion implements Serializable {
    private int evaluateStarLevel;
    private List<StuSubMessage> stuSubMessage;
    private List<QuestionMessage> questionMessage;
    private List<ThReturnMessage> thReturnMessage;

    public List<ThReturnMessage> getThReturnMessage() {
        return thReturnMessage;
    }

    public void setThReturnMessage(List<ThReturnMessage> thReturnMessage) {
        this.thReturnMessage = thReturnMessage;
    }

    public int getEvaluateStarLevel() {
        return evaluateStarLevel;
    }

    public void setEvaluateStarLevel(int evaluateStarLevel) {
        this.evaluateStarLevel = evaluateStarLevel;
    }

    public List<QuestionMessage> getQuestionMessage() {
        return questionMessage;
    }

    public void setQuestionMessage(List<QuestionMessage> questionMessage) {
        this.questionMessage = questionMessage;
    }

    public List<StuSubMessage> getStuSubMessage() {
        return stuSubMessage;
    }

    public void setStuSubMessage(List<StuSubMessage> stuSubMessage) {
        this.stuSubMessage = stuSubMessage;
    }
}
