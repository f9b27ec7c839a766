package com.belvitia.lelstudent.event

/**
 * @des 趣味馆结束页中退出页面结果事件
 */
class FunDubbing2ResultEvent(
    var type: Int = 0,
    var scroe: Int = 0
)
