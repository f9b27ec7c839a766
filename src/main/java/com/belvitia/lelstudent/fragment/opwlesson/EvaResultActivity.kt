/*
 * Shows the result of a phonics self-assessment: setActivity takes an EvaResultPojo from the
 * intent, or parses the embedded JSON string when none is passed, then fills in the date, a radar
 * chart, the level badge and texts, and up to two recommended books. pojo must be assigned before
 * setChart, setChartData and setLevel run, because all of them read it. Tapping a recommended book
 * fetches its details through GetBookCommon and then opens the next screen. The share button
 * captures the scroll view as viewBitmap for the share overlay, and closing the overlay recycles
 * that bitmap.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.EvaResultPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.loadFit
import kotlinx.android.synthetic.main.activity_eva_result.*

/**
 * OPW互动课自拼评估测试结果
 */
class EvaResultActivity : BasisActivity() {
    // Created on the first save or share click, with the activity context and the shared request
    // instance.
    val common: GameCommon by lazy { GameCommon(mContext, lelCommonRequest.getInstance()) }

    override fun addLottieLoading(): Boolean = true
    // Assigned at the start of setActivity from either the intent or the embedded JSON. Reading it
    // before that throws UninitializedPropertyAccessException.
    lateinit var pojo: EvaResultPojo
    // Null until the posted capture in the tv_share branch has run, and set back to null after it
    // is recycled when the overlay closes. A save or share tap that comes before the capture
    // finishes passes null.
    var viewBitmap: Bitmap? = null

    override fun setlayoutResID(): Int = R.layout.activity_eva_result

    override fun setActivity() {
        setStatusBarLight(R.color.eva_result_status_bar)
        // The extra key "pojo" must match the key the starting screen used. A missing or null
        // extra falls through to getNetworkData, which fills pojo synchronously.
        var intentPojo = intent.getParcelableExtra<EvaResultPojo>("pojo")
        if (intentPojo == null) getNetworkData()
        else pojo = intentPojo
        // The date string is shown exactly as it arrives, after the "日期：" prefix, with no parsing.
        tv_time.text = "日期：${pojo.date}"
        setChart()
        setLevel(pojo.level)
        val recommendList = pojo.bookList
        // The if-branch sets the first book's text, image and tag as side effects and then yields
        // VISIBLE. A null or empty bookList hides the whole recommendation block, second row
        // included.
        ll_recommend.visibility = if (recommendList.isNullOrEmpty()) View.GONE else {
            val book1 = recommendList[0]
            tv_recommend_book.text = book1.bookName
            // post defers the Glide load until after the current layout pass, so the image view is
            // attached and measured when loadFit receives it.
            iv_recommend_book.post {
                Glide.with(mContext).loadFit(book1.bookCoverUrl, iv_recommend_book).into(iv_recommend_book)
            }
            // The MyBook is stored under the R.id.pojo tag so onClick can read it back from the
            // clicked row without keeping a separate list.
            ll_recommend_book1.setTag(R.id.pojo, book1)
            View.VISIBLE
        }
        // With one book the block shows but this row is GONE. With three or more, only the first
        // two are used and the rest are ignored.
        ll_recommend_book2.visibility = if (recommendList.isNullOrEmpty() || recommendList.size < 2) View.GONE else {
            val book2 = recommendList[1]
            tv_recommend_book2.text = book2.bookName
            iv_recommend_book2.post { Glide.with(mContext).loadFit(book2.bookCoverUrl, iv_recommend_book2).into(iv_recommend_book2) }
            ll_recommend_book2.setTag(R.id.pojo, book2)
            View.VISIBLE
        }
        // The QR code and its caption are filled in but kept hidden. They only become visible
        // while the share overlay is open, so the captured bitmap includes them and the normal
        // screen does not.
        iv_qrCode.setImageResource(R.drawable.qrcode_app)
        tv_qrCode.text = "快来下载小迪学识学习吧!"
        ll_qrCode.visibility = View.GONE
    }

