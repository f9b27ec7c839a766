/*
 * Helpers for the student app that send server requests and keep shared state on
 * MyApplication.instance. Most functions build a request with createRequest, add parameters, and
 * start it against a lelConsts endpoint. The callback's onSuccess, onError, onFailures and
 * onRequsetResultUI hooks then update MyApplication.instance fields, post EventBus events, show
 * XPopup dialogs or launch activities. Login and profile selection go from setLoginUserData
 * through getChildUser to setChildDataToUser, which copies the chosen child onto the shared user.
 * The calendar functions work through the system calendar content provider:
 * checkAndAddCalendarAccount finds or creates a calendar, addCalendarEvent inserts an event and a
 * reminder and then shows a dialog, and deleteCalendarEvent removes matching events. Each @JvmName
 * function ending in "Of" forwards to the extension of the same name, taking the receiver as its
 * first argument.
 */
package com.belvitia.lelstudent.utils.common

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.card.CardPracticeActivity
import com.belvitia.lelstudent.activity.lep.card.CardShowActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.activity.login.CreatChildActivity
import com.belvitia.lelstudent.activity.login.CreatChildLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.entity.lellearn.UploadBackOuts
import com.belvitia.lelstudent.entity.lep.AreaCityInfo
import com.belvitia.lelstudent.entity.lep.RecordType
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.login.ChildInfoBean
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.entity.main.CardParent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.intoMainActivity
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.registerJPush
import com.belvitia.lelstudent.utils.toDateLong
import com.belvitia.lelstudent.view.dialog.ChoiceChildDialog
import com.belvitia.lelstudent.view.dialog.ChoiceChildLanDialog
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import java.util.Calendar
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Content URIs for the calendar provider's calendars, events and reminders tables; every calendar
 * query, insert and delete below goes through one of these three.
 */
private const val CALANDER_URL = "content://com.android.calendar/calendars"
private const val CALANDER_EVENT_URL = "content://com.android.calendar/events"
private const val CALANDER_REMIDER_URL = "content://com.android.calendar/reminders"
/**
 * Account type written into the calendar row that addCalendarAccount creates, and repeated in that
 * insert's sync-adapter query parameters.
 */
private const val CALENDARS_ACCOUNT_TYPE = "com.android.exchange"

/**
 * Writes a login result into app-wide state in a fixed order: token, cached corporation data, then
 * the student profile with level, levelId, loginType, pushStatus and xiaoduMember copied from the
 * outer UserInfo. Push registration and the refresh event come last, after the token and profile
 * are in place. apiBsStudentOut must be non-null; otherwise the first `!!` throws
 * NullPointerException after pUserToken has already been replaced.
 */
fun Context.setLoginUserData(userInfo: UserInfo) {
    MyApplication.instance.pUserToken = userInfo.token
    // When studentCorporationon is null this call writes nothing to the cache, so any value stored
    // earlier stays.
    if (userInfo.studentCorporationon != null) {
        StringTUtils.putCachePrf(
            "corporationInformation",
            userInfo.studentCorporationon,
            SharedPrefStuUtils.getInstance(this).pref
        )
    }

    val apiBsStudentOut = userInfo.apiBsStudentOut
    apiBsStudentOut!!.level = userInfo.level
    apiBsStudentOut!!.levelId = userInfo.levelId
    apiBsStudentOut!!.loginType = userInfo.loginType
    apiBsStudentOut!!.pushStatus = userInfo.pushStatus
    apiBsStudentOut!!.xiaoduMember = userInfo.xiaoduMember
    // The profile is published only after the five copied fields are set, so readers of pUserInfo
    // see the merged values.
    MyApplication.instance.pUserInfo = apiBsStudentOut
    registerJPush()
    EventBus.getDefault().post(RefreshUserInfoEvent())
}

/** The same, called with the context as first argument. */
@JvmName("setLoginUserDataOf")
fun setLoginUserData(context: Context, userInfo: UserInfo) = context.setLoginUserData(userInfo)

/**
 * Fetches the account's child profiles and then takes one of two paths. With isCreate, it switches
 * to the last child in the list and navigates according to onlyShowType. Without it, onlyShowType
 * 0 opens the create page for zero children, enters directly for one child, and otherwise falls
 * through to a picker dialog. Any other onlyShowType always shows the picker. Only some branches
 * call commonCallBack.onCommonSuccess, so callers must not rely on it arriving.
 */
