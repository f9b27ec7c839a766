/*
 * Serializable data holder for one skill: its checkpoint and module lists, stars earned, names in
 * three languages, footer text and background image name. Every property has a default, so it can
 * be built with no arguments and filled in afterwards.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

data class SkillOuts(
    var checkpointResultOutList: ArrayList<CheckPointOuts>? = null,//关卡列表
    var starsNum: Int = 0,//该技能下获得的星星个数
    var copyRight: String = "",//最底部的文字
    var skillId: Long? = null,
    var description: String = "",
    var copyRightName: String = "",//最底部的文字名
    var moduleOutList: ArrayList<ModuleOutList>? = null,
    var resourceName: String = "",//这关的背景图片名
    var skillCnName: String = "",
    var skillCtName: String = "",
    var skillEnName: String = "",
    var moduleStatus: Int = 1,//关卡是否可解锁 是否通过 1.未完成,2.完成
    var printResources: ArrayList<String>? = null,//关卡缺省的图片匹配，合成图片以备开始页使用
    var type: Int? = null
) : Serializable {
}
