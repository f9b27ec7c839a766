/*
 * Shows word cards one at a time and lets the learner confirm each card or report errors on it.
 * The cards are fetched for the letter and data type passed in the intent. setActivity wires the
 * listeners and adapter, then getData loads the list and hands the first card to showData, which
 * copies it into the shared clickItem, status and audio fields. The arrows move position and call
 * showData again. The tick and the error popup both end in upLoadData, which sends clickItem with
 * the current status and remark and, on success, updates the tick and cross icons. Two
 * pronunciation buttons play audio through AudioPlayCommon, and clickType picks which Lottie
 * animation follows playback.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.CardShowAdapter
import com.belvitia.lelstudent.entity.learncard.CardAdapterInfo
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.toast
import net.csdn.roundview.RoundLinearLayout

class CardDetailActivity : BasisActivity() {

    /**
     * Sent as dataType in getData; it is 2 when the intent has no "type" extra.
     */
    private var type = 2
    private var letter = ""
    /**
     * Cards of the current load; it stays null when the first response is empty, and both arrow
     * handlers then return early.
     */
    private var list: ArrayList<CardDetail>? = null
    private var mAdapter: CardShowAdapter? = null
    /**
     * Index of the shown card in list; it is reset to 0 after each load.
     */
    private var position = 0
    /**
     * 1 means confirmed and 2 means reported as wrong. showData copies it from the card, the tick
     * sets 1 and showErrorTip sets 2. upLoadData sends it, and its success branch uses it to
     * choose which icon to select.
     */
    private var status = 0
    /**
     * Card currently on screen; upLoadData sends nothing while it is null.
     */
    private var clickItem: CardDetail? = null
    /**
     * Labels picked in the error popup plus any typed text, joined into remark before upload.
     */
    private var strs: ArrayList<String>? = null
    /**
     * Comma-joined error text sent with each upload; showData clears it for every newly shown
     * card.
     */
    private var remark = ""
    private var pronAudio = ""
    private var pronkkAudio = ""
    private var commonPlay: AudioPlayCommon? = null

    /**
     * lazy defers the eight lookups until first use in setListener; onClick toggles their
     * selection.
     */
    private val textBtn by lazy {
        arrayListOf<TextView>(
            findViewById(R.id.tvCardDErrBtn1),
            findViewById(R.id.tvCardDErrBtn2),
            findViewById(R.id.tvCardDErrBtn3),
            findViewById(R.id.tvCardDErrBtn4),
            findViewById(R.id.tvCardDErrBtn5),
            findViewById(R.id.tvCardDErrBtn6),
            findViewById(R.id.tvCardDErrBtn7),
            findViewById(R.id.tvCardDErrBtn8)
        );
    }

    /**
     * 0 英 1 美
     */
    private var clickType = 0

    /**
     * setListener runs first so commonPlay and the handlers exist before any card is shown.
     * setAdapter precedes getData because showData feeds mAdapter, and its safe calls would
     * silently skip a missing adapter.
     */
    override fun setActivity() {
        type = intent.getIntExtra("type", 2)
        letter =  intent.getStringExtra("letter").toString()
        setListener()
        setAdapter()
        getData()
    }

    private fun setAdapter() {

        findViewById<RecyclerView>(R.id.rvCardDExample).layoutManager =
            LinearLayoutManager(getMContext())
        mAdapter = CardShowAdapter()
        findViewById<RecyclerView>(R.id.rvCardDExample).adapter = mAdapter

    }

    private fun setListener() {


        commonPlay = AudioPlayCommon(getMContext())


        findViewById<ImageView>(R.id.ivCardDetailBack).setOnClickListener {
            finish()
        }
        // Back arrow: first re-shows the next arrow, in case it was hidden at the end. A tap at
        // position 0 only hides this arrow; otherwise it steps back one. Example with 3 cards at
        // position 2 and next hidden: next reappears and card 1 is shown.
        findViewById<ImageView>(R.id.ivCardDetailLast).setOnClickListener {

            if (list.isNullOrEmpty()) return@setOnClickListener

            if (findViewById<ImageView>(R.id.ivCardDetailNext).visibility == View.GONE) {
                findViewById<ImageView>(R.id.ivCardDetailNext).visibility = View.VISIBLE
            }

            if (position == 0) {
                findViewById<ImageView>(R.id.ivCardDetailLast).visibility = View.GONE
            } else {
                position -= 1
                list?.get(position)?.run {
                    showData(this)
                }
            }
        }

        // Forward arrow, mirroring the back arrow: with 3 cards, a tap at position 2 hides it
        // without moving, while at 0 or 1 it advances by one.
        findViewById<ImageView>(R.id.ivCardDetailNext).setOnClickListener {
            if (list.isNullOrEmpty()) return@setOnClickListener

            if (findViewById<ImageView>(R.id.ivCardDetailLast).visibility == View.GONE) {
                findViewById<ImageView>(R.id.ivCardDetailLast).visibility = View.VISIBLE
            }

            // The non-null assertion holds because of the empty check above.
            if (position == list!!.size - 1) {
                findViewById<ImageView>(R.id.ivCardDetailNext).visibility = View.GONE
            } else {
                position += 1
                list?.get(position)?.run {
                    showData(this)
                }
            }
        }

        //钩确定
        findViewById<ImageView>(R.id.ivCardDGou).setOnClickListener {
            // A card already confirmed is not sent again. status is set to 1 before the upload so
            // both the request and its success branch see a confirmation.
            if (status == 1) return@setOnClickListener
            status = 1
            upLoadData()
        }
        //错误
        findViewById<ImageView>(R.id.ivCardDX).setOnClickListener {
            showErrorTip()
        }

        //弹窗
        findViewById<ImageView>(R.id.ivCardDErrClose).setOnClickListener {
            findViewById<LinearLayout>(R.id.llCardDeBg).visibility = View.GONE
        }
        //弹窗开始
        findViewById<TextView>(R.id.tvCardDErrStart).setOnClickListener {

            // Needs strs to be non-empty, meaning a label is selected or an earlier remark was
            // loaded. The check runs before the typed text is added, so typed text alone shows the
            // error toast. Joining ["a","b"] gives "a,b"; the last item gets no trailing comma.
            if (strs.isNotNullOrEmpty()) {
                val input = findViewById<EditText>(R.id.etCardDErr).text.toString().trim()
                if (input.isNotNullOrEmpty()) {
                    strs?.add(input)
                }
                remark = ""
                strs?.run {
                    forEachIndexed { index, s ->
                        if (index == this.size - 1) {
                            remark += s
                        } else {
                            remark += "$s,"
                        }
                    }
                }
                // An unchanged remark means nothing new to report, so the popup closes without a
                // request.
                if (remark == clickItem?.remark) {
                    toast(getString(R.string.qingxu))
                    findViewById<LinearLayout>(R.id.llCardDeBg).visibility = View.GONE
                } else {
                    upLoadData()
                }
            } else
                toast(getString(R.string.error))

        }
        // clickType is set before playback so the prepared and completion callbacks animate this
        // button.
        findViewById<RoundLinearLayout>(R.id.llCardDEngYf).setOnClickListener {
            clickType = 0
            commonPlay?.PlayMedia(pronAudio, false)
        }
        findViewById<RoundLinearLayout>(R.id.llCardDAmiYf).setOnClickListener {
            clickType = 1
            commonPlay?.PlayMedia(pronkkAudio, false)
        }

        // When audio is ready, the tapped button's animation starts and the other is stopped if it
        // is still running. On completion only the tapped one is stopped.
        commonPlay?.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
                if (clickType == 0) {
                    findViewById<LottieAnimationView>(R.id.lottieCardDEngYf).playAnimation()
                    if (findViewById<LottieAnimationView>(R.id.lottieCardDAmiYf).isAnimating) {
                        findViewById<LottieAnimationView>(R.id.lottieCardDAmiYf).cancelAnimation()
                    }
                } else {
                    findViewById<LottieAnimationView>(R.id.lottieCardDAmiYf).playAnimation()
                    if (findViewById<LottieAnimationView>(R.id.lottieCardDEngYf).isAnimating) {
                        findViewById<LottieAnimationView>(R.id.lottieCardDEngYf).cancelAnimation()
                    }
                }
            }

            override fun setPlayOnCompletion() {
                if (clickType == 0) {
                    findViewById<LottieAnimationView>(R.id.lottieCardDEngYf).cancelAnimation()
                } else {
                    findViewById<LottieAnimationView>(R.id.lottieCardDAmiYf).cancelAnimation()
                }
            }
        })

        // All eight label buttons are handled by onClick(v, vid) below.
        textBtn.forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * 错误提示
     */
    private fun showErrorTip() {
        // Another tap on the cross returns early while the popup is open. The list is cleared each
        // time the popup opens, so the earlier remark is appended to strs only once.
        if (findViewById<LinearLayout>(R.id.llCardDeBg).visibility == View.VISIBLE) return
        // strs is created on first use, cleared, and every label is deselected, so the popup
        // always starts from the card's stored remark.
        if (strs == null) {
            strs = ArrayList()
        }
        strs?.clear()
        textBtn.forEach { it.isSelected = false }
        //之前有错误提示
        if (clickItem?.remark.isNotNullOrEmpty()) {
            // The whole stored remark becomes one entry, so "a,b" stays "a,b" when it is joined
            // again.
            clickItem?.remark?.run {
                strs?.add(this)
            }
        }

        findViewById<LinearLayout>(R.id.llCardDeBg).visibility = View.VISIBLE
        // Marks the coming upload as an error report.
        status = 2
    }


    /**
     * 提交卡片确定与否
     */
    private fun upLoadData() {
        // Sends the card's headId, its word as letter, the joined remark and status; the loading
        // indicator is dismissed in onRequsetResultUI.
        if (clickItem == null) return
        showLoading()

        createRequest(this)
            .addParameters(
                "headId", clickItem?.headId,
                "letter", clickItem?.word,
                "remark", remark,
                "status", status
            )
            .startRequest(lelConsts.ADDWORDCHECKINFO, "",
                object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String) {

                        findViewById<LinearLayout>(R.id.llCardDeBg).visibility = View.GONE

                        // The card's own status is updated so that showData restores the right
                        // icon when the learner returns to it. Selecting one icon clears the
                        // other, keeping them exclusive.
                        if (status == 1) {
                            clickItem?.status = 1
                            findViewById<ImageView>(R.id.ivCardDGou).isSelected = true
                            if (findViewById<ImageView>(R.id.ivCardDX).isSelected) {
                                findViewById<ImageView>(R.id.ivCardDX).isSelected = false
                            }

                        } else {
                            clickItem?.status = 2
                            findViewById<ImageView>(R.id.ivCardDX).isSelected = true
                            if (findViewById<ImageView>(R.id.ivCardDGou).isSelected) {
                                findViewById<ImageView>(R.id.ivCardDGou).isSelected =
                                    false
                            }
                        }

                        toast(getString(R.string.tijiaochenggon)) //卡片提交成功
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShowNoToast(getMContext(), msg)
                    }

                    override fun onFailures(e: Exception?) {
                        // A failed confirmation rolls status back to the card's stored value, or 0
                        // when that is null, so the tick's early return does not block a retry.
                        // Example: a card with status 0 sets 1 on tick, fails, and returns to 0.
                        if (status == 1) status = clickItem?.status ?: 0
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                    }
                })
    }

    /**
     * Requests up to 999 words on page 1, so the cards arrive in one response.
     */
    private fun getData() {
        showLoading()

        createRequest(this)
            .addParameters("dataType", type, "letter", letter, "pageCount", 999, "pageNum", 1)
            .startRequest(lelConsts.GETQUERYWORD, "wordOuts",
                object : lelCommonRequestCallback<ArrayList<CardDetail>?>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<CardDetail>?) {

                        // A null or empty result leaves the previous list in place. The back arrow
                        // is hidden and the first card of whatever list is held is shown; nothing
                        // is shown if list is still null.
                        if (!t.isNullOrEmpty()) {
                            list = t
                        }
                        findViewById<ImageView>(R.id.ivCardDetailLast).visibility = View.GONE
                        position = 0
                        list?.get(position)?.run {
                            showData(this)
                        }

                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShowNoToast(getMContext(), msg)
                    }

                    override fun onFailures(e: Exception?) {}

                })
    }

    /**
     * Requires a non-null card status, because the non-null assertion throws otherwise.
     */
    private fun showData(t: CardDetail) {
        clickItem = t
        remark = ""

        status = t.status!!
        findViewById<TextView>(R.id.tvCardDWord).text = t.word
        // Label plus bracketed phonetics when present, e.g. label then "[x]"; the bracket is
        // dropped when the value is empty.
        findViewById<TextView>(R.id.rtvCardDEngYf).text =
            getString(R.string.ying) + if (t.pron.isNotNullOrEmpty()) "[${t.pron}]" else ""
        findViewById<TextView>(R.id.rtvCardDAmiYf).text =
            getString(R.string.mei) + if (t.pronipa.isNotNullOrEmpty()) "[${t.pronipa}]" else ""
        pronAudio = t.pronAudio
        pronkkAudio = t.pronkkAudio

        // The word-forms box is hidden when plural, present participle and third-person forms are
        // all empty. Otherwise each row shows only if its value exists.
        if (t.pluralform.isNullOrEmpty() && t.prespart.isNullOrEmpty() && t.t3perssing.isNullOrEmpty()) {
            findViewById<RoundLinearLayout>(R.id.llCardDShowBxBg).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llCardDFuShuBg).visibility = if (!t.pluralform.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvCardDFuShu).text = t.pluralform
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<LinearLayout>(R.id.llCardDXzFcBg).visibility = if (!t.prespart.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvCardDXzFc).text = t.prespart
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<LinearLayout>(R.id.llCardDDsrBg).visibility = if (!t.t3perssing.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvCardDDsr).text = t.t3perssing
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<RoundLinearLayout>(R.id.llCardDShowBxBg).visibility = View.VISIBLE
        }
        // These optional boxes test length, so the fields are non-null strings; each box shows
        // only with text.
        findViewById<RoundLinearLayout>(R.id.llCardDShowSxBg).visibility =
            if (t.abbreviation.length > 0) {
                findViewById<TextView>(R.id.tvCardDSuoXie).text = t.abbreviation//缩写
                View.VISIBLE
            } else {
                View.GONE
            }


        findViewById<RoundLinearLayout>(R.id.llCardDShowMpBg).visibility =
            if (t.amSpell.length > 0) {
                findViewById<TextView>(R.id.tvCardDMsPx).text = t.amSpell//美式拼写
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<RoundLinearLayout>(R.id.llCardDShowQpBg).visibility =
            if (t.otherSpell.length > 0) {
                findViewById<TextView>(R.id.tvCardDQtPx).text = t.otherSpell//其他拼写
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<RoundLinearLayout>(R.id.llCardDShowQcBg).visibility =
            if (t.hwdFull.length > 0) {
                findViewById<TextView>(R.id.tvCardDQc).text = t.hwdFull//全称
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<RoundLinearLayout>(R.id.llCardDShowJcBg).visibility =
            if (t.hwdShort.length > 0) {
                findViewById<TextView>(R.id.tvCardDJc).text = t.hwdShort//简称
                View.VISIBLE
            } else {
                View.GONE
            }


        // Glide shows the zhanweitu mipmap when the image fails to load.
        Glide.with(getMContext()).load(t.imgUrl)
            .error(R.mipmap.zhanweitu)
            .into(findViewById<ImageView>(R.id.ivCardDImg))


        // Built only for a non-empty word. Missing forms become "" before the adapter receives
        // them for its first row.
        if (t.word.length > 0) {
            val adapterInfo = CardAdapterInfo()
            adapterInfo.words = t.word
            adapterInfo.pastpart = if (t.pastpart.isNullOrEmpty()) "" else t.pastpart
            adapterInfo.pasttense = if (t.pasttense.isNullOrEmpty()) "" else t.pasttense
            adapterInfo.pluralform = if (t.pluralform.isNullOrEmpty()) "" else t.pluralform
            adapterInfo.prespart = if (t.prespart.isNullOrEmpty()) "" else t.prespart
            adapterInfo.t3perssing = if (t.t3perssing.isNullOrEmpty()) "" else t.t3perssing

            mAdapter?.setDataWord(adapterInfo)//首位置的单词
        }


        // The example sentences of this card replace those of the previous one.
        mAdapter?.setNewData(t.exampleOuts)

        // Status 1 selects the tick, 2 the cross, and any other value leaves both unselected.
        findViewById<ImageView>(R.id.ivCardDGou).isSelected = (t.status == 1)
        findViewById<ImageView>(R.id.ivCardDX).isSelected = (t.status == 2)

    }

    override fun setlayoutResID() = R.layout.activity_card_detail

    /**
     * Finds the tapped label. A selected label is deselected and its first matching string removed
     * from strs, with break stopping the loop right after removal so the iterator is not advanced
     * over a modified list. An unselected label appends its text and becomes selected.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvCardDErrBtn1, R.id.tvCardDErrBtn2, R.id.tvCardDErrBtn3, R.id.tvCardDErrBtn4
            , R.id.tvCardDErrBtn5, R.id.tvCardDErrBtn6, R.id.tvCardDErrBtn7, R.id.tvCardDErrBtn8 -> {
                textBtn.forEach {
                    if (it == v) {
                        if (it.isSelected) {
                            for (textV in strs!!) {
                                if (textV == it.text) {
                                    strs?.remove(textV)
                                    break
                                }
                            }
                            it.isSelected = false
                        } else {
                            strs?.add(it.text.toString())
                            it.isSelected = true
                        }
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the audio player.
        commonPlay?.DestroyUtils()
    }
}