fun Context.getChildUser(
    type: Int = -1,
    commonCallBack: OnLepCommonCallback<ArrayList<ChildInfo>>?,
    isCreate: Boolean = false,
    onlyShowType: Int = 0,
    noHaveAdd: Boolean = false
) {
    val context = this
    var type = type
    // -1 is the default and stands for "not given". A call without type sends type=2, while any
    // other value, including 0, is sent unchanged.
    if (type == -1) {
        type = 2
    }
    context.createRequest()
        .addParameter("type", type)
        .startRequest(lelConsts.GET_ALLCHILD_USER, "", object : lelCommonRequestCallback<ChildInfoBean>() {
            // Only onFailures reports onCommonFailure; onError shows the server message but leaves
            // the callback uninformed.
            override fun onFailures(e: Exception) {
                commonCallBack?.onCommonFailure()
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(context, msg)
            }

            // onCommonComplete comes from this hook alone; which other hooks run alongside it is
            // decided by lelCommonRequestCallback.
            override fun onRequsetResultUI() {
                commonCallBack?.onCommonComplete()
            }

            override fun onSuccess(data: ChildInfoBean?) {
                // A null body or a null childList shows the data-error toast and stops; no
                // callback method is called from onSuccess in that case.
                val childList = data?.childList
                if (childList == null) {
                    ToastUtils.showShort(context, context.getString(R.string.msg_data_error))
                    return
                }
                // With isCreate, an empty list means the newly created profile is not there, so
                // only a toast is shown and no switch happens.
                if (isCreate) {
                    if (0 == childList.size) {
                        ToastUtils.showShort(
                            context,
                            context.getString(R.string.chuangjiandanganshibai)
                        )
                    } else {
                        //切换到最新创建的档案
                        val choiceInfo = childList.get(childList.size - 1)
                        // The switch request sends the current studentGuid as oldStudentGuid
                        // together with the chosen childGuid. The token in the response is stored
                        // on choiceInfo before setChildDataToUser, so that call replaces
                        // pUserToken with it.
                        context.createRequest()
                            .addParameters(
                                "oldStudentGuid",
                                MyApplication.instance.pUserInfo?.studentGuid,
                                "childGuid",
                                choiceInfo.childGuid
                            )
                            .startRequest(lelConsts.CHANDE_CHILD, "", object : lelCommonRequestCallback<String>() {
                                override fun onError(msg: String) {
                                    StringTUtils.requestBackLogShow(context, msg)
                                }

                                override fun onRequsetResultUI() {

                                }

                                override fun onFailures(e: Exception) {

                                }

                                override fun onSuccess(data: String?) {
                                    // A null or empty body ends here silently. A body without a
                                    // "token" key makes getString throw JSONException, which this
                                    // callback does not catch.
                                    if (data != null && !data.isEmpty()) {
                                        val info = JSONObject(data)
                                        choiceInfo.token =
                                            info.getString("token")
                                        // The child data is applied before any navigation, so the
                                        // screens opened next already read the switched profile.
                                        setChildDataToUser(choiceInfo)
                                        // Routing after a switch works like this: 0 and 1 both
                                        // restart the main activity with true; 2 opens
                                        // LepRouteFirstActivity, closes StageActivity and reports
                                        // success; 3 opens main and selects tab 3 through
                                        // MainTabEvent. Any other value, for example 5, only posts
                                        // RefreshUserInfoEvent and reports success.
                                        when (onlyShowType) {
                                            0 -> {
                                                context.intoMainActivity(true)
                                            }
                                            1 -> {
                                                context.intoMainActivity(true)
                                            }
                                            2 -> {
                                                ActivityUtils.startActivity(LepRouteFirstActivity::class.java)
                                                ActivityUtils.finishActivity(StageActivity::class.java)
                                                commonCallBack?.onCommonSuccess(childList)
                                            }
                                            3 -> {
                                                context.intoMainActivity(true)
                                                EventBus.getDefault()
                                                    .post(MainTabEvent(3))
                                            }
                                            else -> {
                                                EventBus.getDefault().post(RefreshUserInfoEvent())
                                                commonCallBack?.onCommonSuccess(childList)
                                            }
                                        }
                                    }
                                }
                            })
                    }
                } else {
                    // isExit stays true except for onlyShowType 1. It is passed only to
                    // ChoiceChildDialog, so on the landscape dialog path it has no effect.
                    var isExit = true
                    if (onlyShowType == 0) {
                        // With no profiles yet, the create page opens instead of a picker, using
                        // the landscape variant on a pad with isEnterType 0. The return skips the
                        // dialog and the success callback.
                        if (childList.size == 0) {
                            //创建档案
                            if (MyApplication.instance.isPad) {
                                LaunchUtil.getInstance(context, CreatChildLanActivity::class.java)
                                    .put("isEnterType", 0).launch()
                            } else {
                                LaunchUtil.getInstance(context, CreatChildActivity::class.java)
                                    .put("isEnterType", 0).launch()
                            }
                            return
                        } else if (childList.size == 1) {
                            //直接进入
                            val info = childList.get(0)
                            // A single profile is applied and entered without asking. This path
                            // calls intoMainActivity with its default argument, unlike the
                            // isCreate path, which passes true.
                            setChildDataToUser(info)
                            context.intoMainActivity()
                            commonCallBack?.onCommonSuccess(childList)
                            return
                        }
                    } else if (onlyShowType == 1) {
                        isExit = false
                    }

                    //弹窗展示可选儿童
                    val popChoice: FullScreenPopupView
                    // The landscape dialog is used for onlyShowType 2 or on a pad, and it receives
                    // commonCallBack. The phone dialog gets isExit instead and no callback.
                    // Example: on a phone with onlyShowType 1, ChoiceChildDialog opens with isExit
                    // false.
                    if (onlyShowType == 2
                        || MyApplication.instance.isPad
                    ) {
                        popChoice = ChoiceChildLanDialog(
                            context,
                            childList,
                            commonCallBack,
                            onlyShowType,
                            noHaveAdd
                        )
                    } else {
                        popChoice = ChoiceChildDialog(
                            context,
                            childList,
                            isExit,
                            onlyShowType,
                            noHaveAdd
                        )
                    }

                    // isDestroyOnDismiss(true) makes XPopup destroy the popup when it closes, so
                    // each call builds a fresh dialog from the latest childList.
                    XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .isLightStatusBar(true)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromLeft)
                        .asCustom(popChoice)
                        .show()
                }
            }
        })
}

