/*
 * Serializable unit entry whose selected flag implements SelectInterface; unitTypeId and selected
 * have no defaults.
 */
package com.belvitia.lelstudent.entity.book

import com.belvitia.lelstudent.entity.spark.SelectInterface
import java.io.Serializable

class UnitVersion(
    var name: String = "",
    var unitTypeId: Long,
    override var selected: Boolean
) : Serializable, SelectInterface
