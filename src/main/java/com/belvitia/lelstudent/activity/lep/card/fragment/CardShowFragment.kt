/*
 * Shows one vocabulary card and plays its pronunciation audio. getParameter reads a serialized
 * CardDetail from the arguments. setFragment then creates the audio player, wires the listeners,
 * builds the example-sentence list and fills every view from that CardDetail. The order in
 * setFragment matters because setListener and showData reach commonPlay and mAdapter through safe
 * calls, which do nothing while those are still null. clickType is shared by the click handlers,
 * the visibility hook and the audio callbacks, and it decides which of the two Lottie icons
 * animates. The collect icon sends a toggle request and flips collectStatus only when the request
 * succeeds.
 */
package com.belvitia.lelstudent.activity.lep.card.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lcard.CardShowAdapter
import com.belvitia.lelstudent.entity.learncard.CardAdapterInfo
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.event.RefreshThesaurusEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import kotlinx.android.synthetic.main.frag_card_show.*

/**
 * @describe 学习卡片展示
 */

class CardShowFragment : BasisFragment() {

    // 0 means the pronAudio button (llCardDEngYf) was used and 1 means the pronkkAudio button
    // (llCardDAmiYf). Each play path sets this before calling PlayMedia so the audio callbacks
    // animate the matching icon.
    private var clickType = 0

    private var commonPlay: AudioPlayCommon? = null
    private var mAdapter: CardShowAdapter? = null

    private var cardDetail: CardDetail? = null

    // Both stay empty until showData fills them. If setUserVisibleHint runs before setFragment,
    // commonPlay is still null, so nothing plays.
    private var pronAudio = ""
    private var pronkkAudio = ""

    override fun setLayoutId(): Int {
        return R.layout.frag_card_show
    }

    override fun getParameter(bundle: Bundle) {
        // The value is read twice. Any value that is not a CardDetail makes the cast throw.
        if (bundle.getSerializable("FragmentCardData") != null) {
            cardDetail = bundle.getSerializable("FragmentCardData") as CardDetail
        }
    }

    override fun setFragment() {
        // The player must exist before setListener, or the AudioPlayInterface registration inside
        // it is skipped by the safe call.
        commonPlay = AudioPlayCommon(getMContext())
        setListener()
        // setAdapter must precede showData, which hands the word info and the examples to mAdapter
        // through safe calls.
        setAdapter()
        showData()
    }

    private fun setListener() {
        llCardDEngYf.setOnClickListener {
            clickType = 0
            commonPlay?.PlayMedia(pronAudio, false)
        }

        llCardDAmiYf.setOnClickListener {
            clickType = 1
            commonPlay?.PlayMedia(pronkkAudio, false)
        }

        ivCardDShowSc.setOnClickListener {
            collect()
        }

        // When audio is prepared, the icon chosen by clickType starts animating and the other is
        // cancelled, so at most one animates. On completion only the chosen icon stops. The view
        // null checks cover callbacks that arrive when the layout views are unavailable.
        commonPlay?.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
                if (lottieCardDEngYf != null && lottieCardDAmiYf != null) {
                    if (clickType == 0) {
                        lottieCardDEngYf.playAnimation()
                        if (lottieCardDAmiYf.isAnimating) {
                            lottieCardDAmiYf.cancelAnimation()
                        }
                    } else {
                        lottieCardDAmiYf.playAnimation()
                        if (lottieCardDEngYf.isAnimating) {
                            lottieCardDEngYf.cancelAnimation()
                        }
                    }
                }
            }

