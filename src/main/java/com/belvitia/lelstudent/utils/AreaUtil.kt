/*
 * Answers region and language questions and supplies fixed dialing prefixes. Region checks compare
 * the code of MyApplication.instance.pAreaTip and return false when it is null. Language checks
 * compare AppUtils.getSysTemLalanguage with "zh", "en" or "ct".
 */
package com.belvitia.lelstudent.utils

import android.content.Context

import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.lep.AreaInfo

//地区工具类
fun getArea(): AreaInfo? {
    return MyApplication.instance.pAreaTip
}

fun areaIsCN(): Boolean {
    return getArea()?.code == "CN"
}

fun areaIsHKAndMO(): Boolean {
    // Each getArea() call reads pAreaTip again, so the comparisons in one check use separate
    // reads.
    return getArea()?.code == "MO" || getArea()?.code == "HK"
}

fun areaIsHKAndMOTW(): Boolean {
    return getArea()?.code == "MO" || getArea()?.code == "HK" || getArea()?.code == "TW"
}

fun areaIsCNAndHKAndMO(): Boolean {
    return getArea()?.code == "MO" || getArea()?.code == "HK" || getArea()?.code == "CN"
}

fun areaIsTw(): Boolean {
    return getArea()?.code == "TW"
}

fun isHkAndMo(area:String?):Boolean{
    return area=="MO"||area=="HK"
}
fun Context.languageZh():Boolean{
    return AppUtils.getSysTemLalanguage(this)=="zh"
}
fun Context.languageEn():Boolean{
    return AppUtils.getSysTemLalanguage(this)=="en"
}
fun Context.languageFt():Boolean{
    return AppUtils.getSysTemLalanguage(this)=="ct"
}
/**
 * Java-callable form that falls back to the application context when context is null; the two
 * forms below do the same.
 */
@JvmName("languageZhOf")
fun languageZh(context: Context?):Boolean = (context ?: MyApplication.instance).languageZh()
@JvmName("languageEnOf")
fun languageEn(context: Context?):Boolean = (context ?: MyApplication.instance).languageEn()
@JvmName("languageFtOf")
fun languageFt(context: Context?):Boolean = (context ?: MyApplication.instance).languageFt()
fun areaIsCHAreaCode():String{
    return "+86"
}
fun areaIsHKAreaCode():String{
    return "+852"
}
fun areaIsMOAreaCode():String{
    return "+853"
}
fun areaIsTWAreaCode():String{
    return "+886"
}
