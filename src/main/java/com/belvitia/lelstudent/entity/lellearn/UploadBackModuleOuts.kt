/*
 * Serializable module counts and status, nested in UploadBackOuts; moduleStatus defaults to 1
 * while the counts default to 0.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable

data class UploadBackModuleOuts(
    var completedNum: Int = 0,
    var dataCount: Int = 0,
    var moduleStatus: Int = 1,
    var starsNum: Int = 0,
    var moduleId:Long?=null
) : Serializable
