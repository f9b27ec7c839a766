/*
 * Holds a star value and a uuid as Strings, both empty by default, and is Serializable.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class LepAiReport(
    var star: String="",
    var uuid: String=""
): Serializable
