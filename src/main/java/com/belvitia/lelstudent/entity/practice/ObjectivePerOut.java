/*
 * Reports results of objective questions: an int accuracyrate and a list of QuestionOut rows, each
 * with a score, a serial number, a title and a result status. The rows are an inner class of this
 * one.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.List;

public class ObjectivePerOut implements Serializable {
    private List<QuestionOut> questionOutList;
    private int accuracyrate;

    public int getAccuracyrate() {
        return accuracyrate;
    }

    public void setAccuracyrate(int accuracyrate) {
        this.accuracyrate = accuracyrate;
    }

    public List<QuestionOut> getQuestionOutList() {
        return questionOutList;
    }

    public void setQuestionOutList(List<QuestionOut> questionOutList) {
        this.questionOutList = questionOutList;
    }

    /**
     * Is not static, so each row holds its enclosing ObjectivePerOut and is created as outer.new
     * QuestionOut(); serializing a row also writes that enclosing object.
     */
    public class QuestionOut implements Serializable{
        /**
         * Is an Integer, unlike the int fields, so it may be null; unboxing a null score into an
         * int throws NullPointerException.
         */
        private Integer score;
        private int SerialNumber;
        private String questionTitle;
        private int resultStatus;

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public int getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(int serialNumber) {
            SerialNumber = serialNumber;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public int getResultStatus() {
            return resultStatus;
        }

        public void setResultStatus(int resultStatus) {
            this.resultStatus = resultStatus;
        }
    }
}
