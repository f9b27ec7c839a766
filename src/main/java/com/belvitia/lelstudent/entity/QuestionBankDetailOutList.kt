package com.belvitia.lelstudent.entity

import com.belvitia.lelstudent.entity.spark.SelectInterface

import java.io.Serializable

//试题选项
data class QuestionBankDetailOutList(
    var optionKeyType: String? = null,
    var optionValueType: String? = null,
    @Deprecated(message = "旧的")
    var isSelect:Boolean = false,
    override var selected: Boolean = false,
    var serial_number: String = "",
) : Serializable, SelectInterface
