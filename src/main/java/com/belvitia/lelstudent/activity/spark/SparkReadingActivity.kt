/*
 * Shows a list of books taken from the launching intent and loads the module of the selected book
 * from the server. The module's items are then shown either as a two-column video grid or as a
 * vertical audio list. setActivity builds the three lists, fills the book list and selects the
 * first entry. clickItem marks the selection and calls getModule, whose success callback stores
 * the response in pojo, tags each item with bookId and the module code, and picks the view from
 * the book's template code. Tapping a video or audio item opens a player screen and then calls
 * upLoad on the tapped item.
 */
package com.belvitia.lelstudent.activity.spark

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SparkAudioAdapter
import com.belvitia.lelstudent.adapter.spark.SparkReadingBookAdapter
import com.belvitia.lelstudent.adapter.spark.SparkReadingVideoAdapter
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setVerticalManager

import org.json.JSONException
import org.json.JSONObject

class SparkReadingActivity : BasisActivity() {

    /**
     * Shared request instance; it is assigned in setActivity before clickItem(0) can start the
     * first module fetch.
     */
    lateinit var request: lelCommonRequest
    lateinit var bookAdapter: SparkReadingBookAdapter
    lateinit var videoAdapter: SparkReadingVideoAdapter
    lateinit var audioAdapter: SparkAudioAdapter
    /**
     * The last module loaded successfully. It is lateinit and is assigned only in getModule's
     * success callback, then read by showVideo, showAudio and the audio tap handler.
     */
    lateinit var pojo: SparkModulePojo
    /**
     * Book id read from the intent, 0 when the extra is absent; it is attached to every item of
     * each loaded module.
     */
    var bookId: Long = 0

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_reading
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)

        request = lelCommonRequest.getInstance()
        // The adapters are created before the empty-list return below, so they exist even when the
        // intent carries no books.
        setRecyclerView()
        val list = intent.getParcelableArrayListExtra<SparkBookPojo>("dataList")

        if (list == null || list.isEmpty()) {
            return
        }

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        bookId = intent.getLongExtra("bookId", 0)
        bookAdapter.setNewData(list)
        // Selects the first book automatically, so its module starts loading as soon as the screen
        // opens.
        clickItem(0)
    }

    /**
     * Highlights the row in the book adapter and then requests that book's module using its module
     * code and template code. position must be a valid index into bookAdapter.data.
     */
    private fun clickItem(position: Int) {
        bookAdapter.clickTag(position)

        val pojo = bookAdapter.data[position]

        getModule(pojo.lessonModuleCode, pojo.templateCode)
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_book).setVerticalManager(getMActivity())
        bookAdapter = SparkReadingBookAdapter(this, R.layout.item_spark_reading_book)
        findViewById<RecyclerView>(R.id.rv_book).adapter = this@SparkReadingActivity.bookAdapter

        findViewById<RecyclerView>(R.id.rv_audio).setVerticalManager(getMActivity())
        audioAdapter = SparkAudioAdapter(this, R.layout.item_spark_audio)
        findViewById<RecyclerView>(R.id.rv_audio).adapter = this@SparkReadingActivity.audioAdapter

        findViewById<RecyclerView>(R.id.rv_video).setGridManager(getMActivity(), 2)
        videoAdapter = SparkReadingVideoAdapter(this, R.layout.item_spark_reading_video)
        findViewById<RecyclerView>(R.id.rv_video).adapter = this@SparkReadingActivity.videoAdapter
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.iv_finish -> {
                onBackPressed()
            }
            // Book row tap: tapping the book that is already selected does nothing, so the same
            // module is not requested again.
            R.id.v_parent -> {
                val position: Int = v.getTag(R.id.position) as Int
                if (position != bookAdapter.selectIndex)
                    clickItem(position)
            }
            // Video tap: opens the video screen with the item's video URL, lyric URL and English
            // name as the title, then calls upLoad on that item.
            R.id.rl_video -> {
                val pojo: SparkModuleTemplateListPojo = v.getTag(R.id.pojo) as SparkModuleTemplateListPojo
                var intentSS: Intent = Intent(getMContext(), SparkVideoActivity::class.java)
                intentSS.putExtra("videoUrl", pojo.videoUrl)
                intentSS.putExtra("lyricUrl", pojo.lyricUrl)
                intentSS.putExtra("title", pojo.enName)
                startActivity(intentSS)
                pojo.upLoad(getMContext())
            }
            // Audio tap: passes the whole item list of the current module together with the
            // position stored in the view's tag, so the audio screen receives every item rather
            // than only the tapped one.
            R.id.ll_audio -> {
                val position: Int = v.getTag(R.id.position) as Int
                val intentSS: Intent = Intent(getMContext(), SparkAudioActivity::class.java)
                intentSS.putExtra("dataList", this.pojo.templateOut?.list)
                intentSS.putExtra("position", position)
                startActivity(intentSS)
                val sparkModuleTemplateListPojo = v.getTag(R.id.pojo) as SparkModuleTemplateListPojo
                sparkModuleTemplateListPojo.upLoad(getMContext())
            }
        }
    }

    /**
     * Sends the module code inside a "data" object, added to the common token parameters, to
     * QUERYDATAINFO. templateCode is not sent; it only chooses the display once the response
     * arrives. The loading indicator shown here is dismissed in onRequsetResultUI.
     */
    private fun getModule(code: String?, templateCode: String?) {
        try {
            showLoading()

            val mainData = StringTUtils.OuterParametersToken(getMActivity())

            val datainfo = JSONObject()
            datainfo.put("moduleCode", code)

            mainData.put("data", datainfo)

            request.upLoadData(mainData.toString(), lelConsts.QUERYDATAINFO, "",
                object : lelCommonRequestCallback<SparkModulePojo>() {
                    override fun onSuccess(b: SparkModulePojo?) {
                        // A null response leaves pojo and both lists as they were.
                        if (b == null) return
                        pojo = b
                        val list = pojo.templateOut?.list
                        if (list != null) {
                            for (item in list) {
                                // Tags each item with bookId and the module code before display;
                                // these are the same objects on which upLoad is called when a row
                                // is tapped.
                                item.setUploadData(bookId, code)
                            }
                        }

                        // T038 templates are shown as videos, T039 as audio
                        when (templateCode) {
                            "T038" -> {
                                showVideo()
                            }
                            "T039" -> {
                                showAudio()
                            }
                        }
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: Exception) {
                        // A failure shows a fixed timeout message, while onError shows the message
                        // supplied by the server.
                        StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(getMActivity(), msg)
                    }

                })
        } catch (e: JSONException) {
            // A JSONException while building the body is only logged, and no request is sent.
            e.printStackTrace()
        }
    }

    /**
     * Makes the video grid visible and hides the audio list, then replaces the grid's data with
     * the current module's items.
     */
    private fun showVideo() {
        findViewById<RecyclerView>(R.id.rv_video).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_audio).visibility = View.GONE

        videoAdapter.setNewData(pojo.templateOut?.list)
    }

    /**
     * Mirror of showVideo: shows the audio list, hides the grid and loads the module's items into
     * the audio adapter.
     */
    private fun showAudio() {
        findViewById<RecyclerView>(R.id.rv_video).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_audio).visibility = View.VISIBLE

        audioAdapter.setNewData(pojo.templateOut?.list)
    }
}
