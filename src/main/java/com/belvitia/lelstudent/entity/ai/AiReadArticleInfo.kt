/*
 * Serializable holder for one AI reading article: the article itself, its choice, detail and
 * reflection lists, steps, words and word signs, plus an entry source code defaulting to -1.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable
import java.util.ArrayList

/**
 * Every list defaults to null rather than empty, so callers must null-check before iterating.
 */
data class AiReadArticleInfo(

    var entrySource: Int = -1,      //入口来源-1.默认 0.阅读题型  1.原创阅读

    var article: ArticleInfo? = null,

    var chooseList: ArrayList<AiChooseList>? = null,

    var detailList: ArrayList<AiChooseList>? = null,

    var reflectionList: ArrayList<AiChooseList>? = null,

    var stepList: ArrayList<String>? = null,

    var wordList: ArrayList<AiWordList>? = null,    //汉字

    var wordSignList: ArrayList<String>? = null

) : Serializable
