package com.belvitia.lelstudent.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 阶段测试结果
 * level：测试结果的等级
 */
@Parcelize
data class StageResult(
        var level: Int = -1,
        var levelId: Int = -1
) : Serializable, Parcelable
