/*
 * Groups a list of WorkErrorDetail entries under a module code, a template code and a numeric book
 * id, with plain getters and setters and no checks.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.util.List;

public class WorkErrorSaveDetail {

    private String moduleCode;
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long bookId;
    private String templateCode;
    /**
     * Null until set. The getter returns the stored list itself, not a copy.
     */
    private List<WorkErrorDetail> questionBankSelectVoList;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public List<WorkErrorDetail> getQuestionBankSelectVoList() {
        return questionBankSelectVoList;
    }

    public void setQuestionBankSelectVoList(List<WorkErrorDetail> questionBankSelectVoList) {
        this.questionBankSelectVoList = questionBankSelectVoList;
    }
}
