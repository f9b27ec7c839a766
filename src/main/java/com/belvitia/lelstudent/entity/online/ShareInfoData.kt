package com.belvitia.lelstudent.entity.online

import java.io.Serializable

/**
 * 存储云分享数据 录音片段
 */
data class ShareInfoData(
    var id:Int=0,//排列先后
    var title:String?=null,//分享备注
    var partName:String?=null,//分享的模块名字
    var videoPath:String?=null,//视频路径
    var mode:Int=0,//模块ID
    var createTime:Long=0,//创建时间
    var bookName:String?=null,//课本名字
    var shareInfoBack:ShareInfoBack?=null,//片段详情
    var imgUrl:String?=null,//封面图片地址
    var precise:Int=0, //准确度打分
    var fluent: Int=0,  //流利度打分
    var comp: Int=0, //完整度打分
    var templateCode:String?=null,
    var moduleCode:String?=null,
    var bookId: Long=0,
    var lepActivityInfoType: Int = -1,
    var lepActivityInfoId: Int = -1,
    var totalScore:Int = 0
):Serializable {

}