    // Exactly one of the six badge images is visible for levels 0 through 5. Any other value hides
    // all six badges, but the name and description still fall to the else branches, so for example
    // level 7 shows "自拼大咖". Level 3 shows iv_level3 and "自拼高手".
    private fun setLevel(level: Int) {
        tv_level.text = "您现在处于 Level $level"
        iv_level0.visibility = if (level == 0) View.VISIBLE else View.GONE
        iv_level1.visibility = if (level == 1) View.VISIBLE else View.GONE
        iv_level2.visibility = if (level == 2) View.VISIBLE else View.GONE
        iv_level3.visibility = if (level == 3) View.VISIBLE else View.GONE
        iv_level4.visibility = if (level == 4) View.VISIBLE else View.GONE
        iv_level5.visibility = if (level == 5) View.VISIBLE else View.GONE
        tv_level_name.text = when(level) {
            0 -> "自拼小白"
            1 -> "自拼新手"
            2 -> "自拼能手"
            3 -> "自拼高手"
            4 -> "自拼达人"
            else -> "自拼大咖"
        }
        tv_you_can_do.text = when(level) {
            0 -> "你可能刚开始接触英语哦，对26个字母的知识还很生疏，要知道，掌握字母和自然拼读对今后的英语学习非常重要哦。不过，别担心，赶紧跟着牛津自然拼读天地开启你的英文学习之路吧。"
            1 -> "哇哦！26个英文字母的字母名、字母音和字母形对你来说都不是问题了，而且你还积累了不少以26个字母开头的单词了呢。继续加油哦，后面更多有趣的自然拼读内容在等着你去学习和探索。"
            2 -> "好棒啊！除了26个字母，你还掌握了英语短元音，而且还能运用自然拼读规则拼出简单的CVC单词了(比如：bag)。你的自然拼读能力已经向前迈了一大步，继续坚持，会有更多惊喜收获等着你哦！"
            3 -> "真了不起啊！你已经了解了长元音的不同拼写形式，也掌握了两个或者多个字母可以代表一个单独的发音情形（比如pie里ie和night里的igh）。见词能读，听音能写，说的就是你啊！"
            4 -> "太棒了！你已经掌握了不同类型的辅音，包括辅音连读(比如：cl)和复合辅音（比如：ch）。各种单词的不规则拼写形式，也不在话下。再努力一下，很快所有英语语音你都能信手捏来了。"
            else -> "哇，真不可思议！你已经完全掌握了英语的44个发音，自然拼读能力已经爆表，你可以勇敢走进英语阅读的天地，尽情享受阅读的快乐吧！"
        }
    }

    // Styles the radar web first, then loads the data, then starts a 1400 ms ease-in-out animation
    // on both axes, and finally configures the axes.
    private fun setChart() {
        chart.webLineWidth = 2f
        chart.webColor = Color.parseColor("#b5c3dd")
        chart.webLineWidthInner = 2f
        chart.webColorInner = Color.parseColor("#FFFFFFFF")
        chart.webAlpha = 100
        // If radarList is null or empty this leaves the chart without data, while the styling and
        // animation calls below still run.
        setChartData()

        chart.animateXY(1400, 1400, Easing.EaseInOutQuad)

        val xAxis = chart.xAxis
        xAxis.textSize = 9f
        xAxis.yOffset = 0f
        xAxis.xOffset = 0f
        // The axis labels drawn around the web are white, at size 9.
        xAxis.textColor = Color.WHITE

        val yAxis = chart.yAxis
        // Five labels, not forced to exact positions. The ring labels are hidden by
        // setDrawLabels(false) below, so this only affects the ring spacing.
        yAxis.setLabelCount(5, false)
        yAxis.textSize = 9f
        // Together with the fixed maximum, this ties the scale to setChartData multiplying each
        // percentage by 100. A percentage of 0.64 plots at 64 of 100, and 1 reaches the outer
        // ring.
        yAxis.axisMinimum = 0f
        // The radial scale is fixed at 0..100, so it does not adapt to the data.
        yAxis.axisMaximum = 100f
        yAxis.setDrawLabels(false)

        val legend = chart.legend
        // Legend and description are both hidden, so the empty data set label in setChartData is
        // never shown.
        legend.isEnabled = false
        val description = chart.description
        description.isEnabled = false
        // Rotation is off, so each radar axis stays at a fixed angle.
        chart.isRotationEnabled = false
    }

