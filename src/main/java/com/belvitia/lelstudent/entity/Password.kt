/*
 * Holds user, code, send type and password strings; Serializable, so instances can be serialized.
 */
package com.belvitia.lelstudent.entity

import java.io.Serializable

data class Password(
        var user: String = "",
        var code: String = "",
        var sendType: String = "",
        var pwd: String = ""
) : Serializable
