/*
 * Serializable book record with a name, a status code defaulting to 2, and a nullable chapter
 * list.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable
import java.util.ArrayList

data class AiReadBook(

    var bookName: String = "",

    var bookStatus: Int = 2,    //章节状态    1. 开放； 2. 封禁；3. 完成

    var chapterList: ArrayList<AiReadBookTheme>? = null

) : Serializable
