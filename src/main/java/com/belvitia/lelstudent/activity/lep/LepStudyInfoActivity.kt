/*
 * Shows one week of study statistics: summary counts, a per-day study-length strip scaled to the
 * week's peak, and book usage. Setup registers with EventBus, wires the week selector, builds the
 * three list adapters and then fetches the selectable weeks, which feed a picker dialog. Picking a
 * week stores its bounds and reloads the statistics, and onResume reloads with those stored
 * bounds. A RefreshUserInfoEvent of type 0 reloads without any week bounds.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.LepStudyInfoBookUsageAdapter
import com.belvitia.lelstudent.adapter.lep.LepStudyInfoLineAdapter
import com.belvitia.lelstudent.adapter.lep.LepStudyInfoWeekAdapter
import com.belvitia.lelstudent.entity.lep.LepStudyInfoPojo
import com.belvitia.lelstudent.entity.lep.LepStudyInfoWeekInfoOut
import com.belvitia.lelstudent.entity.lep.LepStudyInfoWeekPojo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toDate
import com.belvitia.lelstudent.utils.toDateString
import com.belvitia.lelstudent.view.dialog.LepStudyInfoWeekDialog

import kotlinx.android.synthetic.main.activity_lep_study_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepStudyInfoActivity : BasisFragment() {

    override fun setLayoutId() = R.layout.activity_lep_study_info

    override fun getParameter(bundle: Bundle) {}

    override fun setFragment() {

        // Paired with the unregister in onDestroy; without it onRefreshUserInfoEvent would never
        // receive events.
        EventBus.getDefault().register(this)

        v_week.setOnClickListener(this)

        // Must run before any getStudyInfo success callback, because that callback writes to the
        // lateinit adapters created here.
        setRecyclerView()

        getWeek()
    }

    /**
     * Until a week is picked both stored bounds are null, so resuming then requests with null week
     * parameters.
     */
    override fun onResume() {
        super.onResume()

        // Reloads for the last chosen week every time the screen resumes.
        getStudyInfo(selectedWeekStart, selectedWeekEnd)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            // weekList only becomes non-empty in the same success callback that builds the dialog,
            // so a non-empty list means a dialog exists; an empty list retries the fetch instead.
            R.id.v_week -> if (weekList.size != 0) dialog?.show() else getWeek()
        }
    }

    private fun setRecyclerView() {

        rv_line.setVerticalManager()
        lineAdapter = LepStudyInfoLineAdapter(R.layout.item_lep_study_info_line)
        rv_line.adapter = lineAdapter

        rv_week.setHorizontalManager()
        weekAdapter = LepStudyInfoWeekAdapter(R.layout.item_lep_study_info_week)
        rv_week.adapter = weekAdapter

        rv_book_usage.setVerticalManager()
        bookUsageAdapter = LepStudyInfoBookUsageAdapter(this, R.layout.item_lep_study_info_book_usage)
        rv_book_usage.adapter = bookUsageAdapter
    }

    private fun getWeek() {

        showLoading()

        createRequest(this).startRequest(lelConsts.QUERYWEEKLIST, "weekList", object :
            lelRequestCallback<ArrayList<LepStudyInfoWeekInfoOut>>() {
            override fun onSuccess(o: ArrayList<LepStudyInfoWeekInfoOut>) {

                // Clearing first keeps weekList equal to the latest response; on an empty response
                // the early return leaves it empty while the previous dialog object stays
                // assigned.
                if (weekList.size != 0) weekList.clear()

                if (o.size == 0) return

                weekList.addAll(o)

                // A new dialog is built from each non-empty response.
                dialog = LepStudyInfoWeekDialog(mActivity as Activity, getString(R.string.xuanzhechakandeshijian), o, object :
                    LepStudyInfoWeekDialog.ConfirmListener {
                    override fun onConfirm(pojo: LepStudyInfoWeekInfoOut?, position: Int) {

                        // Position 0 reads as this week and 1 as latest week; 3, for example,
                        // gives "3" followed by the weeks-ago text. Position -1 keeps the label,
                        // but the bounds below are still stored and loaded.
                        if (position != -1) tv_week.text = when (position) {
                            0 -> getString(R.string.this_week)
                            1 -> getString(R.string.latest_week)
                            else -> "$position ${getString(R.string.weeks_ago)}"
                        }

                        // Stored so onResume reloads the week last confirmed in the dialog.
                        selectedWeekStart = pojo?.weekBegin
                        selectedWeekEnd = pojo?.weekEnd

                        getStudyInfo(pojo?.weekBegin, pojo?.weekEnd)
                    }
                })
            }

            // The loading indicator shown at the start is closed in onRequsetResultUI, not in
            // these error handlers.
            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(code: Int, msg: String?) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }
        })
    }

    /**
     * The null defaults send no chosen week, which is how the refresh event calls it.
     */
    fun getStudyInfo(weekStart: String? = null, weekEnd: String? = null) {
        showLoading()
        createRequest(this).addParameters("weekStart", weekStart, "weekEnd", weekEnd)
            .startRequest(lelConsts.QUERYMYSTUDYINFO, "studyData", object : lelRequestCallback<LepStudyInfoPojo>() {
                override fun onSuccess(pojo: LepStudyInfoPojo) {

                    // Each bound is parsed to a date and reformatted as yyyy.MM.dd; a null at any
                    // step leaves the text null.
                    tv_weekBegin.text = pojo.weekInfoOut?.weekBegin?.toDate()?.time?.toDateString("yyyy.MM.dd")
                    tv_weekEnd.text = pojo.weekInfoOut?.weekEnd?.toDate()?.time?.toDateString("yyyy.MM.dd")

                    tv_wordsCount.text = pojo.wordsCount
                    tv_readersCount.text = pojo.readersCount
                    tv_videosCount.text = pojo.videosCount
                    tv_audioCount.text = pojo.audioCount
                    tv_spokenCount.text = pojo.spokenCount
                    // Only spokenScore gets a fallback: null shows as 0, while the other counts
                    // are assigned as they come.
                    tv_spokenScore.text = (pojo.spokenScore ?: 0).toString()
                    tv_topicCount.text = pojo.topicCount
                    tv_challengeCount.text = pojo.challengeCount

                    // Starts at 0, so a null or empty list falls into the seconds branch with a
                    // peak of 0.
                    var max = 0

                    pojo.studyLengthList?.forEach {
                        if (it > max) max = it
                    }

                    // max becomes the peak rounded up in the shown unit, maxSeconds the same peak in seconds
                    val maxSeconds: Int

                    // Examples: a peak of 45 stays 45 sec with maxSeconds 45; 150 becomes 150/60+1
                    // = 3 min with maxSeconds 180; 3600 becomes 2 hours with maxSeconds 7200. An
                    // exact multiple also gains a unit, so 120 gives 3 min.
                    tv_time_unit.text = when {
                        max < 60 -> {
                            maxSeconds = max
                            getString(R.string.sec)
                        }
                        max < 3600 -> {

                            max = (max / 60 + 1)

                            maxSeconds = max * 60

                            getString(R.string.min)
                        }
                        else -> {

                            max = (max / 60 / 60 + 1)

                            maxSeconds = max * 60 * 60

                            getString(R.string.hour)
                        }
                    }

                    // Four axis rows: the first carries the rounded peak and the other three are
                    // blank.
                    lineAdapter.setNewData(arrayListOf("$max", "", "", ""))

                    val list = ArrayList<LepStudyInfoWeekPojo>()

                    var i = 0

                    // Day names come from the index modulo 7 starting at Monday, so an eighth
                    // entry would be labelled Monday again.
                    pojo.studyLengthList?.forEach {
                        list.add(
                            LepStudyInfoWeekPojo(
                                it,
                                when (i++ % 7) {
                                    0 -> getString(R.string.mon)
                                    1 -> getString(R.string.tue)
                                    2 -> getString(R.string.wed)
                                    3 -> getString(R.string.thu)
                                    4 -> getString(R.string.fri)
                                    5 -> getString(R.string.sat)
                                    else -> getString(R.string.sun)
                                }
                            )
                        )
                    }

                    // The scale is set before the rows are handed over, so the new rows arrive
                    // with the new peak already in place.
                    weekAdapter.max = maxSeconds
                    weekAdapter.setNewData(list)
                    bookUsageAdapter.setNewData(pojo.bookOutList)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }

    /**
     * Delivered on the main thread because the handler starts a request whose callback writes to
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Other event types are ignored. The stored week bounds are not passed and not cleared, so
        // the next onResume goes back to the picked week.
        if (event.type == 0) getStudyInfo()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    lateinit var lineAdapter: LepStudyInfoLineAdapter
    lateinit var weekAdapter: LepStudyInfoWeekAdapter
    lateinit var bookUsageAdapter: LepStudyInfoBookUsageAdapter

    /**
     * Its emptiness decides whether a click on the week selector opens the dialog or fetches the
     * weeks again.
     */
    private var weekList = ArrayList<LepStudyInfoWeekInfoOut>()

    private var dialog: LepStudyInfoWeekDialog? = null

    private var selectedWeekStart: String? = null
    private var selectedWeekEnd: String? = null
}
