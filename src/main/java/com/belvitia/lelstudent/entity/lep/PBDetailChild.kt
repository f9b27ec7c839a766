/*
 * Holds a record position as a string, empty by default.
 */
package com.belvitia.lelstudent.entity.lep

data class PBDetailChild(
    var recordPosition : String = ""
)
