/*
 * Three string identifiers, each defaulting to empty, with data-class equality.
 */
package com.belvitia.lelstudent.entity.book

data class PathwayError(
    var stageId: String = "",
    var moduleId: String = "",
    var dataId: String = ""
)
