/*
 * Runs one fill-in-the-blank card practice: it reads a CardPractice from the arguments, blanks out
 * the answer word in the question text, then asks the server for distractor words and lists them
 * with the answer as shuffled choices. setTitleData runs before getDisturbWords because the
 * request's success handler builds the correct option from wordCurrent, which setTitleData fills
 * in. A tap stores the chosen row in itemClick. checkPractice then reports 1 or 0 to the listener
 * and sets isChecked, which locks further taps.
 */
package com.belvitia.lelstudent.activity.lep.card.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.adapter.lcard.ChooseCardAdapter
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.entity.main.CardPractice
import com.belvitia.lelstudent.entity.main.CardPracticeChild
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setVerticalManager
import java.util.ArrayList
import java.util.Locale

class LWT003Fragment : BasisLWTFragment() {
    lateinit var adapter: ChooseCardAdapter
    /**
     * The option the user last picked; it stays null until a tap, and checkPractice then treats
     * the answer as wrong.
     */
    private var itemClick: CardPracticeChild? = null
    private var cardPractice: CardPractice? = null
    /**
     * The exact text cut out of the question, reused as the label of the correct option.
     */
    private var wordCurrent = ""
    private var isVisibleUser = true
    /**
     * If the key is absent, cardPractice stays null and setFragment skips the title, the request
     * and the image.
     */
    override fun getParameter(bundle: Bundle) {
        if (bundle.getSerializable("FragmentCardPraData") != null) {
            cardPractice = bundle.getSerializable("FragmentCardPraData") as CardPractice?
        }
    }



    override fun setFragment() {
        if (cardPractice!=null){
            setTitleData()
            getDisturbWords()
            // The image frame shows only when img is non-empty; on a load error Glide shows the
            // placeholder.
            view!!.findViewById<FrameLayout>(R.id.flImg).visibility=if(cardPractice!!.img.isNotNullOrEmpty()){
                Glide.with(mContext).load(cardPractice!!.img).error(R.mipmap.zhanweitu).into(view!!.findViewById(R.id.ivLwt003Img))
                View.VISIBLE }else View.GONE
        }
        setListener()
        setRecyclerView()
    }


    /**
     * 把题目中的答案单词替换为横线
     */
    private fun setTitleData() {
        // The title is lowercased so matching ignores case, but the indexes found here are applied
        // to the original questionExam.
        val title= cardPractice!!.questionExam.lowercase()
        val answer= cardPractice!!.correctAnswer.lowercase()
        // Reduces the answer to its first part, so "go/went" gives "go" and "pick...up" gives
        // "pick".
        val s: String = if(answer.contains("/"))answer.split("/")[0].lowercase(Locale.ROOT)
                        else if (answer.contains("..."))answer.split("...")[0].lowercase(Locale.ROOT)
                        else answer.lowercase(Locale.ROOT)

        // Forms are tried in a fixed order: plural, past participle, past tense, present
        // participle, third person singular, then s plus "s", then s. The first one found wins.
        // For example, answer "book" with title "two books" and empty forms matches "books" at
        // index 4, so end is 9.
        val start:Int=if(cardPractice!!.pluralform.isNotEmpty()&& title.contains(cardPractice!!.pluralform)){
            wordCurrent=cardPractice!!.pluralform
            title.indexOf(cardPractice!!.pluralform)
        }else if(cardPractice!!.pastpart.isNotEmpty()&& title.contains(cardPractice!!.pastpart)){
            wordCurrent=cardPractice!!.pastpart
            title.indexOf(cardPractice!!.pastpart)
        }else if(cardPractice!!.pasttense.isNotEmpty()&& title.contains(cardPractice!!.pasttense)){
            wordCurrent=cardPractice!!.pasttense
            title.indexOf(cardPractice!!.pasttense)
        }else if(cardPractice!!.prespart.isNotEmpty()&& title.contains(cardPractice!!.prespart)){
            wordCurrent=cardPractice!!.prespart
            title.indexOf(cardPractice!!.prespart)
        }else if(cardPractice!!.t3perssing.isNotEmpty()&& title.contains(cardPractice!!.t3perssing)){
            wordCurrent=cardPractice!!.t3perssing
            title.indexOf(cardPractice!!.t3perssing)
        }else if(title.contains(s+"s")){
            wordCurrent=s+"s"
            title.indexOf(s+"s")
        }else if(title.contains(s)){
            wordCurrent=s
            title.indexOf(s)
        }else {
            // With no match, start is -1 and the question is shown unchanged.
            wordCurrent=cardPractice!!.correctAnswer
            -1
        }
        val end=start+wordCurrent.length

        val text=view!!.findViewById<TextView>(R.id.tvLwt003Text)
        // end>start also rules out an empty wordCurrent, which would replace nothing.
        text.text = if (start>=0&&end>start)
            SpannableStringBuilder(cardPractice!!.questionExam).replace(start, end, "__________")
        else cardPractice!!.questionExam


    }
    private fun setListener() {
        // The magnifier opens the card image in the photo screen.
        view!!.findViewById<ImageView>(R.id.ivLwt003Fdj).setOnClickListener {
            startPhotoActivity(mContext,cardPractice!!.img)
        }
    }

