package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

/**
 * 功能描述: 连线题供例bean
 */
data class ExampleInfo(
    var left: String,
    var right: String
): Serializable
