/*
 * Holds a share outcome; the message-only constructor builds a failure.
 */
package com.belvitia.lelstudent.utils

data class ShareResult(var success: Boolean = false, var msg: String = ""){
    constructor(msg:String):this(false,msg)
}
