/*
 * Wraps one optional BookError, which stays null unless one is supplied.
 */
package com.belvitia.lelstudent.entity.book

data class ErrorLogBook(
        var book: BookError? = null

)
