/*
 * Shows a student's placement test result: it fetches the result, then fills in the date, overall
 * level, a radar chart, a seven-column level bar chart and a list of per-skill level cards with
 * linked recommendations. setActivity prepares the list adapter before starting the request. On
 * success the response is stored in `pojo`, the cached user level is updated and showEval renders
 * every section from that one object. Clicks on buttons and on recommendation items are routed in
 * onClick, where some targets first require login.
 */
package com.belvitia.lelstudent.activity.lep

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.activity.stucenter.GamesCenterActivity
import com.belvitia.lelstudent.adapter.lep.LepEvalResultAdapter
import com.belvitia.lelstudent.entity.lep.LepEvalResultPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.PlacementTestResultListPojo
import com.belvitia.lelstudent.entity.lep.PlacementTestResultPojo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.setMarginStart
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepEvalResultRecommendDialog
import com.belvitia.lelstudent.view.dialog.LepEvalResultTestBasisDialog

import kotlinx.android.synthetic.main.activity_lep_eval_result.*

import org.greenrobot.eventbus.EventBus

/**
 * Describe:lep模块评估结果页面
 */
class LepEvalResultActivity : BasisActivity() {

    /**
     * Holds the column views added to rl_test_rule by setColumn, so a later call can remove
     * exactly those views before inflating new ones.
     */
    val viewList = ArrayList<View>()

    lateinit var adapter: LepEvalResultAdapter

    /**
     * Set only in onSuccess; setLevel, getAdapterData, showEval and setRadar all read it, so none
     * of them may run before a successful response.
     */
    lateinit var pojo: PlacementTestResultPojo

    /**
     * Column labels for the bar chart. Index 0 is "Starter" and index n is "Ln", so a level number
     * maps directly to its column index.
     */
    val list1 = arrayListOf(
        "Starter", "L1", "L2", "L3", "L4", "L5", "L6"
    )

    /**
     * Range text shown under each column, paired with list1 by index; both lists need the same
     * size because setColumn indexes list2 with list1's index.
     */
    val list2 = arrayListOf(
        "10-21", "17-29", "22-33", "26-38", "30-41", "34-45", "38-49"
    )

    /**
     * The column height for the last label; heights rise linearly from minHeight at index 0 to
     * this value at index 6.
     */
    val maxHeight by lazy { px(R.dimen.dp_223) }

    val minHeight by lazy { px(R.dimen.dp_27) }

    /**
     * Left margin of the first column; columns are spaced linearly between this and endLeftMargin.
     */
    val firstLeftMargin by lazy { px(R.dimen.dp_41) }

    val endLeftMargin by lazy { px(R.dimen.dp_296) }

