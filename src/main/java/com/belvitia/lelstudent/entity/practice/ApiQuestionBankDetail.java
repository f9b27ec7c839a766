/*
 * Groups a list of ApiQuestionBankDetailOut options with an int score that starts at 0; the list
 * starts null and is returned as the same reference that was set.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.List;

public class ApiQuestionBankDetail implements Serializable {
    private List<ApiQuestionBankDetailOut> apiQuestionBankDetailOuts;
    private int score;

    public List<ApiQuestionBankDetailOut> getApiQuestionBankDetailOuts() {
        return apiQuestionBankDetailOuts;
    }

    public void setApiQuestionBankDetailOuts(List<ApiQuestionBankDetailOut> apiQuestionBankDetailOuts) {
        this.apiQuestionBankDetailOuts = apiQuestionBankDetailOuts;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
