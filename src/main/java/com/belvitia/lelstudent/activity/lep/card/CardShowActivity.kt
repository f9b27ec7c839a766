/*
 * Shows a level's word cards one page at a time in a pager, then hands the cards on to the
 * practice screen. setActivity reads the card list, level, starting position and mode flag from
 * the launching intent. If no list was passed, getCardThesaurus fetches one for the level; either
 * way, initData builds one CardShowFragment per unlearned card. changePage is the only place that
 * moves the pager and toggles the previous, next and submit buttons, and it depends on count
 * having been set by initData.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.card.fragment.CardShowFragment
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.FragmentCardAdapter
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.NoScrollViewPage
import net.csdn.roundview.RoundImageView

class CardShowActivity : BasisActivity() {

    /**
     * Full list as received, with learned cards included; the submit button forwards this list,
     * while wordOutsList holds only the cards that got a page.
     */
    private var wordOuts: ArrayList<CardDetail>? = null
    /**
     * When true, the screen is browse-only: the next button hides on the last page instead of the
     * submit button appearing.
     */
    private var isThesaurus = false
    private var levelItem: LevelCard? = null
    /**
     * Index into wordOuts, not into the pages, of the card to open on.
     */
    private var position = 0

    /**
     * Number of pages built by initData; changePage ignores any index outside 0 until count.
     */
    private var count = 0
    private val fragmentList = ArrayList<CardShowFragment>()
    private val wordOutsList = ArrayList<CardDetail>()
    /**
     * Sent as studyType only when the list has to be fetched, and read from the intent only in
     * that case.
     */
    private var type = 2

    override fun setlayoutResID(): Int = R.layout.activity_card_show

    override fun setActivity() {
        if (intent.getSerializableExtra("CardShowData") != null)
            wordOuts =
                intent.getSerializableExtra("CardShowData") as ArrayList<CardDetail>
        if (intent.getSerializableExtra("CardShowLevelData") != null)
            levelItem =
                intent.getSerializableExtra("CardShowLevelData") as LevelCard
        position = intent.getIntExtra("CardShowPosition", 0)
        isThesaurus = intent.getBooleanExtra("CardShowIsThesaurus", false)
        // Without a level, no listeners are set and nothing is loaded, so the screen stays empty.
        if (levelItem == null) return
        setListener()
        findViewById<TextView>(R.id.tvCardShowLevel).text = levelItem?.lepLevelName
        // A passed list is shown directly; otherwise the level's cards are requested and initData
        // runs from the success callback.
        if (wordOuts == null) {
            type = intent.getIntExtra("CardShowType", 2)
            getCardThesaurus()
        } else {
            initData()
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivCardShowBack).setOnClickListener {
            finish()
        }
        findViewById<RoundImageView>(R.id.ivCardShowLast).setOnClickListener {
            // Out-of-range targets, such as -1 on the first page, are ignored by changePage.
            changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem - 1)
        }
        findViewById<RoundImageView>(R.id.ivCardShowNext).setOnClickListener {
            changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem + 1)
        }
        findViewById<RoundImageView>(R.id.ivCardShowSubmit).setOnClickListener {
            // Forwards the whole wordOuts list, not just the paged cards, then closes this screen.
            LaunchUtil.getInstance(getMContext(), CardPracticeActivity::class.java)
                .put("CardPracticeData", wordOuts)
                .put("CardPracticeLevel", levelItem)
                .put("isLearn", true)
                .launch()
            finish()
        }
    }

    private fun initData() {
        if (wordOuts != null && wordOuts!!.size == 0) {
            ToastUtils.showShort(getMContext(), getString(R.string.msg_data_error))
            finish()
        } else {
            // Only cards not yet learned get a page
            var startPage = 0
            wordOuts?.forEachIndexed { index, cardDetail ->
                if (!cardDetail.isLearn) {
                    count++
                    cardDetail.levelId = levelItem?.levelId.toString()
                    cardDetail.levelName = levelItem?.lepLevelName.toString()
                    if (position == index) {
                        cardDetail.isFirst = true
                        // Example: with cards 0 to 3, card 1 learned and position 2, pages are
                        // built for cards 0, 2 and 3, and card 2 becomes page 1 because count is 2
                        // when it is reached. If position names a learned card, startPage stays 0.
                        startPage = count - 1
                    }
                    fragmentList.add(CardShowFragment())
                    wordOutsList.add(cardDetail)
                }
            }

            val adapter = FragmentCardAdapter(supportFragmentManager, fragmentList, wordOutsList)
            // Keeps up to three pages on either side alive, so nearby card fragments are not
            // rebuilt when stepping back and forth.
            findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).offscreenPageLimit = 3
            findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).setNoScroll(true)
            findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).adapter = adapter
            changePage(startPage)
        }
    }

    fun changePage(currentIndex: Int) {
        if (wordOuts == null || wordOuts!!.isEmpty()) {
            return
        }
        if (currentIndex < 0 || currentIndex >= count) {
            return
        }
        findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem = currentIndex
        findViewById<RoundImageView>(R.id.ivCardShowLast).visibility =
            if (currentIndex == 0) View.GONE else View.VISIBLE
        if (!isThesaurus) {
            // Outside browse mode the next button is never hidden; reaching the last page instead
            // reveals submit.
            if (currentIndex == count - 1) {
                findViewById<RoundImageView>(R.id.ivCardShowSubmit).visibility = View.VISIBLE
            } else {
                findViewById<RoundImageView>(R.id.ivCardShowSubmit).visibility = View.GONE
            }
        } else {
            findViewById<RoundImageView>(R.id.ivCardShowNext).visibility =
                if (currentIndex == count - 1) View.GONE else View.VISIBLE
        }
    }

    private fun getCardThesaurus() {
        showLoading()
        createRequest(this)
            .addParameters(
                "levelId", levelItem?.levelId,
                "studyType", type
            )
            .startRequest(
                lelConsts.QUERYALLWORD,
                "wordOuts",
                object :
                    lelCommonRequestCallback<ArrayList<CardDetail>?>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<CardDetail>?) {
                        // A null or empty result leaves the screen with no pages and no message.
                        if (t.isNullOrEmpty().not()) {
                            wordOuts = t!!
                            initData()
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        // Shows a fixed message when the request fails; onError shows the message
                        // passed to it instead.
                        StringTUtils.requestBackLogShow(
                            getMContext(),
                            "请求超时"
                        )
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(
                            getMContext(),
                            msg
                        )
                    }
                })
    }

    override fun addLottieLoading(): Boolean = true

    override fun onClick(v: View, @IdRes vid: Int) {

    }
}