/**
 * Copies a ChildInfo onto the shared pUserInfo object in place and marks it as child data. The
 * token is replaced only when the child carries a non-empty one, so a child from the list without
 * a token keeps the previous pUserToken. If pUserInfo is null, only that token step runs.
 */
fun setChildDataToUser(childInfo: ChildInfo) {

    //设置儿童数据
    val user = MyApplication.instance.pUserInfo
    if (!TextUtils.isEmpty(childInfo.token)) {
        MyApplication.instance.pUserToken = childInfo.token
    }
    if (user != null) {
        user.isChildInfo = true
        user.studentGuid = childInfo.childGuid
        user.headPortrait = childInfo.headPortrait
        // sex arrives as text and is parsed with Integer.parseInt. Non-numeric text throws
        // NumberFormatException, leaving isChildInfo, studentGuid and headPortrait already
        // changed.
        user.sex = Integer.parseInt(childInfo.sex)
        user.birthday = childInfo.childBirthday
        user.nickName = childInfo.childName
        user.level = childInfo.level
        user.levelId = childInfo.levelId
        user.isChildInfo = true
        // A non-empty province builds the area tip from its Chinese, English and ft names. An
        // empty province clears pAreaCityTip to null, so a previous child's area does not carry
        // over.
        if (childInfo.province.isNotEmpty()) {
            val cityInfo = AreaCityInfo()
            cityInfo.cnName = childInfo.province
            cityInfo.enName = childInfo.provinceEn
            cityInfo.ftName = childInfo.provinceFt
            MyApplication.instance.pAreaCityTip = cityInfo
        } else {
            MyApplication.instance.pAreaCityTip = null
        }

        MyApplication.instance.pUserInfo = user
    }
}

/**
 * 上送 积分、星星数量、课程进度、大章节通关等数据
 * dataType =1 代表 小节
 * dataType =2 代表 大章节
 * score 积分
 * completedNum 完成个数
 * starsNum 星星个数
 *
 */
