/*
 * Routes taps on banners and popups to the matching screens by switching on a numeric type or link
 * type. Each branch starts an activity, launches one through LaunchUtil, posts a tab-switch event
 * on EventBus for the main screen to handle, or fetches data from the server and opens a screen
 * once the response arrives. Tablet and phone builds take different routes: on a pad, destinations
 * are reached by posting MainLanTabEvent or opening ExploreActivity with page indices, while
 * phones open the dedicated activity. The fragment and Java-facing wrappers forward into the
 * AppCompatActivity extension, so the shown banner entry points share one dispatch.
 */
package com.belvitia.lelstudent.entity.main

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.lep.LearnMaterialsActivity
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity
import com.belvitia.lelstudent.activity.lep.LepMainListeningActivity
import com.belvitia.lelstudent.activity.lep.LepMainVideoActivity
import com.belvitia.lelstudent.activity.lep.LepMainVocabActivity
import com.belvitia.lelstudent.activity.lep.LepReaderActivity
import com.belvitia.lelstudent.activity.lep.grammar.GrammarActivity
import com.belvitia.lelstudent.activity.leplearn.ExploreActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.onlinelesson.OpenEyeVideoActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.activity.stucenter.GamesCenterActivity
import com.belvitia.lelstudent.activity.studyabroad.StudyAbJzActivity
import com.belvitia.lelstudent.activity.studyabroad.StudyAbMainActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.online.VideoOpenInfo
import com.belvitia.lelstudent.event.MainLanTabEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.fragment.opwlesson.OpwRecordActivity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getBookDetailIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.startLearnCardAct
import com.belvitia.lelstudent.view.dialog.MainTestDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Does nothing unless checkAndToLogin returns true. A type with no branch of its own falls to the
 * else branch, which acts only when linkUrl is non-empty.
 */
