package com.belvitia.lelstudent.entity.lellearn

/**
 * ClickItemInfo
 * @param stageIndex Int 阶级索引
 * @param skillIndex Int 知识点索引
 * @param moduleIndex Int 模块索引
 * @param isBound 是否绑定当前点击的知识点
 * @param stageId 阶级ID
 * @param skillId 知识点ID
 * @param moduleId 模块ID
 */
data class ClickItemInfo(
    var stageIndex: Int = 0,
    var skillIndex: Int = 0,
    var moduleIndex: Int = 0,
    var isBound: Boolean = false,
    var stageId: Long? = null,
    var skillId: Long? = null,
    var moduleId: Long? = null
)