    /**
     * 点击选项
     */
    override fun onClick(v: View, vid: Int) {
        // Taps on a checked card are ignored, and so is tapping the row that is already selected.
        if (vid==R.id.v_parent) {
            if (cardPractice!!.isChecked) return
            // The row view must carry its list index under the R.id.position tag.
            val index = v.getTag(R.id.position) as Int
            if (index!=adapter.selectIndex){
                adapter.clickTag(index)
                itemClick=  adapter.data[index] as CardPracticeChild
            }
        }
    }

    /**
     * 检查答案正确性
     */
    override fun checkPractice(listener: BasisLWTFragment.CardPracticeCheckListener) {
        val isSuc:Boolean
        itemClick.let {
            // The result is false when no option was picked.
            isSuc =itemClick?.isCorrectAnswer?:false
        }

        // The listener gets 1 for correct and 0 otherwise, plus headId. isChecked is then set so
        // onClick ignores later taps.
        listener.onCheckResult(if (isSuc) 1 else 0,cardPractice!!.headId)
        adapter.setCheckData()
        cardPractice!!.isChecked=true
    }
    private fun getDisturbWords() {
        // The loading dialog is shown only for isSort cards; onRequsetResultUI dismisses it under
        // the same condition.
        if (cardPractice!!.isSort) {
            showLoading()
        }
        createRequest(this)
            .addParameters("headId", cardPractice!!.headId, "levelId", cardPractice!!.levelId)
            .startRequest(lelConsts.QUERYDISTUR,"wordOuts", object : lelCommonRequestCallback<ArrayList<CardDetail>>(){
                override fun onSuccess(t: ArrayList<CardDetail>?) {
                    // A null or empty response leaves the option list as it was.
                    if (t.isNotNullOrEmpty()){
                        val array= ArrayList<CardPracticeChild>()
                        // Options are the correct word plus at most two distractors, so there are
                        // three at most. Shuffling varies where the answer appears.
                        array.add(CardPracticeChild(wordCurrent, true))
                        t!!.forEach {  it ->
                            if (array.size<3) array.add(CardPracticeChild(it.word,false))
                        }
                        array.shuffle()
                        cardPractice!!.list=array
                        adapter.setNewData(array)
                    }
                }
                override fun onError(msg: String) {
                    ToastUtils.showShort(mContext, msg)
                }
                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                }
                override fun onRequsetResultUI() {
                    if (cardPractice!!.isSort) dismissLoading()
                }
            })
    }

    override fun setLayoutId(): Int= R.layout.lwt003_fragment

    private fun setRecyclerView() {
        val recyclerView=view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setVerticalManager(mActivity)
        adapter= ChooseCardAdapter(this,R.layout.item_lwt_001)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser =isVisibleToUser
    }


}
