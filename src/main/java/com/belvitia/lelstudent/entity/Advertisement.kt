/*
 * Holds an advertisement's cover image URL and link URL.
 */
package com.belvitia.lelstudent.entity

data class Advertisement(
    var coverUrl: String = "",
    var linkUrl: String = ""
)
