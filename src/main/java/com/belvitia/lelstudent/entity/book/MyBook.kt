/*
 * MyBook carries one book's shelf, purchase, unlock and display data, plus knowledge-bar
 * advertisement text and trial-reading hint text. It can pass between Android components as a
 * Parcelable, or through Java serialization. writeToParcel writes every constructor property in
 * declaration order, and CREATOR.createFromParcel reads them back in that same order and passes
 * them positionally to the constructor. A nullable Int, Long, Boolean or list value is preceded by
 * a 1/0 presence flag so the reader knows whether a value follows. Adding, removing or reordering
 * a property means changing the constructor, the writer and the reader together, or every later
 * field is read from the wrong offset.
 */
package com.belvitia.lelstudent.entity.book

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.lib.ChildSkuList
import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments, and as a data class
 * its equals, hashCode, copy and toString cover all of these properties. childSkuList defaults to
 * an empty list rather than null, while unlocked is nullable but defaults to false.
 */
data class MyBook(
    /**书籍背景图*/
    var bookBackgroundUrl: String? = null,
    var publisherUrl: String? = null,
    /**书籍封面*/
    var bookCoverUrl: String? = null,
    /**书籍id*/
    var bookId: Long = -1,
    var bookLogo: String = "",
    /**接口类型，5 = OPW*/
    var apiUrl: Int = 0,
    var bookName: String? = null,
    var bookNameEn: String? = null,
    var bookNameFt: String? = null,
    var chapterCount: Int = 0,
    var chapterHave: Int = 0,
    /**书籍类型*/
    var bookType: Int = 0,
    var childSkuList: List<ChildSkuList>? = ArrayList(),
    var experience: Int = 0,
    /**书籍描述*/
    var descrption: String? = null,
    /**书籍描述*/
    var remark: String? = null,
    /**书籍版本*/
    var version: String? = null,
    var lessonCode: String? = null,
    /**有效日期*/
    var validDate: String? = null,
    /**有效日期状态*/
    var validStatus: Int? = null,
    /**书籍名称*/
    var showName: String? = null,
    /**书籍主题*/
    var themType: Int = 0,
    /**商品名称*/
    var productName: String? = null,
    /**商品图片*/
    var productPic: String? = null,
    /**商品id */
    var productId: Long? = null,
    /**货币类型 */
    var currency: String = "",
    /**属本(商品)*/
    var level: String = "",
    var sellType: Int = 0,
    /**书籍版本 */
    var bookVersion: Int = 0,
    var secondBriefImage: String? = null,
    var thirdBriefImage: String? = null,
    var fontColor: String? = null,
    /**字体*/
    var fontName: Int = 1,
    var copyrightNotice: String? = null,
    var copyrightNoticeVersion: Int = 0,
    /**出版商名称(oem)*/
    var publishName: String? = null,
    /**适用年龄*/
    var suitAge: String? = null,
    var isMyUnLock: Boolean = false,
    /**解锁状态(true代表该书籍已经解锁)*/
    var unlocked: Boolean? = false,
    /**笔点读解锁状态*/
    var penUnlocked: Boolean = false,
    /**无法解锁原因提示*/
    var genuineLicense: String? = null,
    var ipIconUrl: String? = null,
    /**ip图标*/
    var ipUrl: String? = null,
    /**书架上的ip图标列表*/
    var ipUrls: List<String>? = null,
    var earCoverUrl: String? = null,
    var earBookName: String? = null,
    /**视频的code*/
    var tagMaterialId: String = "",
    /**视频url*/
    var videoUrl: String = "",
    /**进入类型*/
    var intoType: Int = 0,
    var isSVip: Boolean = false,
    var linkType: Int = 0,
    //知识栏
    var type: Int = 0,
    var advertisementId: String = "",
    var advertisementName: String = "",
    var content: String = "",
    var contentEn: String = "",
    var contentFt: String = "",
    var imgUrl: String = "",
    var linkUrl: String = "",
    var seriesName: String = "",
    var subhead: String = "",
    var subheadEn: String = "",
    var subheadFt: String = "",
    var title: String = "",
    var titleEn: String = "",
    var titleFt: String = "",
    var isShowSubtitle: Int = 0,
    //试读人群底部提示
    var trialPopulation: String = "",
    var trialPopulationEn: String = "",
    var trialPopulationFt: String = "",
    //试读人群底部提示结束
    var boardStatus: String = "",
    var bookSettingVersion: String = "",
    var lockStatus: String = "",
    var validDateStatus: String = ""
) : Parcelable, Serializable {

    // Compares apiUrl with 5, the value the field comment marks as OPW, so the default apiUrl of 0
    // gives false.
    fun isOPW(): Boolean {
        return apiUrl == 5
    }

    // writeString records null by itself, so plain String? fields need no presence flag; only
    // nullable primitives and the list get one. Non-null Boolean fields are stored as ints, 1 for
    // true and 0 for false.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookBackgroundUrl)
        parcel.writeString(publisherUrl)
        parcel.writeString(bookCoverUrl)
        parcel.writeLong(bookId)
        parcel.writeString(bookLogo)
        parcel.writeInt(apiUrl)
        parcel.writeString(bookName)
        parcel.writeString(bookNameEn)
        parcel.writeString(bookNameFt)
        parcel.writeInt(chapterCount)
        parcel.writeInt(chapterHave)
        parcel.writeInt(bookType)
        // 可空字段先写入 1/0 标记是否存在
        val skuList = childSkuList
        // The list is written as flag 1, then the element count, then each element as written by
        // ChildSkuList.writeToParcel, while a null list is just flag 0. An empty list writes 1
        // then 0 and reads back as an empty list, not null.
        if (skuList != null) {
            parcel.writeInt(1)
            parcel.writeInt(skuList.size)
            for (item in skuList) {
                // Elements are written inline with flags 0 rather than as separate Parcelables, so
                // the reader must use ChildSkuList.CREATOR, which has to consume exactly the
                // values this call wrote.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(experience)
        parcel.writeString(descrption)
        parcel.writeString(remark)
        parcel.writeString(version)
        parcel.writeString(lessonCode)
        parcel.writeString(validDate)
        // A null validStatus writes a single 0, while a value such as 3 writes 1 then 3.
        val status = validStatus
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(showName)
        parcel.writeInt(themType)
        parcel.writeString(productName)
        parcel.writeString(productPic)
        // The Long productId uses the same flag scheme: null writes only an int 0, otherwise an
        // int 1 followed by the long.
        val id = productId
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(currency)
        parcel.writeString(level)
        parcel.writeInt(sellType)
        parcel.writeInt(bookVersion)
        parcel.writeString(secondBriefImage)
        parcel.writeString(thirdBriefImage)
        parcel.writeString(fontColor)
        parcel.writeInt(fontName)
        parcel.writeString(copyrightNotice)
        parcel.writeInt(copyrightNoticeVersion)
        parcel.writeString(publishName)
        parcel.writeString(suitAge)
        parcel.writeInt(if (isMyUnLock) 1 else 0)
        // The flag-plus-value pair holds three states: null writes 0, false writes 1 then 0, and
        // true writes 1 then 1.
        val unlockedValue = unlocked
        if (unlockedValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (unlockedValue) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (penUnlocked) 1 else 0)
        parcel.writeString(genuineLicense)
        parcel.writeString(ipIconUrl)
        parcel.writeString(ipUrl)
        // writeStringList records a null list distinctly, and createStringArrayList on the read
        // side returns null for it, so ipUrls keeps the difference between null and empty.
        parcel.writeStringList(ipUrls)
        parcel.writeString(earCoverUrl)
        parcel.writeString(earBookName)
        parcel.writeString(tagMaterialId)
        parcel.writeString(videoUrl)
        parcel.writeInt(intoType)
        parcel.writeInt(if (isSVip) 1 else 0)
        parcel.writeInt(linkType)
        parcel.writeInt(type)
        parcel.writeString(advertisementId)
        parcel.writeString(advertisementName)
        parcel.writeString(content)
        parcel.writeString(contentEn)
        parcel.writeString(contentFt)
        parcel.writeString(imgUrl)
        parcel.writeString(linkUrl)
        parcel.writeString(seriesName)
        parcel.writeString(subhead)
        parcel.writeString(subheadEn)
        parcel.writeString(subheadFt)
        parcel.writeString(title)
        parcel.writeString(titleEn)
        parcel.writeString(titleFt)
        parcel.writeInt(isShowSubtitle)
        parcel.writeString(trialPopulation)
        parcel.writeString(trialPopulationEn)
        parcel.writeString(trialPopulationFt)
        parcel.writeString(boardStatus)
        parcel.writeString(bookSettingVersion)
        parcel.writeString(lockStatus)
        // This must stay the last value written, because createFromParcel stops reading after its
        // matching readString.
        parcel.writeString(validDateStatus)
    }

    // Returns 0, reporting no special content such as file descriptors for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes the static CREATOR field that Android's Parcel looks up
    // when it unmarshals a MyBook.
    companion object CREATOR : Parcelable.Creator<MyBook> {
        /**
         * Arguments are evaluated left to right, so the reads happen in the constructor's
         * parameter order, which must equal the order in writeToParcel. The !! on readString calls
         * matches the non-null String properties: the writer only stored non-null strings for
         * them, so they come back non-null as long as the order lines up.
         */
        override fun createFromParcel(parcel: Parcel): MyBook {
            return MyBook(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // The element count read right after the flag sizes the list up front, and
                    // repeat then reads that many ChildSkuList entries in the order they were
                    // written.
                    val size = parcel.readInt()
                    val list = ArrayList<ChildSkuList>(size)
                    repeat(size) {
                        list.add(ChildSkuList.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    // A 0 flag means nothing else was written for this field, so the next read
                    // belongs to experience.
                    null
                },
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which Parcel uses when reading
         * typed arrays of MyBook; a size of 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<MyBook?> {
            return arrayOfNulls(size)
        }
    }
}
