/*
 * Holds one tab's display name and URL, both optional.
 */
package com.belvitia.lelstudent.entity.mainland

data class OptimizationTabPojo(
    var tabName: String? = null,
    var tabUrl: String? = null
)
