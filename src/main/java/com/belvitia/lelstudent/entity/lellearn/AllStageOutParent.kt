/*
 * Wraps the list of stages, which stays null until assigned.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.util.ArrayList

data class AllStageOutParent(
        var resultList: ArrayList<AllStageOut>?=null,
)
