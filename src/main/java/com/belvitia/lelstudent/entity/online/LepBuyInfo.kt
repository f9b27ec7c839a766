/*
 * Holds mutable purchase fields for a product and SKU, with an optional coupon and camper id list;
 * unset fields default to empty, null or zero.
 */
package com.belvitia.lelstudent.entity.online

/**
 * A plain class, not a data class, so equality and toString come from Any.
 */
class LepBuyInfo(
    var advertisementId: String = "",
    var consumerType: Int? = null,//咨询方式
    var productNumber: String? = null,//商品编号
    var productId: String? = null,//商品id
    var productSkuId: String? = null,//商品sku的id
    var book_type: Int? = null,
    var myCouponId: String? = null, //优惠券id
    var intoType: Int = 0,//课包类型
    var camperIdList: ArrayList<String>?=null //购买对象
) {
}