fun AppCompatActivity.clickBanner(pojo: MyBook) {
    if (checkAndToLogin()) {
        when (pojo.type) {
            //书本
            2 -> {
                // Appending an empty string makes the bookId extra a String, whatever the type of
                // bookId, so the receiving screen must read it with getStringExtra.
                val detailIntent = getBookDetailIntent()
                detailIntent.putExtra("bookId", pojo.bookId.toString() + "")
                detailIntent.putExtra("advertisementId", pojo.advertisementId)
                detailIntent.putExtra("productId", pojo.productId)
                startActivity(detailIntent)
            }
            // Fetches the full book by id first, then hands it to GetBookCommon, which decides
            // which screen to open through its two callbacks.
            3 -> {
                // The loading indicator is shown only when the host is a BasisActivity or a
                // BaseActivity. Any other AppCompatActivity gets no spinner, and every dismiss
                // call below repeats the same two checks.
                when (this) {
                    is BasisActivity -> {
                        showLoading()
                    }
                    is BaseActivity -> {
                        showLoading()
                    }
                }
                createRequest().addParameter("bookId", pojo.bookId).startRequest(
                        lelConsts.GETBOOKSBYBOOKID, "",
                        object : lelCommonRequestCallback<MyBook>() {
                            override fun onSuccess(myBook: MyBook?) {
                                // A null result only dismisses loading. Execution then continues:
                                // the safe calls below skip the field copies, and getBookDetail is
                                // still called with null.
                                if (null == myBook) {
                                    when (this@clickBanner) {
                                        is BasisActivity -> {
                                            dismissLoading()
                                        }
                                        is BaseActivity -> {
                                            dismissLoading()
                                        }
                                    }
                                }
                                // Copies the banner's linkType, type and advertisementId onto the
                                // fetched book, overwriting whatever the server returned, so the
                                // detail flow routes by the banner's values.
                                myBook?.linkType = pojo.linkType
                                myBook?.type = pojo.type
                                myBook?.advertisementId = pojo.advertisementId
                                // One GetBookCommon instance per click is captured by the success
                                // callback, so the same object that fetched the detail also opens
                                // the final screen.
                                val mGetBookCommon = GetBookCommon()
                                mGetBookCommon.getBookDetail(
                                        myBook,
                                        this@clickBanner,
                                        lelCommonRequest.getInstance(),
                                        object : GetBookCommon.OnGetBookInfoCallBack {
                                            // Only this callback dismisses the loading indicator
                                            // on the fetch path; getCompeletSuccess below leaves
                                            // it alone.
                                            override fun getCompelete() {
                                                when (this@clickBanner) {
                                                    is BasisActivity -> {
                                                        dismissLoading()
                                                    }
                                                    is BaseActivity -> {
                                                        dismissLoading()
                                                    }
                                                }
                                            }

                                            // Passes the book and the detail object returned by
                                            // getBookDetail to IntoCompleteActivity, which opens
                                            // the resulting screen from this activity.
                                            override fun getCompeletSuccess(`object`: Any) {
                                                mGetBookCommon.IntoCompleteActivity(
                                                        this@clickBanner,
                                                        myBook,
                                                        `object`
                                                )
                                            }
                                        })
                            }

                            // A transport failure dismisses loading and shows a fixed timeout
                            // message instead of the exception text.
                            override fun onFailures(e: Exception) {
                                when (this@clickBanner) {
                                    is BasisActivity -> {
                                        dismissLoading()
                                    }
                                    is BaseActivity -> {
                                        dismissLoading()
                                    }
                                }
                                StringTUtils.requestBackLogShow(this@clickBanner, "请求超时")
                            }

                            // A server-side error dismisses loading and shows the message the
                            // server returned.
                            override fun onError(msg: String) {
                                when (this@clickBanner) {
                                    is BasisActivity -> {
                                        dismissLoading()
                                    }
                                    is BaseActivity -> {
                                        dismissLoading()
                                    }
                                }
                                StringTUtils.requestBackLogShow(
                                        this@clickBanner, msg
                                )
                            }

                            override fun onRequsetResultUI() {

                            }
                        }
                )
            }
            //进入web
            4 -> {
                // Uses an ampersand as the separator, so HUIYAUN must already carry a query string
                // for advertisementId to arrive as a query parameter. Unlike popup link type 1,
                // which uses the bare constant, this adds the banner's id.
                val linkUrl = lelConsts.HUIYAUN + "&advertisementId=" + pojo.advertisementId
                getWebActivityIntent(linkUrl)
            }
            //进入SVip
            6 -> {
                val vipIntent = Intent(this, SVipActivity::class.java)
                startActivity(vipIntent)
            }

            //进入留学讲座 或跳web链接
            7 -> {
                // On a pad the main screen switches tabs itself through MainLanTabEvent, with
                // first argument 6. The third argument selects the page: "main" for the campsite
                // home page, "JZ" for the video list, and otherwise the raw link together with -1.
                if (MyApplication.getInstance().isPad()) {
                    // Substring matching, so a link with extra query parameters still matches. The
                    // home-page pattern is tested before the video-list pattern.
                    if (pojo.linkUrl.contains("LELStudent://abroadcampsitehomepage.royal.com")) {
                        EventBus.getDefault().post(MainLanTabEvent(6, 0, "main"))
                    } else if (pojo.linkUrl.contains("LELStudent://abroadcampsitevideolist.royal.com")) {
                        EventBus.getDefault().post(MainLanTabEvent(6, 0, "JZ"))
                    } else {
                        EventBus.getDefault().post(MainLanTabEvent(6, -1, pojo.linkUrl))

                    }
                } else {
                    if (pojo.linkUrl.contains("LELStudent://abroadcampsitehomepage.royal.com")) {
                        val intent = Intent(this, StudyAbMainActivity::class.java)
                        startActivity(intent)
                    } else if (pojo.linkUrl.contains("LELStudent://abroadcampsitevideolist.royal.com")) {
                        // Opens the lecture list with isCloseVice set to true, a flag the other
                        // phone branches of this case do not pass.
                        LaunchUtil.getInstance(this, StudyAbJzActivity::class.java).put("isCloseVice", true).launch()
                    } else {
                        // Any other link on a phone opens a plain WebActivity with the link as its
                        // url extra.
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("url", pojo.linkUrl)
                        startActivity(intent)
                    }
                }
            }
            //进入lep
            8 -> {
                // The entry check already passed, so this repeats it. A false result returns from
                // the whole of clickBanner, not just this branch.
                if (!checkAndToLogin()) return
                val intent = Intent(this, LelReaderChildActivity::class.java)
                // The cast needs MyBook to implement java.io.Serializable; otherwise it throws
                // ClassCastException before the intent is sent. The same book also supplies
                // lessonCode separately.
                intent.putExtra("bookInfo", pojo as java.io.Serializable)
                intent.putExtra("lessonCode", pojo.lessonCode)
                intent.putExtra("isBackReaderFirst", true)
                startActivity(intent)
            }

            //进入lepTagMaterial
            9 -> {
                if (!checkAndToLogin()) return
                // The activity serves as both receiver and mContext, so the intent built inside
                // getTagMaterial and the startActivity call refer to the same activity.
                getTagMaterial(this, pojo.tagMaterialId)
            }

            10 -> {
                // Opens the learn card screen without checking the login state again.
                startLearnCardAct()
            }

            //按链接去
            12 -> {
                if (!checkAndToLogin()) return
                // Links are matched in order below. A link that matches none of the patterns opens
                // nothing, because this when has no else branch.
                val linkUrl = pojo.linkUrl;
                when {
                    //进入语法详情
                    linkUrl.equals("LELStudent://learngrammar.royal.com") -> {
                        // Matched by exact equality, unlike the other links, which use contains. A
                        // grammar link with any query string attached misses this branch, and
                        // unless it matches a later pattern nothing opens.
                        LaunchUtil.getInstance(this, GrammarActivity::class.java).launch()
                    }
                    //进入SuperZone
                    linkUrl.contains("LELStudent://superzone.royal.com") -> {
                        // Without the marker, SVipActivity receives -1, the same value an
                        // unrecognised index produces.
                        if (linkUrl.contains("defaultSelectedIndex=")) {
                            val defaultSelectIndexStr = "defaultSelectedIndex="
                            // startIndex points just past the marker, and the value runs to the
                            // end of the string. For example, "...?defaultSelectedIndex=3" yields
                            // "3", but a trailing "&x=1" stays in the value, matches no case and
                            // gives -1.
                            val startIndex = linkUrl.indexOf(defaultSelectIndexStr) + defaultSelectIndexStr.length
                            var indexName = ""
                            // A marker at the very end of the link leaves indexName empty, which
                            // maps to -1.
                            if (startIndex < linkUrl.length) {
                                indexName = linkUrl.substring(startIndex)
                            }
                            // Translates the link's 1-based index into the page SVipActivity
                            // expects. "1" gives 7, "2" gives 8, "3" to "6" give 0 to 3, "7" gives
                            // 5 and "8" gives 6. No input yields 4, and anything else yields -1.
                            val selectIndex = when (indexName) {
                                "1" -> {
                                    7
                                }
                                "2" -> {
                                    8
                                }
                                "3" -> {
                                    0
                                }
                                "4" -> {
                                    1
                                }
                                "5" -> {
                                    2
                                }
                                "6" -> {
                                    3
                                }
                                "7" -> {
                                    5
                                }
                                "8" -> {
                                    6
                                }
                                else -> -1
                            }
                            val mIntent = Intent(this, SVipActivity::class.java)
                            mIntent.putExtra("SVip_IntoPage", selectIndex)
                            startActivity(mIntent)
                        } else {
                            val mIntent = Intent(this, SVipActivity::class.java)
                            mIntent.putExtra("SVip_IntoPage", -1)
                            startActivity(mIntent)
                        }
                    }
                    //进入智能模块单个tab
                    linkUrl.contains("LELStudent://smartmodule.royal.com") -> {
                        // Everything happens inside this check. Without the marker, or with
                        // nothing after it, no screen opens.
                        if (linkUrl.contains("selectedTagId=")) {
                            val selectedTagIdStr = "selectedTagId="
                            // Uses the same parsing as the super zone link: the tag id is
                            // everything after "selectedTagId=" to the end of the link.
                            val startIndex = linkUrl.indexOf(selectedTagIdStr) + selectedTagIdStr.length
                            var selectedTagIdStrNo = ""
                            if (startIndex < linkUrl.length) {
                                selectedTagIdStrNo = linkUrl.substring(startIndex)
                                if (MyApplication.getInstance().isPad()) {
                                    // Defaults of 0 and 0 mean an unlisted tag, such as "71",
                                    // still opens ExploreActivity on its first page and first
                                    // child tab. "68" sets only the page (1), so its child tab
                                    // stays 0. For example, "66" gives intoPage 1 and
                                    // intoPageChild 1.
                                    var selectedIndex = 0
                                    var selectedListeningTab = 0
                                    when (selectedTagIdStrNo) {
                                        "64" -> {
                                            selectedIndex = 0
                                            selectedListeningTab = 1
                                        }
                                        "65" -> {
                                            selectedIndex = 3
                                            selectedListeningTab = 0
                                        }
                                        "66" -> {
                                            //歌曲
                                            selectedIndex = 1
                                            selectedListeningTab = 1
                                        }
                                        "67" -> {
                                            selectedIndex = 2
                                            selectedListeningTab = 0
                                        }
                                        "68" -> {
                                            //电影配音
                                            selectedIndex = 1
                                        }
                                        "69" -> {
                                            //开眼界
                                            selectedIndex = 2
                                            selectedListeningTab = 1
                                        }
                                        "70" -> {
                                            //游戏
                                            selectedIndex = 3
                                            selectedListeningTab = 1
                                        }
                                    }
                                    LaunchUtil.getInstance(this, ExploreActivity::class.java)
                                            .put("intoPage", selectedIndex)
                                            .put("intoPageChild", selectedListeningTab).launch()

                                } else {
                                    // This local pojo shadows the MyBook parameter of the same
                                    // name. From here to the end of this branch, pojo refers to
                                    // the new LepMainLearnClubPlusPojo.
                                    val  pojo:LepMainLearnClubPlusPojo = LepMainLearnClubPlusPojo()
                                    // Every tag matched below is numeric, so the fallback of 64
                                    // only applies to non-numeric values. Those match no branch,
                                    // so no screen opens for them.
                                    pojo.tagId= if (isNotNullOrEmpty(selectedTagIdStrNo)) selectedTagIdStrNo.toIntOrNull() ?: 64 else 64
                                    // On a phone, unlisted tags open nothing, while the pad branch
                                    // above opens ExploreActivity with defaults. Each listed tag
                                    // sets a display name from resources before launching.
                                    when (selectedTagIdStrNo) {
                                        "64" -> {
                                            //阅读
                                            pojo.name= getString(R.string.readerpw)
                                            LaunchUtil.getInstance(this, LepReaderActivity::class.java)
                                                    .put("pojo", pojo).launch()
                                        }
                                        "65" -> {
                                            //单词
                                            pojo.name= getString(R.string.vocabpw)
                                            LaunchUtil.getInstance(this, LepMainVocabActivity::class.java)
                                                    .put("pojo", pojo).launch()
                                        }
                                        "67" -> {
                                            //在学
                                            pojo.name= getString(R.string.podcast)
                                            LaunchUtil.getInstance(this, LepMainListeningActivity::class.java)
                                                    .put("pojo", pojo).launch()
                                        }
                                        "75" -> {
                                            //电子书
                                            pojo.name= getString(R.string.ebook)
                                            LaunchUtil.getInstance(this, LearnMaterialsActivity::class.java)
                                                    .put("pojo", pojo).launch()
                                        }
                                        "70" -> { //游戏
                                            // The games screen is launched without the pojo, so
                                            // its tagId and name are not passed along.
                                            LaunchUtil.getInstance(this, GamesCenterActivity::class.java)
                                                    .launch()
                                        }
                                        "66", "68", "69" -> {
                                            // Three tags share one video screen. The tagId already
                                            // set on pojo tells them apart, and the name only sets
                                            // the title.
                                            var videoName = ""
                                            when (selectedTagIdStrNo) {
                                                "66" -> {
                                                    videoName = getString(R.string.songs)
                                                }
                                                "68" -> {
                                                    videoName= getString(R.string.dubbing)
                                                }
                                                "69" -> {
                                                    videoName=  getString(R.string.kaiyanjie)
                                                }
                                            }
                                            pojo.name= videoName
                                            LaunchUtil.getInstance(this, LepMainVideoActivity::class.java)
                                                    .put("pojo", pojo).launch()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //进入首页主父tab
                    linkUrl.contains("LELStudent://maintabswitch.royal.com") -> {
                        // Both markers are required; a link missing either one posts no event.
                        // Both marker strings are 8 characters long, which is where the offset of
                        // 8 below comes from.
                        if (linkUrl.contains("maintab=")
                                && linkUrl.contains("&subtab=")
                        ) {
                            // For example, in "...?maintab=2&subtab=3", mainTab is the text
                            // between "maintab=" and "&subtab=" ("2"), and subTab is everything
                            // after "&subtab=" ("3"), so MainTabEvent(2, 3) is posted.
                            val mainTabIndex = linkUrl.indexOf("maintab=")
                            val subTabIndex = linkUrl.indexOf("&subtab=")
                            var mainTab = "1"
                            var subTab = "0"
                            // An empty main tab value, where the marker runs straight into
                            // "&subtab=", leaves the default "1". A missing subtab value leaves
                            // "0".
                            if (mainTabIndex + 8< linkUrl.length && mainTabIndex + 8 <subTabIndex) {
                                mainTab = linkUrl.substring(mainTabIndex + 8,subTabIndex)
                            }
                            if (subTabIndex + 8 <linkUrl.length) {
                                subTab = linkUrl.substring(subTabIndex + 8)
                            }
                            // Non-numeric tab values fall back to 1 and 0, the same defaults as
                            // missing values.
                            EventBus.getDefault().post(MainTabEvent(mainTab.toIntOrNull() ?: 1, subTab.toIntOrNull() ?: 0))
                        }
                    }
                }
            }
            else -> {
                // The emptiness check and the let guard both have to pass before the link reaches
                // getWebActivityIntent.
                if (isNotNullOrEmpty(pojo.linkUrl))
                    pojo.linkUrl?.let { getWebActivityIntent(it) }
            }
        }
    }
}

/**
 * Extension functions compile to static methods that take the receiver as their first parameter.
 * Without the JVM rename, this function and the AppCompatActivity extension would both become a
 * static clickBanner(AppCompatActivity, MyBook) and clash.
 */
@JvmName("clickBannerOf")
fun clickBanner(activity: AppCompatActivity, pojo: MyBook) = activity.clickBanner(pojo)

/**
 * Fetches the materials for a tag and opens the video screen for the first item only. The intent
 * is built with mContext, while getString and startActivity use the receiver. Errors and failures
 * are ignored, so nothing is shown when the request does not succeed.
 */
fun Context.getTagMaterial(mContext: Context, code: String) {
    createRequest().addParameters("tagMaterialId", code).startRequest(
            lelConsts.GETTAGMATERIAL,
            "",
            object : lelCommonRequestCallback<ArrayList<LepMainLearnRecommendPojo>>() {
                override fun onRequsetResultUI() {

                }

                override fun onError(msg: String?) {

                }

                override fun onFailures(e: java.lang.Exception?) {

                }

                override fun onSuccess(o: ArrayList<LepMainLearnRecommendPojo>) {
                    // An empty result list opens nothing.
                    if (isNotNullOrEmpty(o)) {
                        val pojo = o[0]

                        val intent = Intent(mContext, OpenEyeVideoActivity::class.java)
                        // The title always comes from the same string resource, whatever the tag;
                        // the video URL and three text fields come from the first item.
                        intent.putExtra("videoInfo_data", VideoOpenInfo(getString(R.string.kaiyanjie), pojo.videoUrl, pojo.contextCn, pojo.contextEn, pojo.contextFt))
                        intent.putExtra("isBackReaderFirst", true)
                        startActivity(intent)
                    }
                }
            }
    )
}

/**
 * Unlike clickBanner, this does not check login at entry; only link types 8 to 15 check it. Codes
 * not listed do nothing. The isPad argument defaults to false, so callers that omit it get the
 * phone routes for types 8 to 15, while type 6 asks MyApplication directly.
 */
fun Context.clickPopup(item: PopupInfo, isPad: Boolean = false) {
    when (item.linkType) {
        //进入Web
        1 -> {
            // Opens the HUIYAUN address as it stands, without the advertisementId that banner type
            // 4 appends.
            val linkUrl = lelConsts.HUIYAUN
            getWebActivityIntent(linkUrl)
        }
        2 -> {
            // getSweepAddIntent builds the intent from this context, and it is started right away.
            val msgIntent = getSweepAddIntent(this)
            this.startActivity(msgIntent)
        }
        3 -> {
            // Popup codes map to SVip pages: 3 gives 1, 5 gives 5, and 16 to 20 give 0, 2, 3, 4
            // and 6. Type 4 sends no SVip_IntoPage extra at all.
            val vipIntent = Intent(this, SVipActivity::class.java)
            vipIntent.putExtra("SVip_IntoPage", 1)
            startActivity(vipIntent)
        }
        //SVip页面
        4 -> {
            val vipIntent = Intent(this, SVipActivity::class.java)
            startActivity(vipIntent)
        }
        5 -> {
            val vipIntent = Intent(this, SVipActivity::class.java)
            vipIntent.putExtra("SVip_IntoPage", 5)
            startActivity(vipIntent)
        }
        //进入留学页面
        6 -> {
            if (MyApplication.getInstance().isPad()) {
                // Matches the home-page route of banner type 7 on a pad, posting the same event.
                EventBus.getDefault().post(MainLanTabEvent(6, 0, "main"))
            } else {
                val intent = Intent(this, StudyAbMainActivity::class.java)
                startActivity(intent)
            }
        }
        //进入首页对应父tab
        7 -> {
            // The tab indices are fixed at 1 and 1. Only the popup's seriesId varies, and it
            // travels as the third argument.
            EventBus.getDefault().post(MainTabEvent(1, 1, item.seriesId))
        }
        //电子书
        8 -> {
            // Returning exits clickPopup entirely when the user is not logged in, which is the
            // same pattern used in types 9 to 15.
            if (!checkAndToLogin()) return
            if (isPad) {
                // Only types 8 and 9 pass seriesId to ExploreActivity as intoPageData; the other
                // pad routes send page indices alone.
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 0)
                        .put("intoPageChild", 0)
                        .put("intoPageData", item.seriesId)
                        .launch()
            } else {
                val  intent = Intent(this, LearnMaterialsActivity::class.java)
                // 75 is the same number the smart-module link uses for this screen, and seriesId
                // is added as a fourth constructor argument.
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.ebook),75,item.seriesId))
                startActivity(intent)
            }
        }
        //阅读
        9 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 0)
                        .put("intoPageChild", 1)
                        .put("intoPageData",item.seriesId)
                        .launch()
            } else {
                val  intent = Intent(this, LepReaderActivity::class.java)
                // 64 matches the reading tag used by the smart-module link, so both entry points
                // build the same kind of pojo for LepReaderActivity.
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.readerpw),64,item.seriesId))
                startActivity(intent)
            }
        }
        //电影
        10 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                // The page and child indices here line up with the pad mapping for tag "68" in
                // clickBanner (1 and 0).
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 1)
                        .put("intoPageChild", 0)
                        .launch()
            } else {
                val  intent = Intent(this, LepMainVideoActivity::class.java)
                // Types 10, 11 and 14 share LepMainVideoActivity and differ only in the name
                // resource and the number 68, 66 or 69.
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.dubbing),68))
                startActivity(intent)
            }
        }
        //歌曲
        11 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                // Same page as type 10, with the second child tab selected.
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 1)
                        .put("intoPageChild", 1)
                        .launch()
            } else {
                val  intent = Intent(this, LepMainVideoActivity::class.java)
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.songs),66))
                startActivity(intent)
            }
        }
        //在学
        12 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                // Types 12 and 14 both use page 2 and differ only in the child tab (0 or 1).
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 2)
                        .put("intoPageChild", 0)
                        .launch()
            } else {
                val  intent = Intent(this, LepMainListeningActivity::class.java)
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.podcast),67))
                startActivity(intent)
            }
        }
        //单词
        13 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                // Types 13 and 15 both use page 3 and differ only in the child tab (0 or 1).
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 3)
                        .put("intoPageChild", 0)
                        .launch()
            } else {
                val  intent = Intent(this, LepMainVocabActivity::class.java)
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.vocabpw),65))
                startActivity(intent)
            }
        }
        //开眼界
        14 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 2)
                        .put("intoPageChild", 1)
                        .launch()
            } else {
                val  intent = Intent(this, LepMainVideoActivity::class.java)
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null,getString(R.string.kaiyanjie),69))
                startActivity(intent)
            }
        }
        //游戏
        15 -> {
            if (!checkAndToLogin()) return
            if (isPad) {
                LaunchUtil.getInstance(this, ExploreActivity::class.java)
                        .put("intoPage", 3)
                        .put("intoPageChild", 1)
                        .launch()
            } else {
                // Phones open the games screen directly, with no pojo extra.
                val mIntent = Intent(this, GamesCenterActivity::class.java)
                this.startActivity(mIntent)
            }
        }
        16 -> {
            val mIntent = Intent(this, SVipActivity::class.java)
            mIntent.putExtra("SVip_IntoPage", 0)
            startActivity(mIntent)
        }
        17 -> {
            val mIntent = Intent(this, SVipActivity::class.java)
            mIntent.putExtra("SVip_IntoPage", 2)
            startActivity(mIntent)
        }
        18 -> {
            val mIntent = Intent(this, SVipActivity::class.java)
            mIntent.putExtra("SVip_IntoPage", 3)
            startActivity(mIntent)
        }
        19 -> {
            val mIntent = Intent(this, SVipActivity::class.java)
            mIntent.putExtra("SVip_IntoPage", 4)
            startActivity(mIntent)
        }
        20 -> {
            val mIntent = Intent(this, SVipActivity::class.java)
            mIntent.putExtra("SVip_IntoPage", 6)
            startActivity(mIntent)
        }

    }
}

