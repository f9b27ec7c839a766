package com.belvitia.lelstudent.entity.online

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 雷达数据
 */
@Parcelize
data class RadarList(var percentage:Float=0f):Parcelable
