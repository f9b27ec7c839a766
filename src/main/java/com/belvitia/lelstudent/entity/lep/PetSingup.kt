/*
 * A Parcelable data record holding one registration's examinee, exam, school, mailing and product
 * fields, plus an optional nested list of records of the same type and the selection flag required
 * by SelectInterface. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so any field that is added,
 * removed or reordered must change both methods identically. Nested records are written and
 * rebuilt recursively through the same two methods.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 * String fields default to empty, ids to -1L, type to -1, and sex and status to 0. selected has no
 * default, so every constructor call must pass it.
 */
data class PetSingup(
    var birthday: String = "",
    var code: String = "",
    var createDate: String = "",
    var examinationCenter: String = "",
    var examinationCity: String = "",
    var examinationDate: String = "",
    var examinationId: Long = -1L,
    var examinationLevel: String = "",
    var examinationRoomId: Long = -1L,
    var examinationTime: String = "",
    var grade: String = "",
    var identityCard: String = "",
    var infoId: Long = -1L,
    var mailCity: String = "",
    var mailInfo: String = "",
    var mailProvince: String = "",
    var name: String = "",
    var parentId: Long = -1L,
    var phone: String = "",
    var photo: String = "",
    var schoolCity: String = "",
    var schoolName: String = "",
    var schoolProvince: String = "",
    var seating: String = "",
    var skuId: String = "",
    var skuName: String = "",
    var currentPrice: String = "",
    var sex: Int = 0,
    var spelling: String = "",
    var status: Int = 0,
    var surname: String = "",
    var type: Int = -1,
    var updateDate: String = "",
    var userId: Long = -1L,
    var itemName: String = "",
    var examinationSchoolAddress: String = "",
    var examinationSchoolName: String = "",

    var list : List<PetSingup>? = null,
    override var selected: Boolean
) : Parcelable, SelectInterface {

    /**
     * Replaces the data-class toString, so converting a record to text yields only itemName; a
     * record built with defaults prints as an empty string.
     */
    override fun toString(): String {
        return itemName
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors; every field is a
     * string, number, boolean or nested record.
     */
    override fun describeContents(): Int {

        return 0
    }

    /**
     * Every String property is non-null, so each writeString here writes a real string, which the
     * readers' casts to String depend on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthday)
        parcel.writeString(code)
        parcel.writeString(createDate)
        parcel.writeString(examinationCenter)
        parcel.writeString(examinationCity)
        parcel.writeString(examinationDate)
        parcel.writeLong(examinationId)
        parcel.writeString(examinationLevel)
        parcel.writeLong(examinationRoomId)
        parcel.writeString(examinationTime)
        parcel.writeString(grade)
        parcel.writeString(identityCard)
        parcel.writeLong(infoId)
        parcel.writeString(mailCity)
        parcel.writeString(mailInfo)
        parcel.writeString(mailProvince)
        parcel.writeString(name)
        parcel.writeLong(parentId)
        parcel.writeString(phone)
        parcel.writeString(photo)
        parcel.writeString(schoolCity)
        parcel.writeString(schoolName)
        parcel.writeString(schoolProvince)
        parcel.writeString(seating)
        parcel.writeString(skuId)
        parcel.writeString(skuName)
        parcel.writeString(currentPrice)
        parcel.writeInt(sex)
        parcel.writeString(spelling)
        parcel.writeInt(status)
        parcel.writeString(surname)
        parcel.writeInt(type)
        parcel.writeString(updateDate)
        parcel.writeLong(userId)
        parcel.writeString(itemName)
        parcel.writeString(examinationSchoolAddress)
        parcel.writeString(examinationSchoolName)
        // Presence flag, then size and the nested items
        parcel.writeInt( if (list == null) 0 else 1)
        // Each nested record writes its full layout, including its own list block and selected
        // flag. For example, two items with null lists give: 1, 2, the first item's fields, 0, its
        // selected flag, the second item's fields, 0, its selected flag, and then the outer
        // selected flag.
        list?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { singup->
                singup.writeToParcel(parcel, 0)
            }
        }
        // selected is encoded as 1 or 0 and comes last, after the whole nested block, so the
        // reader must consume the list before reading it.
        parcel.writeInt( if(selected) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR object that Parcel looks up
     * when it rebuilds a PetSingup.
     */
    companion object CREATOR : Parcelable.Creator<PetSingup> {
        override fun createFromParcel(parcel: Parcel): PetSingup {
            // The cast throws if readString returns null, so a parcel that was not written by
            // writeToParcel above fails at the first mismatched string.
            val birthday = parcel.readString() as String
            val code = parcel.readString() as String
            val createDate = parcel.readString() as String
            val examinationCenter = parcel.readString() as String
            val examinationCity = parcel.readString() as String
            val examinationDate = parcel.readString() as String
            val examinationId = parcel.readLong()
            val examinationLevel = parcel.readString() as String
            val examinationRoomId = parcel.readLong()
            val examinationTime = parcel.readString() as String
            val grade = parcel.readString() as String
            val identityCard = parcel.readString() as String
            val infoId = parcel.readLong()
            val mailCity = parcel.readString() as String
            val mailInfo = parcel.readString() as String
            val mailProvince = parcel.readString() as String
            val name = parcel.readString() as String
            val parentId = parcel.readLong()
            val phone = parcel.readString() as String
            val photo = parcel.readString() as String
            val schoolCity = parcel.readString() as String
            val schoolName = parcel.readString() as String
            val schoolProvince = parcel.readString() as String
            val seating = parcel.readString() as String
            val skuId = parcel.readString() as String
            val skuName = parcel.readString() as String
            val currentPrice = parcel.readString() as String
            val sex = parcel.readInt()
            val spelling = parcel.readString() as String
            val status = parcel.readInt()
            val surname = parcel.readString() as String
            val type = parcel.readInt()
            val updateDate = parcel.readString() as String
            val userId = parcel.readLong()
            val itemName = parcel.readString() as String
            val examinationSchoolAddress = parcel.readString() as String
            val examinationSchoolName = parcel.readString() as String
            var list: ArrayList<PetSingup>? = null
            // A flag of 0 leaves list null. An empty list was written as flag 1 and size 0, so it
            // comes back as an empty ArrayList, which keeps null and empty distinct.
            if(parcel.readInt() != 0){
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size){
                    // Each recursive call consumes one nested record's whole segment, including
                    // its own list and selected flag, before the next item is read.
                    list.add(CREATOR.createFromParcel(parcel))
                }
            }
            // Any nonzero value reads as true, although the writer only ever writes 1 or 0.
            val selected = if(parcel.readInt() == 0) false else true
            // The arguments are positional, so their order must match the constructor's parameter
            // order, with list and selected last.
            return PetSingup(
                birthday,
                code,
                createDate,
                examinationCenter,
                examinationCity,
                examinationDate,
                examinationId,
                examinationLevel,
                examinationRoomId,
                examinationTime,
                grade,
                identityCard,
                infoId,
                mailCity,
                mailInfo,
                mailProvince,
                name,
                parentId,
                phone,
                photo,
                schoolCity,
                schoolName,
                schoolProvince,
                seating,
                skuId,
                skuName,
                currentPrice,
                sex,
                spelling,
                status,
                surname,
                type,
                updateDate,
                userId,
                itemName,
                examinationSchoolAddress,
                examinationSchoolName,
                list,
                selected
            )
        }

        /**
         * The array starts with every slot null, and Parcel fills the slots when it reads typed
         * arrays of this class.
         */
        override fun newArray(size: Int): Array<PetSingup?> {
            return arrayOfNulls(size)
        }
    }
}