    /**
     * Order of skill types in the result list: type 1 first, then 2, 3 and 4.
     */
    val adapterOrder = arrayListOf(1, 2, 3, 4)

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_eval_result
    }

    /**
     * The adapter is created before the request starts because a successful response leads to
     * setLevel, which calls adapter.setNewData.
     */
    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        setRecyclerView()
        getPlacementTestResult()
    }

    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mContext)
        adapter = LepEvalResultAdapter(this, R.layout.item_lep_eval_result)
        recyclerView.adapter = adapter
    }

    override fun onClick(view: View, viewId: Int) {
        when (viewId) {
            R.id.start_learn -> {
                // Starts the main screen as a new task and clears the old task, so this result
                // page and earlier screens are not left in the back stack.
                startActivity(getMainActivityIntent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
                finish()
            }
            R.id.tv_test_basis -> {
                LepEvalResultTestBasisDialog(mActivity).show()
            }
            R.id.v_club_plus -> {
                // Recommendation views carry their item as a tag under R.id.pojo, and the item's
                // tagId selects the screen to open.
                val bean = view.getTag(R.id.pojo) as LepMainLearnClubPlusPojo
                // open the page matching the recommended item's tag
                when (bean.tagId) {
                    64 -> {
                        // checkAndToLogin gates tags 64, 67, 66, 68 and 75; tags 65, 69 and 70
                        // open without that check, and any other tagId does nothing.
                        if (this.checkAndToLogin()) {
                            val intent = Intent(mActivity, LepReaderActivity::class.java)
                            intent.putExtra("pojo", bean)
                            startActivity(intent)
                        }
                    }
                    65 -> {
                        val intent = Intent(mActivity, LepMainVocabActivity::class.java)
                        intent.putExtra("pojo", bean)
                        startActivity(intent)
                    }
                    70 -> {
                        startActivity(Intent(mActivity, GamesCenterActivity::class.java))
                    }
                    67 -> {
                        if (this.checkAndToLogin()) {
                            val intent = Intent(mActivity, LepMainListeningActivity::class.java)
                            intent.putExtra("pojo", bean)
                            startActivity(intent)
                        }
                    }
                    69 -> {
                        val intent = Intent(mActivity, LepMainVideoActivity::class.java)
                        intent.putExtra("pojo", bean)
                        startActivity(intent)
                    }
                    66, 68 -> {
                        if (this.checkAndToLogin()) {
                            val intent = Intent(mActivity, LepMainVideoActivity::class.java)
                            intent.putExtra("pojo", bean)
                            startActivity(intent)
                        }
                    }
                    75 -> {
                        if (this.checkAndToLogin()) {
                            val intent = Intent(mActivity, LearnMaterialsActivity::class.java)
                            intent.putExtra("pojo", bean)
                            startActivity(intent)
                        }
                    }
                }
            }
            R.id.v_finish -> {
                finish()
            }
            R.id.btn_study_recommend -> {
                LepEvalResultRecommendDialog(mActivity).show()
            }
        }
    }

    /**
     * 设置等级
     */
    private fun setLevel() {
        // A non-empty starter string puts the chart at index 0 ("Starter") whatever pojo.level
        // says; otherwise pojo.level selects the column, and a null level leaves the chart
        // unchanged.
        val level = if (pojo.starter.isNullOrEmpty()) pojo.level else 0
        level?.let { setColumn(it) }
        val list = ArrayList<LepEvalResultPojo>()
        // Builds one card per type in adapterOrder, using only the first entry of pojo.list with
        // that type. Types with no entry are skipped, so the list can be shorter than four.
        for (i in adapterOrder) {
            for (bean1 in pojo.list) {
                if (i == bean1.type) {
                    list.add(
                        getAdapterData(bean1.type, bean1.level)
                    )
                    break
                }
            }
        }
        adapter.setNewData(list)
    }

    /**
     * 通过参数获取adapterData
     */
    private fun getAdapterData(type: Int, level: Int): LepEvalResultPojo {
        // The title is the skill name plus " Starter" for level 0 or " Level n" otherwise, so type
        // 1 at level 3 becomes the vocab string followed by " Level 3". Type 1 is vocab, 3
        // speaking, 4 reading, and every other type, including 2, uses the listening strings.
        val b = LepEvalResultPojo(
            when (type) {
                1 -> {
                    getString(R.string.vocab)
                }
                3 -> {
                    getString(R.string.speaking)
                }
                4 -> {
                    getString(R.string.reading)
                }
                else -> {
                    getString(R.string.listening)
                }
            } + " " + if (level == 0) "Starter" else "Level $level",
            when (type) {
                1 -> {
                    // Levels 0 to 6 each have their own description; any other value, including
                    // negatives or 7 and above, gets the _7 resource.
                    when (level) {
                        0 -> {
                            getString(R.string.lep_vocab_0)
                        }
                        1 -> {
                            getString(R.string.lep_vocab_1)
                        }
                        2 -> {
                            getString(R.string.lep_vocab_2)
                        }
                        3 -> {
                            getString(R.string.lep_vocab_3)
                        }
                        4 -> {
                            getString(R.string.lep_vocab_4)
                        }
                        5 -> {
                            getString(R.string.lep_vocab_5)
                        }
                        6 -> {
                            getString(R.string.lep_vocab_6)
                        }
                        else -> {
                            getString(R.string.lep_vocab_7)
                        }
                    }
                }
                3 -> {
                    when (level) {
                        0 -> {
                            getString(R.string.lep_speaking_0)
                        }
                        1 -> {
                            getString(R.string.lep_speaking_1)
                        }
                        2 -> {
                            getString(R.string.lep_speaking_2)
                        }
                        3 -> {
                            getString(R.string.lep_speaking_3)
                        }
                        4 -> {
                            getString(R.string.lep_speaking_4)
                        }
                        5 -> {
                            getString(R.string.lep_speaking_5)
                        }
                        6 -> {
                            getString(R.string.lep_speaking_6)
                        }
                        else -> {
                            getString(R.string.lep_speaking_7)
                        }
                    }
                }
                4 -> {
                    when (level) {
                        0 -> {
                            getString(R.string.lep_reading_0)
                        }
                        1 -> {
                            getString(R.string.lep_reading_1)
                        }
                        2 -> {
                            getString(R.string.lep_reading_2)
                        }
                        3 -> {
                            getString(R.string.lep_reading_3)
                        }
                        4 -> {
                            getString(R.string.lep_reading_4)
                        }
                        5 -> {
                            getString(R.string.lep_reading_5)
                        }
                        6 -> {
                            getString(R.string.lep_reading_6)
                        }
                        else -> {
                            getString(R.string.lep_reading_7)
                        }
                    }
                }
                else -> {
                    when (level) {
                        0 -> {
                            getString(R.string.lep_listening_0)
                        }
                        1 -> {
                            getString(R.string.lep_listening_1)
                        }
                        2 -> {
                            getString(R.string.lep_listening_2)
                        }
                        3 -> {
                            getString(R.string.lep_listening_3)
                        }
                        4 -> {
                            getString(R.string.lep_listening_4)
                        }
                        5 -> {
                            getString(R.string.lep_listening_5)
                        }
                        6 -> {
                            getString(R.string.lep_listening_6)
                        }
                        else -> {
                            getString(R.string.lep_listening_7)
                        }
                    }
                }
            }
        )
        // Picks the recommendations for this card from the shared tagList. Each type takes its own
        // set of tagIds: 65 and 70 for type 1, 76, 66 and 68 for type 3, 64 and 75 for type 4, and
        // 67 and 69 for the rest. These sets do not overlap, so each tag appears on at most one
        // card.
        pojo.tagList.forEach { tagBean ->
            when (type) {
                1 -> {
                    if (tagBean.tagId == 65 || tagBean.tagId == 70) {
                        b.recommendList.add(tagBean)
                    }
                }
                3 -> {
                    if (tagBean.tagId == 76 || tagBean.tagId == 66 || tagBean.tagId == 68) {
                        b.recommendList.add(tagBean)
                    }
                }
                4 -> {
                    if (tagBean.tagId == 64 || tagBean.tagId == 75) {
                        b.recommendList.add(tagBean)
                    }
                }
                else -> {
                    if (tagBean.tagId == 67 || tagBean.tagId == 69) {
                        b.recommendList.add(tagBean)
                    }
                }
            }
        }
        return b
    }

    /**
     * 设置柱状图
     */
    private fun setColumn(index: Int) {
        // Removes the columns from a previous call so that repeated calls do not stack duplicates
        // in rl_test_rule.
        viewList.forEach { i ->
            rl_test_rule.removeView(i)
        }
        viewList.clear()
        list1.forEachIndexed { index1, it ->
            val v = layoutInflater.inflate(
                R.layout.item_lep_eval_result_column,
                rl_test_rule,
                false
            )
            val ivColumn = v.findViewById<ImageView>(R.id.iv_column)
            val params = ivColumn.layoutParams
            // Linear height with integer division done last. With 7 labels the divisor is 6, so
            // index 3 gets minHeight plus half of (maxHeight minus minHeight); in dp terms that is
            // 27 + 196*3/6 = 125 dp.
            params.height =
                minHeight + ((maxHeight - minHeight) * index1) / (list1.size - 1)
            // Every column up to and including the reached level is drawn as selected, and only
            // the reached column shows the head marker. For level 3, columns Starter to L3 are
            // selected and the marker sits on L3.
            if (index1 <= index) {
                ivColumn.setImageResource(R.drawable.bg_lep_eval_result_test_rule_select)
            } else {
                ivColumn.setImageResource(R.drawable.bg_lep_eval_result_test_rule_unselect)
            }
            val ivHead = v.findViewById<View>(R.id.iv_head)
            ivHead.visibility = if (index1 == index) View.VISIBLE else View.GONE
            val tv1 = v.findViewById<TextView>(R.id.tv_text1)
            tv1.text = list1[index1]
            val tv2 = v.findViewById<TextView>(R.id.tv_text2)
            tv2.text = list2[index1]
            // Horizontal position uses the same linear formula as the height, placing index 0 at
            // firstLeftMargin and index 6 at endLeftMargin.
            v.setMarginStart(
                firstLeftMargin +
                        (endLeftMargin - firstLeftMargin) * index1 / (list1.size - 1)
            )
            viewList.add(v)
            rl_test_rule.addView(v)
        }
    }

    /**
     * 获取评估结果
     */
    private fun getPlacementTestResult() {
        // The content stays invisible until onRequsetResultUI makes it visible, so the user never
        // sees the empty layout behind the loading animation.
        scrollView.visibility = View.INVISIBLE
        showLoading()
        this.createRequest().startRequest(
            lelConsts.GETPLACEMENTTESTRESULT,
            "", object : lelRequestCallback<PlacementTestResultPojo>() {
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

                override fun onSuccess(t: PlacementTestResultPojo) {
                    // Must be assigned before showEval, which reads pojo throughout.
                    pojo = t
                    // The extra tagId 76 entry is appended to the response's tagList, so
                    // getAdapterData places it in the type 3 card's recommendations.
                    pojo.tagList.add(
                        LepMainLearnClubPlusPojo(
                            name = getString(R.string.speaking_challenge),
                            tagId = 76
                        )
                    )
                    // Copies the new level and levelId onto the cached user info. If no user info
                    // is cached it remains null and nothing is written.
                    mApplication.pUserInfo = mApplication.pUserInfo?.let { studentInfo ->
                        studentInfo.level = t.level
                        studentInfo.levelId = t.levelId
                        studentInfo
                    }
                    //更新用户信息
                    EventBus.getDefault().post(RefreshUserInfoEvent(2))
                    showEval()
                }

                override fun onRequsetResultUI() {
                    scrollView.visibility = View.VISIBLE
                    dismissLoading()
                }
            }
        )
    }

    /**
     * 展示评估结果
     */
    @SuppressLint("SetTextI18n")
    private fun showEval() {
        // Shows the starter string when it is non-empty; otherwise it shows "Level " followed by
        // pojo.level.
        tv_date.text = pojo.date
        tv_level.text =
            if (pojo.starter.isNullOrEmpty()) ("Level ${pojo.level}") else pojo.starter
        tv_all_time.text = getString(R.string.bencipingcezongjiyongshi) + pojo.ptTime
        setRadar()
        setLevel()
        // Falls back to the literal "nickName" when no user info or nickname is cached.
        val nickName = mApplication.pUserInfo?.nickName ?: "nickName"
        // The resource holds a "$nickName" placeholder; the dollar sign is escaped so Kotlin does
        // not treat it as a template. The span then styles the first place the nickname occurs in
        // the resulting text.
        val str = getString(R.string.lep_main_assessment3)
            .replace("\$nickName", nickName, false)
        val spannableStringBuilder1 = SpannableStringBuilder(str).also {
            it.setSpan(
                TextAppearanceSpan(
                    mContext,
                    R.style.style_assessment3
                ),
                str.indexOf(nickName),
                str.indexOf(nickName) + nickName.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv_text1.text = spannableStringBuilder1

        // str2 and str3 are expected to be substrings of str1. Each one is found by indexOf and
        // given its own style, with the span covering exactly that substring.
        val str1 = getString(R.string.lep_eval_result1)
        val str2 = getString(R.string.lep_eval_result2)
        val str3 = getString(R.string.lep_eval_result3)
        val spannableStringBuilder2 = SpannableStringBuilder(str1).also {
            it.setSpan(
                TextAppearanceSpan(
                    mContext,
                    R.style.style_lep_result1
                ),
                str1.indexOf(str2),
                str1.indexOf(str2) + str2.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                TextAppearanceSpan(
                    mContext,
                    R.style.style_lep_result2
                ),
                str1.indexOf(str3),
                str1.indexOf(str3) + str3.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv_text3.text = spannableStringBuilder2

        // Uses the same two-style pattern as above: str5 and str6 are located inside str4 and
        // styled with style_lep_result1 and style_lep_result2.
        val str4 = getString(R.string.lep_eval_result4)
        val str5 = getString(R.string.lep_eval_result5)
        val str6 = getString(R.string.lep_eval_result6)
        val spannableStringBuilder3 = SpannableStringBuilder(str4).also {
            it.setSpan(
                TextAppearanceSpan(
                    mContext,
                    R.style.style_lep_result1
                ),
                str4.indexOf(str5),
                str4.indexOf(str5) + str5.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                TextAppearanceSpan(
                    mContext,
                    R.style.style_lep_result2
                ),
                str4.indexOf(str6),
                str4.indexOf(str6) + str6.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv_text4.text = spannableStringBuilder3
    }

    /**
     * 设置雷达图
     */
    private fun setRadar() {
        val list = ArrayList<Float>()
        // This local list shadows the field list1 of column labels, and only this local list is
        // used here.
        val list1 = ArrayList<PlacementTestResultListPojo>()
        // Radar axes follow types 1, 4, 5, 2, 3. For each type the first matching entry in
        // pojo.list is used, and missing types are skipped, which shortens the data list.
        val int = arrayOf(1, 4, 5, 2, 3)
        for (i in int.indices) {
            for (bean in pojo.list) {
                if (bean.type == int[i]) {
                    list1.add(bean)
                    break
                }
            }
        }
        // Only the percentage of each chosen entry is passed to the chart, in the same axis order.
        list1.forEach {
            list.add(it.percentage)
        }
        radar.setData(list, 7)
    }
}
