/*
 * Carries a global ranking, a nation with its ranking, and a province with its ranking. It parcels
 * them as five strings that are written and read back in one fixed order.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class RankingOut(
    //全球排名
    var globalRanking:String? = null,
    //国家
    var nation:String = "",
    //国家排名
    var nationRanking:String? = null,
    //省份
    var province:String = "",
    //省排名
    var provinceRanking:String? = null

):Parcelable{
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(globalRanking)
        parcel.writeString(nation)
        parcel.writeString(nationRanking)
        parcel.writeString(province)
        parcel.writeString(provinceRanking)
    }
    override fun describeContents(): Int {
        return 0
    }
    class Creator : Parcelable.Creator<RankingOut> {
        override fun createFromParcel(`in`: Parcel): RankingOut {
            // Passes the five strings to the constructor by position, so this order must match
            // writeToParcel exactly or fields are silently swapped.
            return RankingOut(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(),`in`.readString())
        }

        override fun newArray(p0: Int): Array<RankingOut?> {
            return arrayOfNulls(p0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingOut> = Creator()
    }
}
