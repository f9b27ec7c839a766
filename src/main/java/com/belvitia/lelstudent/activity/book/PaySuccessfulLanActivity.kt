package com.belvitia.lelstudent.activity.book

/**
 * 支付成功页面 : 语言资源化
 */
class PaySuccessfulLanActivity :PaySuccessfulActivity() {

}
