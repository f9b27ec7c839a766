package com.belvitia.lelstudent.activity.book

/**
 * 购买详情页面 : 语言资源化
 */
class PayDetailLanActivity :PayDetailActivity() {

}
