/*
 * Contract for any type that carries a mutable question number stored as text.
 */
package com.belvitia.lelstudent.entity.spark

interface QuestionInterface{
    var questionNum: String
}
