package com.belvitia.lelstudent.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.StageTest
import com.belvitia.lelstudent.entity.learncard.CardPlanInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.entity.online.SharePojo
import com.bumptech.glide.Glide

/**
 * The user's head picture, nickname and membership badge (the SVIP badge for member type 3, the
 * VIP badge for other members, none otherwise, with the non-member picture for a caller that shows it). Without [user] the logged-in user is shown.
 */
fun setVipImgByType(context: Context, head: ImageView?, name: TextView?, vip: ImageView?, user: StudentInfo?) {
    val info = user ?: MyApplication.instance.pUserInfo ?: return
    head?.let { Glide.with(context).load(info.headPortrait).cache().into(it) }
    name?.text = info.nickName
    vip?.let {
        if (info.isMember == 1) {
            it.visibility = View.VISIBLE
            it.setImageResource(if (info.memType == 3) R.drawable.svip_item_svip else R.drawable.svip_item_vip)
        } else {
            it.visibility = View.GONE
            it.setImageResource(R.drawable.svip_item_novip)
        }
    }
}

@JvmName("setVipImgByTypeExt")
fun Context.setVipImgByType(head: ImageView?, name: TextView?, vip: ImageView?, user: StudentInfo?) =
    setVipImgByType(this, head, name, vip, user)

/** The grades a child can be in, numbered as the server keeps them (0 kindergarten … 7 junior high). */
fun setGradeData(context: Context): ArrayList<StageTest> {
    val names = intArrayOf(
        R.string.youqiyuan, R.string.yinianji, R.string.ernianji, R.string.sannianji,
        R.string.sinianji, R.string.wunianji, R.string.liunianji, R.string.chuzhong
    )
    return names.mapIndexedTo(ArrayList()) { index, id -> StageTest(context.getString(id), index) }
}

/**
 * The daily word plans a learner can pick (5 to 50 words a day), each with the days it takes to
 * learn the [wordsLeft] words of the level; the plan in use is marked.
 */
fun getPlanList(wordsLeft: Int, currentPlan: Int): ArrayList<CardPlanInfo> {
    return (5..50 step 5).mapTo(ArrayList()) { plan ->
        CardPlanInfo(plan, (wordsLeft + plan - 1) / plan, plan == currentPlan)
    }
}

/** What sharing a web page sends: its address, its title and the app's name. */
fun getShareInfo(context: Context? = null, url: String?, topic: String?): SharePojo {
    val ctx = context ?: MyApplication.instance
    return SharePojo(url, topic ?: ctx.getString(R.string.app_name), ctx.getString(R.string.app_name), null, null)
}
