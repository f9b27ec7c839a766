package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

/*
* 语法知识点
* */
data class GrammarItem(
    var children: ArrayList<GrammarItemChild>? = null,
    var cnName: String = "",
    var code: String = "", //语法代码
    var enName: String = "",
    var ftName: String = "", //语法名称
)
