/*
 * Holds one module's display data for a multi-type list adapter and can be passed whole through
 * Java serialization. The adapter picks the row layout from indexType, and a module can nest
 * another module of the same type in bonus.
 */
package com.belvitia.lelstudent.entity.lellearn

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every field has a default, so an instance can be built with no arguments; rows then default to
 * item type 1.
 */
data class ModuleOutList(
    var bgImg: String = "",
    var dataCode: String = "",
    var dataInfo: String = "",
    var icon: String = "",
    var moduleCnName: String = "",
    var moduleCtName: String = "",
    var moduleEnName: String = "",
    var newTemplateCode: String = "",
    var completedNum: Int = 0,
    var dataCount: Int = 0,
    var templateCode: String = "",
    var moduleId: Long? = null,
    var printResources: ArrayList<String>? = null,
    var moduleStatus: Int = 1,
    var starsNum: Int = 0,
    var totalStarsNum: Int = 1,
    var tagLevelId: Int? = null,
    var dataSource: Int? = null,
    var isBonus: Int? = null,
    var indexType: Int = 1,
    var bonus: ModuleOutList? = null
) : Serializable, MultiItemEntity {
    // The adapter's view type is taken from indexType
    override fun getItemType(): Int {
        return indexType
    }
}
