/*
 * Shows one practice test result passed in through the launching Intent: user, date, level and
 * paper name, then score and total for listening, reading and writing, and reading. Each section's
 * score becomes a whole percent that picks a star rating and a comment string. setActivity reads
 * the "PraTestResultData" extra and fills the views, and onClick handles back, the detail screen
 * and sharing. Sharing takes two steps: the share icon captures the result layout into the bitmap
 * field and reveals the share panel, then the panel's options hand that bitmap to GameCommon.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.PraTestResult
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.RatingBar
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.view.textview.StrokeTextView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PraTestResultActivity : BasisActivity(){

    /**
     * Set once in setActivity from the Intent, it stays null when the extra is missing and is
     * forwarded unchanged to the detail screen.
     */
    var result: PraTestResult? = null
    /**
     * Holds the latest capture of the result layout, taken by the share icon; each share option
     * reads it, so it is null until a capture succeeds.
     */
    var bitmap: Bitmap? = null
    override fun setActivity() {
        setListener()
        // Listeners are attached before this read, so back and the other buttons still respond
        // when the extra is absent and the method returns with the views unfilled.
        result = intent.getParcelableExtra("PraTestResultData")
        if (null == result){
            return
        }
        findViewById<TextView>(R.id.tvPraTestResUse).text = result!!.userName
        findViewById<TextView>(R.id.tvPraTestResTime).text = result!!.createDate
        findViewById<TextView>(R.id.tvPraTestResLevel).text = result!!.examinationLevel
        findViewById<TextView>(R.id.tvPraTestResPage).text = result!!.parentName


        val listeningScore = result!!.listeningScore
        val listeningTotal = result!!.listeningTotal
        val readingScore =  result!!.readingScore
        val readingTotal = result!!.readingTotal
        val readingAndWritingScore = result!!.readingAndWritingScore
        val readingAndWritingTotal = result!!.readingAndWritingTotal

        // Scores and totals are shown truncated to whole numbers, so 17.5 displays as 17.
        findViewById<TextView>(R.id.tvPraTesReLisTotal).text = listeningTotal?.toInt().toString()
        findViewById<TextView>(R.id.tvPraTesReLisScore).text = listeningScore?.toInt().toString()
        findViewById<TextView>(R.id.tvPraTesReRWTotal).text = readingAndWritingTotal?.toInt().toString()
        findViewById<TextView>(R.id.tvPraTesReRWScore).text = readingAndWritingScore?.toInt().toString()
        findViewById<TextView>(R.id.tvPraTesReadTotal).text = readingTotal?.toInt().toString()
        findViewById<TextView>(R.id.tvPraTesReadScore).text = readingScore?.toInt().toString()

        // The percent is score over total times 100, truncated: 18 of 25 gives 72, and 25.9 of 50
        // gives 51.8, which becomes 51. A zero total yields 0 instead of dividing by zero.
        val listeningPercent = if (listeningTotal == 0f) {
            0
        } else {
            ((listeningScore!! / listeningTotal!!) * 100).toInt()
        }

        val readingAndWritingPercent = if (readingAndWritingTotal == 0f) {
            0
        } else {
            ((readingAndWritingScore!! / readingAndWritingTotal!!) * 100).toInt()
        }

        // Unlike the two sections above, a missing reading score or total also yields 0 here.
        val readingPercent = if (readingScore == null || readingTotal == null || readingTotal == 0f) {
            0
        } else {
            ((readingScore / readingTotal) * 100).toInt()
        }
        // Bands: 1–50 gives 2 stars, 51–69 gives 3, 70–84 gives 4 and above 84 gives 5. Anything
        // else, such as 0 from a zero total, falls to 2 stars with the same comment as the lowest
        // band. Each branch sets the comment text as a side effect, and the branch's value is the
        // star count.
        findViewById<RatingBar>(R.id.rbPraTesReLis).setStar(when (listeningPercent) {
            in 1..50 -> {
                findViewById<TextView>(R.id.tvPraTesReLisComment).text = getString(R.string.canyu)
                2f
            }

            in 51..69 -> {
                findViewById<TextView>(R.id.tvPraTesReLisComment).text = getString(R.string.tongguo)
                3f
            }

            in 70..84 -> {
                findViewById<TextView>(R.id.tvPraTesReLisComment).text = getString(R.string.lianghao)
                4f
            }

            else -> if (listeningPercent > 84){
                findViewById<TextView>(R.id.tvPraTesReLisComment).text = getString(R.string.youxiu)
                5f
            }else{
                findViewById<TextView>(R.id.tvPraTesReLisComment).text = getString(R.string.canyu)
                2f
            }
        })

        // Same bands as listening, applied to the reading-and-writing percent with its own rating
        // bar and comment.
        findViewById<RatingBar>(R.id.rbPraTesReRW).setStar(when (readingAndWritingPercent) {
            in 1..50 -> {
                findViewById<TextView>(R.id.tvPraTesReRWComment).text = getString(R.string.canyu)
                2f
            }
            in 51..69 -> {
                findViewById<TextView>(R.id.tvPraTesReRWComment).text = getString(R.string.tongguo)
                3f
            }
            in 70..84 -> {
                findViewById<TextView>(R.id.tvPraTesReRWComment).text = getString(R.string.lianghao)
                4f
            }
            else -> if (readingAndWritingPercent > 84){
                findViewById<TextView>(R.id.tvPraTesReRWComment).text = getString(R.string.youxiu)
                5f
            }else{
                findViewById<TextView>(R.id.tvPraTesReRWComment).text = getString(R.string.canyu)
                2f
            }
        })

        // Same bands again for the reading percent; for example, 72 percent sets 4 stars and the
        // lianghao string.
        findViewById<RatingBar>(R.id.rbPraTesRead).setStar(when (readingPercent) {
            in 1..50 -> {
                findViewById<TextView>(R.id.tvPraTesReadComment).text = getString(R.string.canyu)
                2f
            }
            in 51..69 -> {
                findViewById<TextView>(R.id.tvPraTesReadComment).text = getString(R.string.tongguo)
                3f
            }
            in 70..84 -> {
                findViewById<TextView>(R.id.tvPraTesReadComment).text = getString(R.string.lianghao)
                4f
            }
            else -> if (readingPercent > 84){
                findViewById<TextView>(R.id.tvPraTesReadComment).text = getString(R.string.youxiu)
                5f
            }else{
                findViewById<TextView>(R.id.tvPraTesReadComment).text = getString(R.string.canyu)
                2f
            }
        })
    }


    /**
     * Every registered view is routed to onClick with its id.
     */
    private fun setListener() {
        findViewById<ImageView>(R.id.ivPraTestResultBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPraTestResultShare).setOnClickListener(this)
        findViewById<StrokeTextView>(R.id.tvPraTestResultMore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowSaveAll).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener(this)
    }

    /**
     * Built on first use, so it is only created when a share option is tapped.
     */
    private val gameCommon by lazy {
        GameCommon(
            mContext,
            lelCommonRequest.getInstance()
        )
    }


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivPraTestResultBack ->finish()
            // The more button is hidden first so it does not appear in the captured image, and it
            // is shown again after the capture whether or not a bitmap was produced.
            R.id.ivPraTestResultShare -> {
                findViewById<StrokeTextView>(R.id.tvPraTestResultMore).visibility = View.GONE
                launch {
                    // let the layout redraw without the "more" button before capturing it
                    delay(200)
                    // Replaces any earlier capture, so a share always uses the most recent
                    // rendering of the result layout.
                    bitmap = ImgTransUtil.getViewBitmap(findViewById<RelativeLayout>(R.id.rlPraTestResultBg))
                    // The share panel is shown only when the capture produced a bitmap; otherwise
                    // the only visible change is the more button returning.
                    if (null != bitmap)findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
                    findViewById<StrokeTextView>(R.id.tvPraTestResultMore).visibility = View.VISIBLE
                }
            }
            R.id.tvPraTestResultMore ->{
                // Passes the same parcelable under the same key this screen reads, so the detail
                // screen receives the identical result.
                startActivity(Intent(mContext,PraTestResultDetailActivity::class.java).apply {
                    putExtra("PraTestResultData", result)
                })
            }
            R.id.llCommonShowshareFriend ->{
                // The three share options differ only in the integer 1, 2 or 3 passed to
                // GameCommon, along with the current bitmap and the panel view.
                gameCommon.showInformationToWecharts(mContext as Activity,1,bitmap,findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
            }

            R.id.llCommonShowshareAll ->{
                gameCommon.showInformationToWecharts(mContext as Activity,2,bitmap,findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
            }

            R.id.llCommonShowSaveAll ->{
                gameCommon.showInformationToWecharts(mContext as Activity,3,bitmap,findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
            }

            R.id.tvGameCommonShowWC ->{
                // Hides the share panel without clearing the bitmap; tapping the share icon again
                // takes a fresh capture.
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
            }
        }
    }

    override fun setlayoutResID(): Int = R.layout.activity_pra_test_result
}
