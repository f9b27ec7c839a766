/*
 * Holds one recommended learning item (book, audio, video, word, banner and follow-along recording
 * data) and passes it between Android components either as a Parcelable or through Java
 * Serializable. writeToParcel and CREATOR.createFromParcel form a pair: a Parcel stores no field
 * names, so both must handle the same fields in the same order, with the same null markers. A new
 * field has to be added at the same position in both. intoLimit decides whether playback is
 * restricted, using the item's free flag and the member flag of the application's current user.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.main.BannerInfo
import com.belvitia.lelstudent.entity.spark.SelectInterface
import java.io.Serializable

/**
 * Every property has a default, so the class can be built with no arguments. createFromParcel
 * passes all values by position, so the constructor order here must match that call.
 */
data class LepMainLearnRecommendPojo(

        // 音频url
        var audioUrl: String? = null,
        // 书id
        var bookId: Long? = null,
        var bookInfo: MyBook? = null,
        var lessonCode: String? = null,
        // 课程训练Id
        var tagMaterialId: String? = null,
        var dataId: Int = 0,
        var earCnName: String? = null,
        var earEnName: String? = null,
        // 是否免费
        var free: Int = 0,
        // 图片
        var icon: String? = null,
        var moduleCode: String? = null,

        var resourceName: String? = null,
        // 轮播图信息列表
        var rotationList: ArrayList<String> = arrayListOf(),
        // 轮播图信息列表
        var rotations: ArrayList<BannerInfo> = arrayListOf(),
        var tagId: Int = 0,
        var tagName: String? = null,
        var tagTopicIds: String? = null,
        var title: String? = null,
        // 是否是新内容
        var newTag: Int? = null,
        // 话题分类名称数组
        var topicNames: ArrayList<String> = arrayListOf(),
        // 话题名称
        var topicName: String? = null,
        // 视频中文名称
        var videoChnName:String?=null,
        // 视频英文名称
        var videoEngName:String?=null,
        // 上下文等中文
        var contextCn:String = "",
        // 上下文等英文
        var contextEn:String = "",
        // 上下文等中文 + 英文
        var contextFt:String = "",
        // 单元id
        var unitId:String?=null,
        // 视频url
        var videoUrl:String = "",
        // 音频地址
        var wordAudioUrl:String?=null,
        // 中文
        var wordChnName:String?=null,
        // 英文
        var wordEngName:String?=null,
        // 图片
        var wordImageUrl:String?=null,
        // 视频资源
        var wordVideoUrl:String?= null,
        // 词句的跟读录音
        var lyricUrl: String? = null,


        // 在跟读界面播放的序列位置
        var indexSecond: Int = 0,
        // 总条数
        var total: Int = 0,
        // 跟读录音本地播放路径
        var recordLoaclPath: String = "",
        // 得分
        var score: Int = 0,
        var isPlayVoice: Boolean = false,
        override var selected: Boolean = false

) : Parcelable, Serializable, SelectInterface {
        // Each field is written in the exact order createFromParcel reads it. Swapping two writes
        // of the same type would silently put values into the wrong fields rather than fail.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(audioUrl)
                // 可空字段先写 1/0 标记是否有值
                val bookId = bookId
                if (bookId != null) {
                        parcel.writeInt(1)
                        parcel.writeLong(bookId)
                } else {
                        parcel.writeInt(0)
                }
                val bookInfo = bookInfo
                if (bookInfo != null) {
                        parcel.writeInt(1)
                        // The book is written inline through its own writeToParcel, with no class
                        // name. The reader must therefore call MyBook.CREATOR directly after
                        // seeing the 1 marker.
                        bookInfo.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(lessonCode)
                parcel.writeString(tagMaterialId)
                parcel.writeInt(dataId)
                parcel.writeString(earCnName)
                parcel.writeString(earEnName)
                parcel.writeInt(free)
                parcel.writeString(icon)
                parcel.writeString(moduleCode)
                parcel.writeString(resourceName)
                // The property type makes this list non-null, so createStringArrayList gives back
                // a non-null list. The !! on rotationList in createFromParcel depends on that.
                parcel.writeStringList(rotationList)
                // A count prefix followed by one Serializable per banner. For example, two banners
                // write 2 and then two serialized objects, and the reader loops exactly twice.
                parcel.writeInt(rotations.size)
                rotations.forEach {
                        parcel.writeSerializable(it)
                }
                parcel.writeInt(tagId)
                parcel.writeString(tagName)
                parcel.writeString(tagTopicIds)
                parcel.writeString(title)
                val newTag = newTag
                if (newTag != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(newTag)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeStringList(topicNames)
                parcel.writeString(topicName)
                parcel.writeString(videoChnName)
                parcel.writeString(videoEngName)
                // These context strings are non-null by type, so the matching readString()!! calls
                // succeed for parcels written by this method.
                parcel.writeString(contextCn)
                parcel.writeString(contextEn)
                parcel.writeString(contextFt)
                parcel.writeString(unitId)
                parcel.writeString(videoUrl)
                parcel.writeString(wordAudioUrl)
                parcel.writeString(wordChnName)
                parcel.writeString(wordEngName)
                parcel.writeString(wordImageUrl)
                parcel.writeString(wordVideoUrl)
                parcel.writeString(lyricUrl)
                parcel.writeInt(indexSecond)
                parcel.writeInt(total)
                parcel.writeString(recordLoaclPath)
                parcel.writeInt(score)
                // Booleans travel as ints. The reader treats any non-zero value as true.
                parcel.writeInt(if (isPlayVoice) 1 else 0)
                parcel.writeInt(if (selected) 1 else 0)
        }

        // The parcel holds no file descriptors, so no content flags are reported.
        override fun describeContents(): Int {
                return 0
        }

        // Naming the companion CREATOR makes Kotlin expose a static CREATOR field on the class,
        // which is where Android looks for the Parcelable factory.
        companion object CREATOR : Parcelable.Creator<LepMainLearnRecommendPojo> {
                override fun createFromParcel(parcel: Parcel): LepMainLearnRecommendPojo {
                        val audioUrl = parcel.readString()
                        // The marker decides whether a long follows. A 0 marker yields null and
                        // consumes nothing more, matching the writer's else branch.
                        val bookId = if (parcel.readInt() != 0) parcel.readLong() else null
                        val bookInfo = if (parcel.readInt() != 0) MyBook.CREATOR.createFromParcel(parcel) else null
                        val lessonCode = parcel.readString()
                        val tagMaterialId = parcel.readString()
                        val dataId = parcel.readInt()
                        val earCnName = parcel.readString()
                        val earEnName = parcel.readString()
                        val free = parcel.readInt()
                        val icon = parcel.readString()
                        val moduleCode = parcel.readString()
                        val resourceName = parcel.readString()
                        val rotationList = parcel.createStringArrayList()
                        val count = parcel.readInt()
                        // The count read here sizes the list. A negative count would make the
                        // ArrayList constructor throw.
                        val rotations = ArrayList<BannerInfo>(count)
                        repeat(count) {
                                rotations.add(parcel.readSerializable() as BannerInfo)
                        }
                        val tagId = parcel.readInt()
                        val tagName = parcel.readString()
                        val tagTopicIds = parcel.readString()
                        val title = parcel.readString()
                        val newTag = if (parcel.readInt() != 0) parcel.readInt() else null
                        val topicNames = parcel.createStringArrayList()
                        val topicName = parcel.readString()
                        val videoChnName = parcel.readString()
                        val videoEngName = parcel.readString()
                        val contextCn = parcel.readString()!!
                        val contextEn = parcel.readString()!!
                        val contextFt = parcel.readString()!!
                        val unitId = parcel.readString()
                        val videoUrl = parcel.readString()!!
                        val wordAudioUrl = parcel.readString()
                        val wordChnName = parcel.readString()
                        val wordEngName = parcel.readString()
                        val wordImageUrl = parcel.readString()
                        val wordVideoUrl = parcel.readString()
                        val lyricUrl = parcel.readString()
                        val indexSecond = parcel.readInt()
                        val total = parcel.readInt()
                        val recordLoaclPath = parcel.readString()!!
                        val score = parcel.readInt()
                        val isPlayVoice = parcel.readInt() != 0
                        val selected = parcel.readInt() != 0
                        // Arguments are positional and must follow the constructor order exactly.
                        // The !! on both string lists relies on the writer never sending a null
                        // list.
                        return LepMainLearnRecommendPojo(audioUrl, bookId, bookInfo, lessonCode, tagMaterialId, dataId, earCnName, earEnName, free, icon, moduleCode, resourceName, rotationList!!, rotations, tagId, tagName, tagTopicIds, title, newTag, topicNames!!, topicName, videoChnName, videoEngName, contextCn, contextEn, contextFt, unitId, videoUrl, wordAudioUrl, wordChnName, wordEngName, wordImageUrl, wordVideoUrl, lyricUrl, indexSecond, total, recordLoaclPath, score, isPlayVoice, selected)
                }

                /**
                 * Android uses this for typed arrays of this class. Slots stay null until filled.
                 */
                override fun newArray(size: Int): Array<LepMainLearnRecommendPojo?> {
                        return arrayOfNulls(size)
                }
        }

        /** 是否限制试听
         * @return Boolean true:非免费且非会员，受限制 false:不受限制
         */
        fun intoLimit(): Boolean {
                // A free value of exactly 1 lifts the restriction for every user. Any other value,
                // such as 0, falls through to the membership check.
                return if (this.free == 1) {
                        false
                } else {
                        // The user info may be null, for example when no user is loaded. isCashPay
                        // is then null, and null != 1 gives true, so the item is restricted.
                        val userInfo = MyApplication.instance.pUserInfo
                        val isCashPay = userInfo?.isMember

                        // Only a member flag of exactly 1 unlocks a non-free item. With free 0 and
                        // isMember 1 the result is false; with free 0 and isMember 0 it is true.
                        isCashPay != 1

                }
        }

}
