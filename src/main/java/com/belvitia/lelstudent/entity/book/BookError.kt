/*
 * Groups a book id with a unit code and a module code, each defaulting to empty.
 */
package com.belvitia.lelstudent.entity.book

data class BookError(
        var bookId: String = "",
        var unitCode: String ="",
        var moduleCode: String = ""
)
