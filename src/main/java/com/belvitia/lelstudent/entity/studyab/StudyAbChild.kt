/*
 * Holds an id, image URL, product id, remark and title; both ids default to zero.
 */
package com.belvitia.lelstudent.entity.studyab

data class StudyAbChild(
    var id:Long = 0,
    var imgUrl:String = "",
    var productId:Long = 0,
    var remark:String = "",
    var title:String = ""
)
