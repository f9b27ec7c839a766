package com.belvitia.lelstudent.entity.lep

import java.util.ArrayList

/**
 * 课程（篇目）天数统计 （用于图表统计）
 */
data class LepStudyInfoBookOut(
    var bookId:Long?=null,
    var bookInfoList:ArrayList<LepStudyInfoBookPojo>?=null,
    var bookName:String?=null
)
