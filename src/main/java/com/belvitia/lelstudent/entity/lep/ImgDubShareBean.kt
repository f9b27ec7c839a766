package com.belvitia.lelstudent.entity.lep

import com.belvitia.lelstudent.entity.online.TemplateOutList

/**
 * 图片配音分享内容: the dubbed pictures of a share, in order.
 */
data class ImgDubShareBean(
    var shareList: List<TemplateOutList> = ArrayList()
)