/**
 * Forwards to the host activity held in mActivity, so fragment callers get exactly the activity
 * routing.
 */
fun BasisFragment.clickBanner(pojo: MyBook) {
    mActivity.clickBanner(pojo)
}

/**
 * Shares the clickBannerOf JVM name with the activity wrapper; the differing first parameter types
 * keep the two apart as overloads.
 */
@JvmName("clickBannerOf")
fun clickBanner(fragment: BasisFragment, pojo: MyBook) = fragment.clickBanner(pojo)


/**
 * Requires login, then asks for camera, microphone and storage permissions, and shows the test
 * choice dialog only if they are granted.
 */
private fun AppCompatActivity.intoTestOpwOrPe() {
    if (!checkAndToLogin()) {
        //未登录
        return
    }
    // getPermission is called inside a coroutine on the main dispatcher, so the dialog is created
    // and shown on the main thread.
    GlobalScope.launch(Dispatchers.Main) {
        val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionInfo = getPermission(*permissions)
        // If permission is refused, nothing opens and no message is shown.
        if (permissionInfo.success) {
            MainTestDialog(this@intoTestOpwOrPe, R.style.dialog,
                    object : MainTestDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, isOpw: Boolean) {
                            dialog?.dismiss()
                            val mIntent = Intent(this@intoTestOpwOrPe, OpwRecordActivity::class.java)
                            // The dialog's choice becomes parttest_type: 1 when isOpw is true,
                            // otherwise 2.
                            if (isOpw) mIntent.putExtra("parttest_type", 1)
                            else mIntent.putExtra("parttest_type", 2)
                            startActivity(mIntent)
                        }
                    }).show()
        }
    }
}



/**
 * Sends advHrefUrl to the server and opens the address returned on success. The second
 * startRequest argument here is "returnUrl", where the other requests in this file pass an empty
 * string.
 */
private fun AppCompatActivity.intoWeb(b: BannerInfo) {
    createRequest().addParameters("advHrefUrl", b.advHrefUrl)
            .startRequest(
                    lelConsts.GETOPENWEBSITE,
                    "returnUrl",
                    object : lelCommonRequestCallback<String>() {
                        override fun onRequsetResultUI() {

                        }

                        override fun onError(msg: String?) {

                        }

                        override fun onFailures(e: java.lang.Exception?) {

                        }

                        // Any exception thrown while handling the returned address is caught and
                        // printed, so it does not reach the request callback. Errors and failures
                        // are ignored.
                        override fun onSuccess(o: String) {
                            try {
                                getWebActivityIntent(o)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
}
