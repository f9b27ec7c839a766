/*
 * Bundles AI dialogue records for upload with a round count and a theme id.
 */
package com.belvitia.lelstudent.entity.ai

import java.util.ArrayList

/**
 * aiGrammars defaults to null, not an empty list, so readers must handle null.
 */
data class AiUploadInfo(
        // 轮数
        var rounds: Int = 0,
        // 第几个模块
        var themeId: String = "",
        // 上传AI对话记录的对象集合
        var aiGrammars: ArrayList<AiUploadInfoChild>? = null)
