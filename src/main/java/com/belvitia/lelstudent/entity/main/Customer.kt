package com.belvitia.lelstudent.entity.main

/**
 * 类名：Customer
 */

data class Customer(var corpId:String="", var url:String="", var customerName:String="", var type:Int=-1)
