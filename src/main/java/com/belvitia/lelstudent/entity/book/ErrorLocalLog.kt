/*
 * Records where an error happened, from book down to question number and word. Every field is
 * optional and defaults to null.
 */
package com.belvitia.lelstudent.entity.book

data class ErrorLocalLog(
        var bookId: String?=null,
        var unitCode: String?=null,
        var moduleCode: String?=null,
        var stageId: String?=null,
        var moduleId: String?=null,
        var dataId: String?=null,
        var tagId: String?=null,
        var tagLevelId: String?=null,
        var tagTopicId: String?=null,
        var questionNumber: String?=null,
        var word: String?=null,
) {
    /**
     * Drops the class name and uses braces instead of the data-class default form. Null fields
     * print as null.
     */
    override fun toString(): String {
        return "{bookId=$bookId, unitCode=$unitCode, moduleCode=$moduleCode, stageId=$stageId" +
                ", moduleId=$moduleId, dataId=$dataId, tagId=$tagId, tagLevelId=$tagLevelId" +
                ", tagTopicId=$tagTopicId, questionNumber=$questionNumber, word=$word}"
    }
}
