package com.belvitia.lelstudent.entity.lep

/**
 * 会员信息
 */
data class VipInfo(
        var vipStatus : Int = 0, //整数, 0未开通，1时间未到，2有效期，3过期
        var memType : Int = 1, //1 会员 ，2 银卡会员，3 金卡会员，4 钻石会员
)
