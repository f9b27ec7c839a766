/*
 * Wraps an optional BookError, which stays null until it is assigned.
 */
package com.belvitia.lelstudent.entity.book

data class ErrorLogPathway(
    var pathway: BookError? = null
)