fun Context.uploadPathWay(
    completedNum: Int? = null,
    dataId: String? = null,
    dataType: Int = 1,
    moduleStatus: Int = 1,
    score: Int? = null,
    starsNum: Int? = null,
    callback: CommonMethodCallback? = null
) {
    // A loading indicator is shown only when the context is a BaseActivity or BasisActivity; any
    // other Context runs the upload without one. The same two checks in onRequsetResultUI hide it
    // again.
    val context = this
    if (context is BaseActivity) {
        context.showLoading()
    } else if (context is BasisActivity) {
        context.showLoading()
    }
    // All six values go to ADD_RESULT_DATA, the same endpoint the skill-test overload below uses
    // with a different set of keys.
    context.createRequest()
        .addParameters(
            "completedNum", completedNum,
            "dataId", dataId,
            "dataType", dataType,
            "moduleStatus", moduleStatus,
            "score", score,
            "starsNum", starsNum
        )
        .startRequest(lelConsts.ADD_RESULT_DATA, "", object : lelCommonRequestCallback<UploadBackOuts>() {
            // Dismissal and onComplete live in this hook rather than in onSuccess, so they do not
            // depend on the response body being non-null.
            override fun onRequsetResultUI() {
                if (context is BaseActivity) {
                    context.dismissLoading()
                } else if (context is BasisActivity) {
                    context.dismissLoading()
                }
                callback?.onComplete()
            }

            override fun onSuccess(data: UploadBackOuts?) {
                if (data != null) {
                    // The result is broadcast when moduleStatus is 2, or when it is 3 with
                    // dataType 1. Otherwise it is broadcast only when checkpointOutList is present
                    // and skillStatus equals 2. Example: moduleStatus 1, dataType 1, skillStatus 2
                    // with a checkpoint list is posted; moduleStatus 3, dataType 2 with no
                    // checkpoint list is not. callback.onSuccess follows for any non-null body,
                    // posted or not.
                    if (moduleStatus == 2
                        || (moduleStatus == 3 && dataType == 1)
                    ) {
                        EventBus.getDefault().post(data)
                    } else if (data.checkpointOutList != null && data.skillStatus != null && data.skillStatus == 2) {
                        EventBus.getDefault().post(data)
                    }
                    callback?.onSuccess()
                }
            }

            // A transport failure shows a fixed message string, while onError shows the text the
            // server returned.
            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(context, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(context, msg)
            }
        })
}

@JvmName("uploadPathWayOf")
fun uploadPathWay(
    context: Context, completedNum: Int? = null, dataId: String? = null, dataType: Int = 1, moduleStatus: Int = 1,
    score: Int? = null, starsNum: Int? = null, callback: CommonMethodCallback? = null
) = context.uploadPathWay(completedNum, dataId, dataType, moduleStatus, score, starsNum, callback)

/**
 * 上送 积分等数据
 * dataType =1 代表 小节
 * dataType =2 代表 大章节
 * score 积分
 *
 */
