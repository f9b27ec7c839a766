/*
 * Holds one AI theme entry: its unit, coin flag, selection state, required rounds and titles in
 * three languages.
 */
package com.belvitia.lelstudent.entity.ai

/**
 * Every property has a default, so an instance can be built with no arguments, and only unitId may
 * be null.
 */
data class AiThemeList(
        // AI主题id
        var themeId: String = "",
        // AI单元id
        var unitId: String? = null,
        // 是否需要金币，0:不需要,1:需要
        var free: Int = 0,
        // 是否被选中，默认未选中
        var isSelect: Boolean = false,
        // 0:不是最新,1:是最新
        var isNew: Int = 0,
        // 必须说的次数
        var numberOfRounds: Int = 0,
        // 汉语标题
        var theme: String = "",
        // 法文标题
        var themeFt: String = "",
        // 英文标题
        var themeEn: String = "",
        // 单元名称
        var unitName: String = ""
)
