/*
 * Popup item data with an id, an icon, a link type, a series id, and names and tags in three
 * languages; every field has a default.
 */
package com.belvitia.lelstudent.entity.main

data class PopupInfo(
    var dataId: Long = 0,
    var  //类型icon icon
    icon: String = "",
    var  //链接类型
    linkType: Int = 0,
    var  //名称多语言
    nameCn: String = "",
    var nameEn: String = "",
    var nameFt: String = "",
    var seriesId: String = "",
    var tag: String = "",
    var tagEn: String = "",
    var tagFt: String = "",
    var tagIcon: String = ""
)
