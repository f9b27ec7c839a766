/*
 * Holds one voice question's data as a mutable bean: identifiers and text, a list of Phoneme
 * entries, media references, an answer, three int scores and a flag, some with set starting
 * values. Every member is a plain field with a getter and setter, with no validation or derived
 * state, so callers may set fields in any order. Because it implements Serializable, a serialized
 * copy also carries the Phoneme list.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

public class VoiceQuestionVo implements Serializable {

    private String questionId;
    private String subQuestionText;
    private String questionTemplate;
    /**
     * Null until setWordlist is called. The getter hands back the same list object, so edits
     * through it change this bean. Java serialization requires each Phoneme element to be
     * serializable at runtime.
     */
    private List<Phoneme> wordlist;
    /**
     * Starts at 50 rather than 0, so an instance that never receives setClearanceScore still
     * reports 50.
     */
    private int clearanceScore = 50;
    private String voiceAnswerAudio;
    private String answer;
    private String audioPath;
    private int questionScore = 0;
    private String audioUrl;
    private String imageUrl;
    private String text;
    /**
     * Both questionScore and recordScore start at 0, which is also the int default, and nothing
     * here keeps them within a range.
     */
    private int recordScore = 0;
    /**
     * Starts as an empty string, not null, so getMyRecordUrl returns "" on a fresh instance.
     */
    private String myRecordUrl = "";

    public String getMyRecordUrl() {
        return myRecordUrl;
    }

    public void setMyRecordUrl(String myRecordUrl) {
        this.myRecordUrl = myRecordUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getRecordScore() {
        return recordScore;
    }

    public void setRecordScore(int recordScore) {
        this.recordScore = recordScore;
    }

    public String getSubQuestionText() {
        return subQuestionText;
    }

    public void setSubQuestionText(String subQuestionText) {
        this.subQuestionText = subQuestionText;
    }

    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Declared after its accessors, which has no effect because Java resolves fields across the
     * whole class. The isChoose and setChoose pair exposes it as bean property choose.
     */
    private boolean isChoose = false;

    public String getQuestionTemplate() {
        return questionTemplate;
    }

    public void setQuestionTemplate(String questionTemplate) {
        this.questionTemplate = questionTemplate;
    }

    public List<Phoneme> getWordlist() {
        return wordlist;
    }

    public void setWordlist(List<Phoneme> wordlist) {
        this.wordlist = wordlist;
    }

    public int getClearanceScore() {
        return clearanceScore;
    }

    public void setClearanceScore(int clearanceScore) {
        this.clearanceScore = clearanceScore;
    }

    public String getVoiceAnswerAudio() {
        return voiceAnswerAudio;
    }

    public void setVoiceAnswerAudio(String voiceAnswerAudio) {
        this.voiceAnswerAudio = voiceAnswerAudio;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
