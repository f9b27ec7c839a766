/*
 * Serializable result grouping a checkpoint id, skill status, checkpoint list, module counts and
 * AI test result; starsNum is its only non-nullable property.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

data class UploadBackOuts(
    var checkpointId:Long?=null,
    var skillStatus:Int?=null,
    var checkpointOutList:ArrayList<CheckPointOuts>?=null,
    var moduleOut:UploadBackModuleOuts?=null,
    var aiTestOut:AiTestResultOut?=null,
    var starsNum:Int=0
):Serializable