fun Context.uploadPathWay(
    dataId: String? = null,
    dataType: Int = 1,
    score: Int? = null,
    callback: onUploadPathWayCallback? = null,
    aitestId: Long? = null
) {
    // This overload sends dataId, dataType, score and the aitestId value under the key "skillId".
    // It reports through onUploadPathWayCallback and uses the same loading show and hide rules as
    // the overload above.
    val context = this
    if (context is BaseActivity) {
        context.showLoading()
    } else if (context is BasisActivity) {
        context.showLoading()
    }
    context.createRequest()
        .addParameters(
            "dataId", dataId,
            "dataType", dataType,
            "score", score,
            "skillId", aitestId
        )
        .startRequest(lelConsts.ADD_RESULT_DATA, "", object : lelCommonRequestCallback<UploadBackOuts>() {
            override fun onRequsetResultUI() {
                if (context is BaseActivity) {
                    context.dismissLoading()
                } else if (context is BasisActivity) {
                    context.dismissLoading()
                }
                callback?.onComplete()
            }

            override fun onSuccess(data: UploadBackOuts?) {
                // callback.onSuccess receives the body only when both aiTestOut and its skillList
                // are present; any other body gets no success call, while onComplete still comes
                // from onRequsetResultUI.
                if (data != null && data.aiTestOut != null && data.aiTestOut?.skillList != null) {
                    callback?.onSuccess(data)
                }
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(context, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(context, msg)
            }
        })
}

/**
 * 获取路径关卡总星数
 */
fun Context.getPathWayAllStar(
    missionId: String? = null,
    callback: OnPathWayAllStarCallBack?
) {
    // Reads missionStarsNum for one mission. Errors and failures are silent, an empty body gives
    // no callback, and a body without that key makes getInt throw JSONException.
    createRequest()
        .addParameters("missionId", missionId)
        .startRequest(lelConsts.GET_PATHWAY_STAR, "", object : lelCommonRequestCallback<String>() {
            override fun onFailures(e: Exception) {
            }

            override fun onError(msg: String) {
            }

            override fun onRequsetResultUI() {
            }

            override fun onSuccess(data: String?) {
                if (data == null || data.isEmpty()) {
                    return
                }
                val info = JSONObject(data)
                val num = info.getInt("missionStarsNum")
                callback?.onStarNum(num)
            }
        })
}

/**
 * 获取用户所有星星总数
 */
fun Context.getTotalStar(
    callback: OnPathWayAllStarCallBack?
) {
    // Same pattern as getPathWayAllStar against GET_TOTAL_STAR, reading allStarsNum and reporting
    // through the same onStarNum callback.
    createRequest()
        .startRequest(lelConsts.GET_TOTAL_STAR, "", object : lelCommonRequestCallback<String>() {
            override fun onFailures(e: Exception) {
            }

            override fun onError(msg: String) {
            }

            override fun onRequsetResultUI() {
            }

            override fun onSuccess(data: String?) {
                if (data == null || data.isEmpty()) {
                    return
                }
                val info = JSONObject(data)
                val num = info.getInt("allStarsNum")
                callback?.onStarNum(num)
            }
        })
}

@JvmName("getTotalStarOf")
fun getTotalStar(context: Context, callback: OnPathWayAllStarCallBack?) = context.getTotalStar(callback)

/**
 *  进入单词卡编辑页面
 *  isFinishAct  是否需要finish自己
 */
fun BasisActivity.getCardInfo(levelItem: LevelCard, isFinishAct: Boolean = false) {
    val activity = this
    // Fetches the level's word cards and branches on the result. studyStatus 0 offers a web page.
    // A level with no words offers a dialog whose answer either finishes this activity or moves on
    // to getCardReviewInfo. Otherwise the word list opens in CardShowActivity. Loading shown here
    // is hidden in onRequsetResultUI.
    activity.showLoading()
    activity.createRequest()
        .addParameter("levelId", levelItem.levelId)
        .startRequest(lelConsts.QUERYMYWORD, "", object : lelCommonRequestCallback<CardParent>() {
            override fun onRequsetResultUI() {
                activity.dismissLoading()
            }

            override fun onSuccess(data: CardParent?) {
                if (data != null) {
                    if (data.studyStatus == 0) {
                        XPopup.Builder(activity)
                            .asCustom(
                                LearnCardTipDialog(
                                    activity,
                                    activity.getString(R.string.ninhaibushihuilwjhy),
                                    activity.getString(R.string.shi),
                                    activity.getString(R.string.fou),
                                    object : LearnCardTipDialog.LearnCardListener {
                                        override fun onLearnCardCallBack(isConfirm: Boolean) {
                                            if (isConfirm) {
                                                // isAuditedVersion is the flag that
                                                // uploadInfoVersion sets from the server, so the URL
                                                // chosen here depends on whether that request has
                                                // completed.
                                                val url: String = if (activity.mApplication.isAuditedVersion) {
                                                    lelConsts.HUIYAUN_VERSION
                                                } else {
                                                    lelConsts.HUIYAUN
                                                }
                                                activity.getWebActivityIntent(url)
                                            }
                                        }

                                    }
                                )
                            )
                            .show()
                    } else {
                        // isNullOrEmpty treats a null wordOuts the same as an empty one. In the
                        // dialog, isConfirm true finishes only when isFinishAct is set, and false
                        // starts getCardReviewInfo with the same flag.
                        if (data.wordOuts.isNullOrEmpty()) {
                            XPopup.Builder(activity)
                                .asCustom(
                                    LearnCardTipDialog(
                                        activity,
                                        activity.getString(R.string.niyixuewangaijibie),
                                        activity.getString(R.string.fuxi),
                                        activity.getString(R.string.tuichu),
                                        object : LearnCardTipDialog.LearnCardListener {
                                            override fun onLearnCardCallBack(isConfirm: Boolean) {
                                                if (isConfirm) {
                                                    if (isFinishAct) {
                                                        activity.finish()
                                                    }
                                                } else {
                                                    activity.getCardReviewInfo(
                                                        levelItem,
                                                        isFinishAct
                                                    )
                                                }
                                            }

                                        }
                                    )
                                )
                                .show()

                        } else {
                            // The show page is launched before finish() so the new activity starts
                            // from this one; without isFinishAct this activity stays on the back
                            // stack.
                            LaunchUtil.getInstance(activity.mContext, CardShowActivity::class.java)
                                .put("CardShowData", data.wordOuts)
                                .put("CardShowLevelData", levelItem)
                                .launch()
                            if (isFinishAct) {
                                activity.finish()
                            }
                        }
                    }
                }
            }

            // Server errors show a message through mActivity, while transport failures end with no
            // message and only the loading dismissal.
            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(activity.mActivity, msg)
            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("getCardInfoOf")
fun getCardInfo(activity: BasisActivity, levelItem: LevelCard, isFinishAct: Boolean = false) =
    activity.getCardInfo(levelItem, isFinishAct)

/**
 *  进入单词卡复习页面
 *  isFinishAct  是否需要finish自己
 */
fun BasisActivity.getCardReviewInfo(levelItem: LevelCard, isFinishAct: Boolean = false) {
    val activity = this
    activity.showLoading()
    // Unlike the other calls here, which pass an empty string, this passes "wordOuts" as the
    // second startRequest argument, and the callback expects a list of CardDetail directly.
    activity.createRequest()
        .addParameter("levelId", levelItem.levelId)
        .startRequest(
            lelConsts.QUERYREVIEWWORD,
            "wordOuts",
            object : lelCommonRequestCallback<ArrayList<CardDetail>>() {
                override fun onRequsetResultUI() {
                    activity.dismissLoading()
                }

                override fun onSuccess(data: java.util.ArrayList<CardDetail>?) {
                    // A null or empty list does nothing at all: no page opens, nothing is finished
                    // and no message appears. A non-empty list opens practice with isLearn set to
                    // false.
                    if (data != null && data.isNotEmpty()) {
                        LaunchUtil.getInstance(activity.mContext, CardPracticeActivity::class.java)
                            .put("CardPracticeData", data)
                            .put("CardPracticeLevel", levelItem)
                            .put("isLearn", false)
                            .launch()
                        if (isFinishAct) {
                            activity.finish()
                        }
                    }
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(activity.mActivity, msg)
                }

                override fun onFailures(e: Exception) {

                }
            })
}

@JvmName("getCardReviewInfoOf")
fun getCardReviewInfo(activity: BasisActivity, levelItem: LevelCard, isFinishAct: Boolean = false) =
    activity.getCardReviewInfo(levelItem, isFinishAct)

fun Activity.uploadInfoMain() {
    // Sends a request to OPENINDEX with no parameters; every hook is empty, so both the result and
    // any failure are ignored.
    createRequest()
        .startRequest(lelConsts.OPENINDEX, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(data: String?) {

            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("uploadInfoMainOf")
fun uploadInfoMain(activity: Activity) = activity.uploadInfoMain()

/**
 * 获取记录型
 */
fun Context.getRecordType() {
    // recordType is reset to a fresh default before the request, and only a non-null response
    // replaces it. After an error or failure, readers see that default rather than an earlier
    // value.
    MyApplication.instance.recordType = RecordType()
    createRequest()
        .startRequest(lelConsts.GETREOCRDTYPE, "", object : lelCommonRequestCallback<RecordType>() {
            override fun onSuccess(data: RecordType?) {
                if (data != null) {
                    MyApplication.instance.recordType = data
                }
            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("getRecordTypeOf")
fun getRecordType(context: Context) = context.getRecordType()

/**
 *
 * 添加错误集
 */
fun Context.addErrorLog(
    errorCause: String? = null,
    errorLocation: String = "",
    evaluatingType: Int = 0
) {
    // Sends the log only when the cause is non-null, non-empty and not the literal text "null",
    // which is what a null becomes when turned into a string. The response is ignored.
    if (errorCause != null && !errorCause.isEmpty() && errorCause != "null") {
        createRequest()
            .addParameters(
                "errorCause", errorCause,
                "errorLocation", errorLocation,
                "evaluatingType", evaluatingType
            )
            .startRequest(lelConsts.ADDERRORLOG, "", object : lelCommonRequestCallback<RecordType>() {
                override fun onSuccess(data: RecordType?) {
                }

                override fun onError(msg: String) {

                }

                override fun onRequsetResultUI() {

                }

                override fun onFailures(e: Exception) {

                }
            })
    }
}

@JvmName("addErrorLogOf")
fun addErrorLog(context: Context, errorCause: String? = null, errorLocation: String = "", evaluatingType: Int = 0) =
    context.addErrorLog(errorCause, errorLocation, evaluatingType)

/**
 * 检查版本
 */
fun Activity.uploadInfoVersion() {
    // Sets the app-wide isAuditedVersion flag that getCardInfo reads. An empty body leaves the
    // current value, and a body without the key makes getBoolean throw JSONException.
    createRequest()
        .startRequest(lelConsts.GETVERSION_IS, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(data: String?) {
                if (data.isNullOrEmpty()) {
                    return
                }
                val info = JSONObject(data)
                MyApplication.instance.isAuditedVersion =
                    info.getBoolean("isAuditedVersion")
            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

/**
 * 检查日历账户
 * @return -1 代表需要添加日历
 */
private fun checkCalendarAccount(context: Context): Int {
    var result = -1
    // Queries every calendar with no selection and returns the _ID of the first row, whatever
    // account owns it, or -1 when the cursor is null or empty. The returns inside use still close
    // the cursor, because use closes it in a finally block and the inline lambda returns from this
    // function.
    context.contentResolver.query(Uri.parse(CALANDER_URL), null, null, null, null)
        .use { cursor ->
            if (null == cursor) {
                return -1
            }
            val count = cursor.count
            // 存在现有账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst()
                result = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                return -1
            }
        }

    return result
}

fun Context.uploadReadStudyAb(informationId: Long) {
    // Records a read of informationId at ADDREAD_ADD with no loading indicator; the result is
    // ignored.
    createRequest()
        .addParameter("informationId", informationId)
        .startRequest(lelConsts.ADDREAD_ADD, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(data: String?) {

            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("uploadReadStudyAbOf")
fun uploadReadStudyAb(context: Context, informationId: Long) = context.uploadReadStudyAb(informationId)

fun Context.uploadClickCustomer(customerType: Int) {
    // Uses the same ADDREAD_ADD endpoint as uploadReadStudyAb, with clickType fixed at 6 and the
    // given customerType.
    createRequest()
        .addParameters(
            "clickType", 6,
            "customerType", customerType
        )
        .startRequest(lelConsts.ADDREAD_ADD, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(data: String?) {

            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("uploadClickCustomerOf")
fun uploadClickCustomer(context: Context, customerType: Int) = context.uploadClickCustomer(customerType)

fun Context.uploadReadStudyAbClick(type: Int, informationId: Long? = null, studyLength: Int? = null) {
    // Also posts to ADDREAD_ADD, but with a caller-chosen clickType; informationId and studyLength
    // may be null. The result is ignored.
    createRequest()
        .addParameters(
            "clickType", type,
            "informationId", informationId,
            "studyLength", studyLength
        )
        .startRequest(lelConsts.ADDREAD_ADD, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(data: String?) {

            }

            override fun onError(msg: String) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception) {

            }
        })
}

@JvmName("uploadReadStudyAbClickOf")
fun uploadReadStudyAbClick(context: Context, type: Int, informationId: Long? = null, studyLength: Int? = null) =
    context.uploadReadStudyAbClick(type, informationId, studyLength)

/**
 * 添加日历
 */
private fun addCalendarAccount(context: Context): Long {
    // Builds a local calendar row named after the user's nickname, with studentGuid as its account
    // name, display name and owner. If pUserInfo is null, those columns are written as null.
    val timeZone = TimeZone.getDefault()
    var value = ContentValues()
    value.put(CalendarContract.Calendars.NAME, MyApplication.instance.pUserInfo?.nickName)

    value.put(CalendarContract.Calendars.ACCOUNT_NAME, MyApplication.instance.pUserInfo?.studentGuid)
    value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
    value.put(
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        MyApplication.instance.pUserInfo?.studentGuid
    )
    value.put(CalendarContract.Calendars.VISIBLE, 1)
    value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
    value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
    value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
    // The calendar takes the device's default time zone id, while events created by
    // addCalendarEvent set their own zone separately.
    value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
    value.put(CalendarContract.Calendars.OWNER_ACCOUNT, MyApplication.instance.pUserInfo?.studentGuid)
    value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

    var calendarUri = Uri.parse(CALANDER_URL)
    // The calendar provider lets only a sync adapter insert into the Calendars table, which is why
    // the URI carries CALLER_IS_SYNCADAPTER=true plus an account name and type matching the row's
    // values.
    calendarUri = calendarUri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, MyApplication.instance.pUserInfo?.studentGuid)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build()

    var result = context.contentResolver.insert(calendarUri, value)
    // A null insert result becomes -1; otherwise the id is parsed from the last path segment of
    // the returned URI.
    return if (result == null) -1 else ContentUris.parseId(result)
}

/**
 * 检查是否存在日历账户，没有则先创建
 *
 * @return -1 失败，其他为日历账户id
 */
private fun checkAndAddCalendarAccount(context: Context): Int {
    // Reuses any existing calendar. Otherwise it inserts one and queries again instead of using
    // the id the insert returned. Example: an empty provider, a successful insert, then the
    // re-query finds one row and returns its _ID. A failed insert gives -1.
    val oldId = checkCalendarAccount(context)
    return if (oldId >= 0) {
        oldId
    } else {
        val addId = addCalendarAccount(context)
        if (addId >= 0) {
            checkCalendarAccount(context)
        } else {
            -1
        }
    }

}

/**
 * 添加日历事件
 */
fun addCalendarEvent(context: Context, description: String?, startTime: String, endTime: String?) {
    // The try covers date parsing, the calendar lookup and both inserts. A failure in any of them,
    // such as a SecurityException without calendar permission, ends the function without the
    // dialog.
    try {
        val start = startTime.toDateLong()
        // The end time falls back to start plus 3,600,000 ms, one hour, when it is null, empty or
        // earlier than the start. Example: a 10:00 start with a 09:30 end gives 11:00.
        val end = if (endTime.isNullOrEmpty() || endTime.toDateLong() < start) {
            start + 60 * 60 * 1000
        } else {
            endTime.toDateLong()
        }

        val calId = checkAndAddCalendarAccount(context)
        if (calId < 0) {
            return
        }

        var value = ContentValues()
        // deleteCalendarEvent finds events by this exact title together with the start time, so
        // the two strings must stay identical for deletion to work.
        value.put(
            CalendarContract.Events.TITLE,
            "您预约的示例APP内直播留学讲座"
        )
        value.put(CalendarContract.Events.DESCRIPTION, description)
        value.put(
            CalendarContract.Events.CALENDAR_ID,
            calId
        )
        // Setting and reading back timeInMillis returns the same values, so starts equals start
        // and ends equals end.
        var calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        val starts = calendar.timeInMillis
        calendar.timeInMillis = end
        val ends = calendar.timeInMillis

        value.put(CalendarContract.Events.DTSTART, starts)
        value.put(CalendarContract.Events.DTEND, ends)

        value.put(CalendarContract.Events.HAS_ALARM, 1)//设置有闹钟提醒
        // DTSTART and DTEND are epoch milliseconds, so this fixed zone does not move the stored
        // instant; it is independent of the device zone given to the calendar.
        value.put(
            CalendarContract.Events.EVENT_TIMEZONE,
            "Asia/Shanghai"
        )  //这个是时区，必须有
        // A null insert result returns early, so no reminder row is written for an event that was
        // not created.
        val newUri =
            context.contentResolver.insert(Uri.parse(CALANDER_EVENT_URL), value)
                ?: return
        // 事件提醒的设定
        val eId: Long = ContentUris.parseId(newUri)
        // A fresh ContentValues is used so that none of the event columns go into the reminder
        // insert; the reminder is linked only through EVENT_ID.
        value = ContentValues()
        value.put(CalendarContract.Reminders.EVENT_ID, eId)
        value.put(CalendarContract.Reminders.MINUTES, 10) // 设置事件提前10分钟提醒
        value.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        val newReminder = context.contentResolver.insert(Uri.parse(CALANDER_REMIDER_URL), value)
            ?: return
    } catch (e: Exception) {
        return
    }
    // An exception caught above, or a return inside the try (no calendar id, or a failed event or
    // reminder insert), leaves the function without showing this dialog.
    XPopup.Builder(context)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .asCustom(
            LepComTextDialog(
                context,
                object : LepComTextDialog.OnLepComTextDialogCallback {
                    // The dialog only informs the user. It cannot be closed by back or by an
                    // outside touch and shows no cancel button, so its single button is the only
                    // way out.
                    override fun lepComTextDialogCallback(comfirm: Boolean) {

                    }
                },
                context.getString(R.string.yijianggaizhibo),
                isShowCancel = false
            )
        )
        .show()
}

/**
 * 删除日历事件
 */
fun deleteCalendarEvent(
    context: Context,
    startTime: String
) {
    // Scans all events with no selection and filters in code by the fixed title and a DTSTART
    // equal to startTime parsed with toDateLong. startTime must therefore be the same text that
    // was given to addCalendarEvent. Unlike that function there is no try here, so parsing or
    // provider exceptions reach the caller.
    context.contentResolver.query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null)
        .use { cursor ->

            if (null == cursor) {
                return
            }
            val count = cursor.count
            if (count > 0) {
                cursor.moveToFirst()

                // Every event with that title and start time is deleted, one row at a time, as the
                // cursor walks all events.
                while (!cursor.isAfterLast) {
                    // "title" and "_id" are the literal column names behind
                    // CalendarContract.Events.TITLE and the row id.
                    val title = cursor.getString(cursor.getColumnIndex("title"))

                    if (!TextUtils.isEmpty(title)
                        && title == "您预约的示例APP内直播留学讲座"
                        && cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART)) == startTime.toDateLong()
                    ) {
                        val jobId: Int = cursor.getInt(cursor.getColumnIndex("_id"))
                        val deleteUri =
                            ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), jobId.toLong())
                        // Each match is deleted by its id-appended URI, so other events are
                        // untouched and the cursor keeps walking.
                        val rows = context.contentResolver.delete(deleteUri, null, null)
                        // A result of -1 ends the scan; any count of zero or more moves on to the
                        // next row.
                        if (rows == -1) {
                            return
                        }
                    }
                    cursor.moveToNext()
                }
            }
        }


}
