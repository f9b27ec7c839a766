/*
 * Pairs a notice's context type with its message text, both optional.
 */
package com.belvitia.lelstudent.entity.notice

data class NoticeCategoryPojo(
    var contextType: String? = null,
    var msgContext: String? = null
)
