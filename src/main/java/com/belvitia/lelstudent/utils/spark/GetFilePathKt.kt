/*
 * Builds a lesson module's directory under the online-lesson folder. The book name has its spaces,
 * commas, colons and exclamation marks removed and is then joined with lessonModuleCode.
 */
package com.belvitia.lelstudent.utils.spark

import android.content.Context
import com.belvitia.lelstudent.utils.lelConsts
import java.io.File

fun getDecZipToFile(context: Context, moduleName: String, bookName: String?=null, lessonModuleCode:String?=null):String{
    val name = bookName?.replace(" ","")
        ?.replace(",","")?.replace(":","")
        ?.replace("!","") ?: ""
    // A null or blank name gives "Default"; for example "Go: Now!" with code 7 gives "GoNow_7".
    val FileName = if (name.isBlank()) "Default" else "${name}_$lessonModuleCode"
    val dirStr = lelConsts.ONLINELESSON_FILE(context) + FileName + File.separator + moduleName
    return dirStr
}
