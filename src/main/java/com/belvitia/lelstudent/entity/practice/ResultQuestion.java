/*
 * Wraps one list of QuestionBankSelectVo items in a field named QuestionOutList; the list starts
 * null and is returned as the same list that was set.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.List;

public class ResultQuestion implements Serializable {

    private List<QuestionBankSelectVo> QuestionOutList;

    public List<QuestionBankSelectVo> getQuestionOutList() {
        return QuestionOutList;
    }

    public void setQuestionOutList(List<QuestionBankSelectVo> questionOutList) {
        QuestionOutList = questionOutList;
    }
}
