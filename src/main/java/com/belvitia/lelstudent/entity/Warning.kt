package com.belvitia.lelstudent.entity

/**
 * 警告信息
 */
data class Warning(
        var code: String = "",
        var message: String = ""
)
