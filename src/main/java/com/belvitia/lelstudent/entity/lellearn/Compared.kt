/*
 * Serializable holder pairing a sort string with a name, both defaulting empty.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable

data class Compared(
    var sort: String = "",
    var name: String = ""
) : Serializable
