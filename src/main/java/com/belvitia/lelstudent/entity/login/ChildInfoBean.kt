/*
 * Wraps a list of ChildInfo records.
 */
package com.belvitia.lelstudent.entity.login

import java.util.ArrayList

/**
 * childList defaults to null, not empty.
 */
data class ChildInfoBean(
    var childList: ArrayList<ChildInfo>?=null,
)
