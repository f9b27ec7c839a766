package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

/*
* 语法知识点
* */
data class GraChildInfo(
    var children: ArrayList<GrammarItemSec>? = null,
    var cnName: String = "",
    var code: String = "",
    var enName: String = "",
    var ftName: String = "",
    var testGrammarOut: GrammarItemSec? = null,
    var videoGrammarOut: GrammarItemSec? = null
)
