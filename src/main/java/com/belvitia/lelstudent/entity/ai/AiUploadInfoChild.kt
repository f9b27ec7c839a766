/*
 * Holds one line of an AI dialogue record for upload.
 */
package com.belvitia.lelstudent.entity.ai

/**
 * Every field has a default, and sort is a plain Int with no range check.
 */
data class AiUploadInfoChild(
        // 身份
        var role:String = "",
        // 第几句
        var sort: Int = 0,
        // 文本
        var text: String = ""
)
