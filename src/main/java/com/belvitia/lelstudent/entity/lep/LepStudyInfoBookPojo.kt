/*
 * Holds one study count per template code and name, all nullable.
 */
package com.belvitia.lelstudent.entity.lep

data class LepStudyInfoBookPojo(
    var studyCount:Int?=null,
    var templateCode:String?=null,
    var templateName:String?=null
)
