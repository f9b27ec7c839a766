/*
 * Holds one study-material record with its image, link and video fields; it implements
 * Serializable so it can be serialized, and MultiItemEntity so a multi-type list adapter can pick
 * its layout from templateType.
 */
package com.belvitia.lelstudent.entity.studyab

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 学习资料
 */
data class StudyAbInfo(
    var count: Int = 0,//浏览数
    var createDate: String = "",//创建时间
    var firstImgUrl: String = "",//一张图片
    var informationId: Long = 0,
    var linkUrl: String = "",//跳转的URL
    var secondImgUrl: String = "",//两张图
    var tag: String = "",
    var thirdlyImgUrl: String = "",//三张图
    var title: String = "",
    var isPlayStus: Int = -1,//播放状态
    var videoImgUrl: String = "",//视频图片地址
    var videoType: String = "",//视频种类
    var videoUrl: String = "",  // 视频
    var isClick: Boolean = false,  // 是否被选中
    var templateType: Int = 1  //  数据类型
) : Serializable, MultiItemEntity {

    /**
     * Returns templateType unchanged, so a record built with defaults reports item type 1.
     */
    override fun getItemType(): Int {
        return templateType
    }
}
