/*
 * One lyric or subtitle line, holding its start time, the time it disappears, and its text, which
 * may be null.
 */
package com.belvitia.lelstudent.view.linelrc_view

data class Lrc(
    //时间
    var time:Long=0,
    //字幕消失时间
    var endtime:Long=0,
    //内容
    var text:String? = null)