            override fun setPlayOnCompletion() {
                if (lottieCardDEngYf != null && lottieCardDAmiYf != null) {
                    if (clickType == 0) {
                        lottieCardDEngYf.cancelAnimation()
                    } else {
                        lottieCardDAmiYf.cancelAnimation()
                    }
                }
            }
        })
    }

    private fun showData() {
        tvCardDWord.text = cardDetail?.word

        // For example, pron "wɜːd" is shown as "[wɜːd]". A null or empty value shows a single
        // space instead of empty brackets.
        rtvCardDEngYf.text = if (cardDetail?.pron.isNotNullOrEmpty()) {
            "[" + cardDetail?.pron + "]"
        } else {
            " "
        }

        rtvCardDAmiYf.text = if (cardDetail?.pronipa.isNotNullOrEmpty()) {
            "[" + cardDetail?.pronipa + "]"
        } else {
            " "
        }

        // Kotlin's toString on a null String? yields the text "null", so a missing audio field is
        // stored as "null" and not as an empty string.
        pronAudio = cardDetail?.pronAudio.toString()
        pronkkAudio = cardDetail?.pronkkAudio.toString()

        // The !! calls below throw if cardDetail is unset.
        // getParameter leaves cardDetail null when the bundle has no "FragmentCardData".
        if (cardDetail?.pluralform.isNullOrEmpty()
            && cardDetail?.prespart.isNullOrEmpty()
            && cardDetail?.t3perssing.isNullOrEmpty()
        ) {
            // The whole inflection block is hidden only when the plural, present participle and
            // third-person singular are all empty. Otherwise each of those three rows is decided
            // separately below. Past tense and past participle have their own rows outside this
            // block.
            llCardDShowBxBg.visibility = View.GONE
        } else {
            llCardDFuShuBg.visibility = if (cardDetail?.pluralform.isNotNullOrEmpty()) {
                tvCardDFuShu.text = cardDetail?.pluralform
                View.VISIBLE
            } else {
                View.GONE
            }

            llCardDXzFcBg.visibility = if (cardDetail?.prespart.isNotNullOrEmpty()) {
                tvCardDXzFc.text = cardDetail?.prespart
                View.VISIBLE
            } else {
                View.GONE
            }

            llCardDDsrBg.visibility = if (cardDetail?.t3perssing.isNotNullOrEmpty()) {
                tvCardDDsr.text = cardDetail?.t3perssing
                View.VISIBLE
            } else {
                View.GONE
            }

            llCardDShowBxBg.visibility = View.VISIBLE
        }

        // Each optional row below follows the same rule: its text is set and the row is shown only
        // when the field is non-empty, and otherwise the row is gone.
        llCardDShowSxBg.visibility = if (cardDetail?.abbreviation.isNotNullOrEmpty()) {
            tvCardDSuoXie.text = cardDetail?.abbreviation
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardDShowMpBg.visibility = if (cardDetail?.amSpell.isNotNullOrEmpty()) {
            tvCardDMsPx.text = cardDetail?.amSpell
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardGqsBg.visibility = if (cardDetail?.pasttense.isNotNullOrEmpty()) {
            tvCardGqs.text = cardDetail?.pasttense
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardGqfcBg.visibility = if (cardDetail?.pastpart.isNotNullOrEmpty()) {
            tvCardGqfc.text = cardDetail?.pastpart
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardDShowQpBg.visibility = if (cardDetail?.otherSpell.isNotNullOrEmpty()) {
            tvCardDQtPx.text = cardDetail?.otherSpell
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardDShowQcBg.visibility = if (cardDetail?.hwdFull.isNotNullOrEmpty()) {
            tvCardDQc.text = cardDetail?.hwdFull
            View.VISIBLE
        } else {
            View.GONE
        }

        llCardDShowJcBg.visibility = if (cardDetail?.hwdShort.isNotNullOrEmpty()) {
            tvCardDJc.text = cardDetail?.hwdShort
            View.VISIBLE
        } else {
            View.GONE
        }

        // If loading fails, Glide shows the zhanweitu mipmap in place of the card image.
        Glide.with(getMContext()).load(cardDetail?.imgUrl).error(R.mipmap.zhanweitu)
            .into(ivCardDImg)

        // The icon counts as selected only when collectStatus is exactly 1, so any other value
        // shows it as not collected.
        ivCardDShowSc.isSelected = cardDetail?.collectStatus == 1

        // The adapter receives the word with each missing form replaced by an empty string, so it
        // never gets null text. This only happens when the word itself is non-empty.
        if (!cardDetail?.word.isNullOrEmpty()) {
            val info = CardAdapterInfo()
            info.words = cardDetail?.word!!
            info.pastpart = if (!cardDetail?.pastpart.isNullOrEmpty()) {
                cardDetail?.pastpart!!
            } else {
                ""
            }
            info.pasttense = if (!cardDetail?.pasttense.isNullOrEmpty()) {
                cardDetail?.pasttense!!
            } else {
                ""
            }
            info.pluralform = if (!cardDetail?.pluralform.isNullOrEmpty()) {
                cardDetail?.pluralform!!
            } else {
                ""
            }
            info.prespart = if (!cardDetail?.prespart.isNullOrEmpty()) {
                cardDetail?.prespart!!
            } else {
                ""
            }
            info.t3perssing = if (!cardDetail?.t3perssing.isNullOrEmpty()) {
                cardDetail?.t3perssing!!
            } else {
                ""
            }
            mAdapter?.setDataWord(info)
        }

        // The card's example sentences become the adapter's list.
        mAdapter?.setNewData(cardDetail!!.exampleOuts)

        // A card plays audio automatically here only when it is already visible and is flagged
        // isFirst. Other cards start playback through setUserVisibleHint.
        if (isVisibleToUser) {
            if (cardDetail!!.isFirst) {
                clickType = 0
                commonPlay?.PlayMedia(pronAudio, false)
            }
        }
    }

    private fun setAdapter() {
        rvCardDExample.layoutManager = LinearLayoutManager(getMContext())
        mAdapter = CardShowAdapter()
        rvCardDExample.adapter = mAdapter
    }

    // The request asks to remove when the card is collected and to add otherwise. For example,
    // collectStatus 1 sends collectType 2, and on success the status becomes 0 and the icon is
    // deselected. The loading dialog is dismissed in onRequsetResultUI.
    private fun collect() {
        showLoading()

        createRequest(this).addParameters(
            "headId",
            cardDetail?.headId,
            "levelId",
            cardDetail?.levelId,
            "collectType",
            if (cardDetail?.collectStatus == 1) {
                2
            } else {
                1
            }
        )
            .startRequest(lelConsts.ADDCOLLECTEDWORD, "", object : lelCommonRequestCallback<String>() {

                override fun onSuccess(ts: String) {
                    // With a null cardDetail the else branch's safe call does nothing, so the icon
                    // ends up deselected.
                    if (cardDetail != null && cardDetail?.collectStatus == 1) {
                        cardDetail?.collectStatus = 0
                    } else {
                        cardDetail?.collectStatus = 1
                    }
                    ivCardDShowSc.isSelected = cardDetail?.collectStatus == 1
                    // Other listeners of RefreshThesaurusEvent are notified so they can reload
                    // their word lists after the change.
                    eventBusPost(this@CardShowFragment, RefreshThesaurusEvent())
                }

                override fun onFailures(e: Exception) {
                }

                override fun onError(msg: String) {
                    // Only onError shows the message to the user. onFailures leaves the collect
                    // state and the icon unchanged.
                    StringTUtils.requestBackLogShow(getMActivity(), msg)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }

    // Becoming visible always replays the pronAudio track and resets clickType to 0. Becoming
    // hidden stops playback, so an off-screen card keeps no audio running.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            clickType = 0
            commonPlay?.PlayMedia(pronAudio, false)
        } else {
            commonPlay?.setMediaPlayStop()
        }
    }

    override fun onClick(v: View, vid: Int) {

    }

    // The player is released once the fragment is destroyed, after the base class has done its own
    // teardown.
    override fun onDestroy() {
        super.onDestroy()
        commonPlay?.DestroyUtils()
    }

}