    // Dispatches on the clicked view's id. The three save and share rows differ only in the
    // numeric mode passed to showInformationToWechart, and all of them send the current viewBitmap
    // and the overlay view.
    override fun onClick(v: View, vid: Int) {
        when(vid) {
            R.id.iv_finish -> onBackPressed()
            R.id.llCommonShowSaveAll -> common.showInformationToWechart(3, null, viewBitmap, rlCommonShowWechartBg)
            R.id.llCommonShowshareAll -> common.showInformationToWechart(2, null, viewBitmap, rlCommonShowWechartBg)
            R.id.llCommonShowshareFriend -> common.showInformationToWechart(1, null, viewBitmap, rlCommonShowWechartBg)
            R.id.ll_recommend_book1, R.id.ll_recommend_book2 -> {
                // The loading indicator is shown before the request and hidden only through the
                // getCompelete callback.
                showLoading()
                // This depends on the tag set in setActivity. A row gets its tag only when it is
                // made visible, so a row the user can see and tap already holds its MyBook.
                val book = v.getTag(R.id.pojo) as MyBook
                val getBookCommon = GetBookCommon()
                getBookCommon.getBookDetail(book, mActivity, lelCommonRequest.getInstance(),
                    object : GetBookCommon.OnGetBookInfoCallBack {
                        override fun getCompelete() = dismissLoading()

                        // On success, the same book and the result object from the request are
                        // passed on to open the next activity.
                        override fun getCompeletSuccess(obj: Any) {
                            getBookCommon.IntoCompleteActivity(mActivity, book, obj)
                        }
                    })
            }
            // Closing the overlay restores the share button and hides the QR block again. The
            // bitmap is recycled to free its pixels and then set to null, so a later tap cannot
            // reuse a recycled bitmap.
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
                tv_share.visibility = View.VISIBLE
                ll_qrCode.visibility = View.GONE
                viewBitmap?.recycle()
                viewBitmap = null
            }
            // The QR block is made visible first. The capture is posted so it runs after layout,
            // and the bitmap of scrollView therefore includes the QR code.
            R.id.tv_share -> {
                rlCommonShowWechartBg.visibility = View.VISIBLE
                tv_share.visibility = View.GONE
                ll_qrCode.visibility = View.VISIBLE
                ll_qrCode.post { viewBitmap = ImgTransUtil.getNestedScrollViewBitmap(scrollView) }
            }
        }
    }

    // Builds a single radar data set with one entry per radar item, in list order. Each entry's
    // order decides which axis it lands on.
    private fun setChartData() {
        val radarList = pojo.radarList
        // A null or empty list returns early, so chart.data is never set.
        if (radarList.isNullOrEmpty()) return
        val entries = ArrayList<RadarEntry>()

        for (r in radarList) {
            // The stored percentage is a fraction. Multiplying by 100 puts it on the 0 to 100
            // scale set in setChart, so 0.09 becomes 9 and 0.86 becomes 86.
            entries.add(RadarEntry(r.percentage * 100))
        }
        // The label is empty because the legend that would show it is disabled.
        val set = RadarDataSet(entries, "")
        set.color = Color.parseColor("#FFFFFF")
        set.fillColor = Color.parseColor("#d5e1fd")
        // A light fill at alpha 180, with a zero-width outline, means only the filled area marks
        // the scores.
        set.setDrawFilled(true)
        set.fillAlpha = 180
        set.lineWidth = 0f
        // Highlight circles and indicators are off, so touching the chart draws no marker.
        set.isDrawHighlightCircleEnabled = false
        set.setDrawHighlightIndicators(false)
        val sets = ArrayList<IRadarDataSet>()
        sets.add(set)
        val data = RadarData(sets)
        data.setValueTextSize(8f)
        // Value labels are not drawn on the points.
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)
        // Assigning the data and then invalidating makes the chart redraw with the new entries.
        chart.data = data
        chart.invalidate()
    }

    // The JSON holds date, level, bookList and radarList. It contains two books and six radar
    // items with percentage values between 0 and 1. Its keys must match EvaResultPojo's properties
    // for fastjson to fill them, and any key that does not match is left unset.
    val testStr = "{\n" +
            "        \"date\": \"2021.07.21\",\n" +
            "        \"level\": 3,\n" +
            "        \"bookList\": [\n" +
            "            {\n" +
            "                \"apiUrl\": 5,\n" +
            "                \"bookAlias\": \"OPW4\",\n" +
            "                \"bookCoverUrl\": \"https://cdn.example/material/5269312683673600/OPW_L4_book_cover.png\",\n" +
            "                \"bookName\": \"Oxford Phonics World 4\",\n" +
            "                \"bookNameOld\": \"\",\n" +
            "                \"bookWorkCoverUrl\": \"\",\n" +
            "                \"copyright\": \"\",\n" +
            "                \"copyrightNotice\": \"\",\n" +
            "                \"copyrightNoticeVersion\": 1,\n" +
            "                \"descrption\": \"\",\n" +
            "                \"earBookName\": \"\",\n" +
            "                \"earCoverUrl\": \"\",\n" +
            "                \"earVersion\": \"\",\n" +
            "                \"earZipUrl\": \"\",\n" +
            "                \"experience\": 0,\n" +
            "                \"firstBriefImage\": \"https://cdn.example/material/5349862856263680/OPW_L4_Book_Cover_20210310.PNG\",\n" +
            "                \"font\": 1,\n" +
            "                \"fontColor\": \"FFFFFF\",\n" +
            "                \"genuineLicense\": \"正版授权\",\n" +
            "                \"id\": 4585115981251707,\n" +
            "                \"ipIconUrl\": \"\",\n" +
            "                \"ipUrl\": \"https://cdn.example/material/5406470440568832/SB4-girl-FOOT-TAP.gif,,https://cdn.example/material/5406470440568832/SB4-boy-FOOT-TAP.gif\",\n" +
            "                \"levelName\": \"\",\n" +
            "                \"lockStatus\": null,\n" +
            "                \"operatorId\": 259,\n" +
            "                \"operatorTime\": \"2021-01-13 09:30:10\",\n" +
            "                \"price\": 10,\n" +
            "                \"publishEnName\": \"\",\n" +
            "                \"publishName\": \"OXFORD\",\n" +
            "                \"publishTdName\": \"\",\n" +
            "                \"publisherUrl\": \"https://cdn.example/material/5023965503506432/OXFORD_publish_black_cover_20200723.png\",\n" +
            "                \"remark\": \"Oxford Phonics World 4级别字母组合音学习，内容新颖独特，课本图片可以吸引小朋友，另通过Multi-Roms进行词汇学习，加上Chant、Story、互动练习。\\n在快乐的游戏中不知不觉的提升了自然拼读的综合运用能力。实现“见词能读，听音能写，快乐阅读”。\",\n" +
            "                \"secondBriefImage\": \"https://cdn.example/material/5332783863744512/OPW4_2_Click_cover.png\",\n" +
            "                \"serialNo\": 703,\n" +
            "                \"seriesId\": 32,\n" +
            "                \"seriesName\": \"Oxford Phonics World\",\n" +
            "                \"status\": 3,\n" +
            "                \"suitAge\": \"4-12岁\",\n" +
            "                \"themType\": 40,\n" +
            "                \"thirdBriefImage\": \"https://cdn.example/material/5332783863744512/OPW4_3_word_cover.png\",\n" +
            "                \"unlockStatus\": 1,\n" +
            "                \"updateTime\": \"2021-08-01 21:49:00\",\n" +
            "                \"updaterId\": 5229455798454287,\n" +
            "                \"useDay\": 365,\n" +
            "                \"validDay\": 365,\n" +
            "                \"validTimes\": 1,\n" +
            "                \"vedioVersion\": \"\",\n" +
            "                \"vedioZipUrl\": \"\",\n" +
            "                \"version\": \"\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"apiUrl\": 0,\n" +
            "                \"bookAlias\": \"AF2\",\n" +
            "                \"bookCoverUrl\": \"https://cdn.example/material/5062667498358784/AFAFriends_L2_BookCover.png\",\n" +
            "                \"bookName\": \"American Family and Friends 2\",\n" +
            "                \"bookNameOld\": \"\",\n" +
            "                \"bookWorkCoverUrl\": \"\",\n" +
            "                \"copyright\": \"\",\n" +
            "                \"copyrightNotice\": \"\",\n" +
            "                \"copyrightNoticeVersion\": 1,\n" +
            "                \"descrption\": \"\",\n" +
            "                \"earBookName\": \"\",\n" +
            "                \"earCoverUrl\": \"\",\n" +
            "                \"earVersion\": \"\",\n" +
            "                \"earZipUrl\": \"\",\n" +
            "                \"experience\": 0,\n" +
            "                \"firstBriefImage\": \"https://cdn.example/material/5089230215350272/AFAF_L2_Library_1_cover.png\",\n" +
            "                \"font\": 1,\n" +
            "                \"fontColor\": \"FFFFFF\",\n" +
            "                \"genuineLicense\": \"正版授权\",\n" +
            "                \"id\": 4585115981251659,\n" +
            "                \"ipIconUrl\": \"\",\n" +
            "                \"ipUrl\": \"\",\n" +
            "                \"levelName\": \"\",\n" +
            "                \"lockStatus\": null,\n" +
            "                \"operatorId\": 259,\n" +
            "                \"operatorTime\": \"2020-08-24 10:41:02\",\n" +
            "                \"price\": 8,\n" +
            "                \"publishEnName\": \"\",\n" +
            "                \"publishName\": \"OXFORD\",\n" +
            "                \"publishTdName\": \"\",\n" +
            "                \"publisherUrl\": \"https://cdn.example/material/5023965503506432/OXFORD_publish_black_cover_20200723.png\",\n" +
            "                \"remark\": \"American Family and Friends 2针对6-13岁儿童，包含15个核心单元, 内容包含磨耳朵歌曲音频、单元主题视频、单词卡、单元点读和练习。\",\n" +
            "                \"secondBriefImage\": \"https://cdn.example/material/5089230215350272/AFAF_L2_Library_2_cover.png\",\n" +
            "                \"serialNo\": 261,\n" +
            "                \"seriesId\": 39,\n" +
            "                \"seriesName\": \"American Family and Friends\",\n" +
            "                \"status\": 1,\n" +
            "                \"suitAge\": \"6-13岁\",\n" +
            "                \"themType\": 20,\n" +
            "                \"thirdBriefImage\": \"https://cdn.example/material/5089230215350272/AFAF_L2_Library_3_cover.png\",\n" +
            "                \"unlockStatus\": 1,\n" +
            "                \"updateTime\": \"2021-05-18 12:32:07\",\n" +
            "                \"updaterId\": 246,\n" +
            "                \"useDay\": 487,\n" +
            "                \"validDay\": 730,\n" +
            "                \"validTimes\": 1,\n" +
            "                \"vedioVersion\": \"\",\n" +
            "                \"vedioZipUrl\": \"\",\n" +
            "                \"version\": \"\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"radarList\": [\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 0.64,\n" +
            "                \"type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 0.09,\n" +
            "                \"type\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 0.15,\n" +
            "                \"type\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 0.86,\n" +
            "                \"type\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 1,\n" +
            "                \"type\": 5\n" +
            "            },\n" +
            "            {\n" +
            "                \"count\": null,\n" +
            "                \"percentage\": 0.04,\n" +
            "                \"type\": 6\n" +
            "            }\n" +
            "        ]\n" +
            "    }"

    // 使用内置的示例数据
    private fun getNetworkData() {
        // Parses synchronously on the calling thread, with no request, so pojo is already assigned
        // when setActivity goes on to read it.
        pojo = JSON.parseObject(testStr, EvaResultPojo::class.java)
    }
}
