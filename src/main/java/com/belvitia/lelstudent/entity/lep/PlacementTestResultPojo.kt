/*
 * Carries a placement test result between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must be changed together. Nullable Ints and rankingInfo are
 * each preceded by a presence flag, and each list is written as its size followed by its elements.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PlacementTestResultPojo(
        var date: String? = null,
        var level: Int? = null,
        var levelId: Int? = null,
        var starter: String? = null,
        var levelCount: Int = 0,
        var ptTime: String = "",
        var gseMsg: String = "",
        var gseScore: String = "",
        var shareMsg: String = "",
        var rankingInfo: RankingOut? = null,
        var list: ArrayList<PlacementTestResultListPojo> = arrayListOf(),
        var tagList: ArrayList<LepMainLearnClubPlusPojo> = arrayListOf()
) : Parcelable {

    /**
     * For each nullable Int the first readInt is the flag and the second is the value, so level 5
     * arrives as 1 then 5, while a null level arrives as a single 0. The four non-null strings use
     * !!, so a null in those slots throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else RankingOut.CREATOR.createFromParcel(parcel),
            arrayListOf<PlacementTestResultListPojo>().apply {
                // The count is read once to bound the loop; a count of 0 leaves the list empty.
                for (i in 0 until parcel.readInt()){
                    add(PlacementTestResultListPojo.createFromParcel(parcel))
                }
            },
            arrayListOf<LepMainLearnClubPlusPojo>().apply {
                for (i in 0 until parcel.readInt()){
                    add(LepMainLearnClubPlusPojo.createFromParcel(parcel))
                }
            },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        // The flag lets the reader tell null apart from any real Int, including 0.
        if(level == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(level!!)
        }
        if(levelId == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(levelId!!)
        }
        parcel.writeString(starter)
        parcel.writeInt(levelCount)
        parcel.writeString(ptTime)
        parcel.writeString(gseMsg)
        parcel.writeString(gseScore)
        parcel.writeString(shareMsg)
        if(rankingInfo == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            rankingInfo!!.writeToParcel(parcel,0)
        }
        // The size is written before the elements so the reader knows how many to read.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(tagList.size)
        tagList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlacementTestResultPojo> {
        override fun createFromParcel(parcel: Parcel): PlacementTestResultPojo {
            return PlacementTestResultPojo(parcel)
        }

        override fun newArray(size: Int): Array<PlacementTestResultPojo?> {
            return arrayOfNulls(size)
        }
    }

}
