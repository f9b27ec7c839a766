package com.belvitia.lelstudent.entity.online

import java.io.Serializable

/**
 * 存储云分享片段
 */
data class ShareInfoBack(
    var code:String?=null,//模块编码
    var mediaPath:String?=null,//分享文件地址
    var bookName:String?=null,//课本名字
    var isPicture:Boolean=false,//是否为图片
    var resImage:Int=-1//封面图片
):Serializable{

}
