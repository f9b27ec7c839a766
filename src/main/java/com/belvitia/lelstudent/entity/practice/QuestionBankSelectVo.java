/*
 * Serializable bean for one gallery question: an image URL and a list of ApiChoiceQuestion
 * choices.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.List;

/**
 * A question of the picture-gallery test with its choices.
 */
public class QuestionBankSelectVo implements Serializable {

    private String imageUrl;
    /**
     * The list is stored and returned as the same reference, so changes made through either side
     * show up in the other.
     */
    private List<ApiChoiceQuestion> apiChoiceQuestions;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ApiChoiceQuestion> getApiChoiceQuestions() {
        return apiChoiceQuestions;
    }

    public void setApiChoiceQuestions(List<ApiChoiceQuestion> apiChoiceQuestions) {
        this.apiChoiceQuestions = apiChoiceQuestions;
    }
}
