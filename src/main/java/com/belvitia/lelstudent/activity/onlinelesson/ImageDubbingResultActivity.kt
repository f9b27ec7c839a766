/*
 * Shows the result of one image-dubbing item: the averaged scores of its sentences, its image, and
 * playback of each sentence's recorded voice in turn, plus sharing the result. setActivity reads
 * the intent extras, builds the playback and share helpers and the share URL, then initData fills
 * the views. Playback is a chain: the play button starts the sentence at postion, and the
 * AudioPlayCommon completion callback set in play advances postion, plays the next voice and swaps
 * in its image, resetting after the last one. The share buttons read shareBean, which only
 * queryImgDubShare assigns, so the share request must succeed before they work; imgSize resizes
 * the image card whenever a new bitmap arrives.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.ImgDubShareBean
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.online.shareInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_image_dubbing_result.*

class ImageDubbingResultActivity : BasisActivity() {
    private var queryTemplateOut: QueryTemplateOut? = null
    private  var shareCode:String? = null
    // Index into queryTemplateOut.list that selects the item shown; getIntExtra falls back to 0
    // when the extra is absent.
    private var pos:Int? = null
    // Index of the sentence in out.childList that is shown and played; shared by onClick, initData
    // and the playback callbacks, and set back to 0 after the last sentence finishes.
    var postion = 0
    var isPlaying = false
    lateinit var api: IWXAPI
    var shareUrl: String? = null
    lateinit var utils: OnLineShareUtils
    // Screen size is captured in setActivity and read by imgSize to size landscape images.
    var screenWidth = 0
    var screenHeight = 0
    // Assigned only in queryImgDubShare's onSuccess; the panel holding the share buttons is made
    // visible only there, after shareBean has been set.
    lateinit var shareBean: ImgDubShareBean
    lateinit var common: AudioPlayCommon
    // The selected item; once setActivity passes the null check, every other method reads it with
    // !!.
    private var out:TemplateOutList? = null
    override fun setlayoutResID(): Int {
        return R.layout.activity_image_dubbing_result
    }

    override fun setActivity() {
        // Calling toString on a null extra yields the text "null", so shareCode is never null
        // after this line.
        shareCode = intent.getStringExtra("shareCode").toString()
        pos = intent.getIntExtra("pos",0)
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        out = queryTemplateOut?.list?.get(pos!!)
        // Returning here leaves the helpers uninitialized and no listeners attached, which is why
        // onDestroy checks common with isInitialized.
        if (out == null) return
        utils = OnLineShareUtils(this)
        common = AudioPlayCommon(this)
        api = WXAPIFactory.createWXAPI(
            this, "YOUR_WECHAT_APP_ID",
            false
        )
        // The same URL is sent with both WeChat shares and copied to the clipboard.
        shareUrl = lelConsts.SHARE_IMAGE_DUBBING + "?shareCode=" + shareCode + "&" + lelConsts.HtmlComParam(mContext)
        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
        // initData relies on out, screenWidth and screenHeight already being set above.
        initData()
        ivBack.setOnClickListener(this)
        ivPlay.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        llCommonShowshareFb.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.ivPlay -> {
                isPlaying = !isPlaying
                if (isPlaying) {
                    ivPlay.setImageResource(R.drawable.play_zise)
                    // At postion 0 playback is starting from the beginning, so the item's own
                    // image is loaded again in case an earlier run left a later image showing.
                    if (postion == 0) {
                        Glide.with(mContext).load(queryTemplateOut?.list?.get(pos!!)?.imageUrl).asBitmap()
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    glideAnimation: GlideAnimation<in Bitmap>?
                                ) {
                                    if (resource != null) {
                                        imgSize(resource)
                                        ivImg.setImageBitmap(resource)
                                    }
                                }
                            })
                    }

                    // Starts the voice of the sentence at postion; play registers the callback
                    // that chains the remaining sentences.
                    play(out!!.childList[postion].voicePath)
                } else {
                    ivPlay.setImageResource(R.drawable.play_zise)
                    // postion is kept here, so the next tap replays the current sentence and
                    // continues from there.
                    common.setMediaPlayRest()
                }
            }
            R.id.tvShare -> {
                queryImgDubShare()
            }
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
            R.id.llCommonShowshareFriend -> {
                // Loads the first share entry's image as a 50x50 center-cropped thumbnail and
                // sends it with shareUrl and the book name; this branch and the next differ only
                // in isFriend.
                Glide.with(mContext).load(shareBean.shareList[0].imgUrl).asBitmap().centerCrop()
                    .override(50, 50).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap>?
                        ) {
                            val info = shareInfo()
                            info.shareCode = shareUrl
                            info.bitmap = resource
                            info.title = queryTemplateOut?.book?.bookName
                            info.isFriend = true
                            utils.sharePicture(info, api)
                        }
                    })
            }
            R.id.llCommonShowshareAll -> {
                Glide.with(mContext).load(shareBean.shareList[0].imgUrl).asBitmap().centerCrop()
                    .override(50, 50).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap>?
                        ) {
                            val info = shareInfo()
                            info.shareCode = shareUrl
                            info.bitmap = resource
                            info.title = queryTemplateOut?.book?.bookName
                            info.isFriend = false
                            utils.sharePicture(info, api)
                        }
                    })
            }
            R.id.llCommonShowshareFb -> {
                // 复制内容到剪切板
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Places shareUrl on the clipboard as plain text labeled "text".
                cmb.setPrimaryClip(ClipData.newPlainText(
                    "text",
                    shareUrl
                ))
                ToastUtils.showShort(
                    mContext, getString(R.string.copylinksuccess)
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        tvTitle.text = out!!.cnName

        var  accuracy = 0
        var  completeness = 0
        var  fluency = 0
        var sentScore = 0
        // Destructuring is by position: the fifth component is the sentence score and the
        // thirteenth to fifteenth are the three sub-scores, each summed over all sentences.
        out!!.childList.forEach {
            val (_, _, _, _, score, _, _, _, _, _, _, _,
                ls_accuracy,ls_completeness,ls_fluency) = it
            sentScore += score
            accuracy += ls_accuracy
            completeness += ls_completeness
            fluency += ls_fluency
        }
        // Integer division truncates the average: scores 80 and 85 sum to 165, and 165 / 2 gives
        // 82.
        sentScore = sentScore / out!!.childList.size
        accuracy = accuracy / out!!.childList.size
        completeness = completeness / out!!.childList.size
        fluency = fluency / out!!.childList.size
        tvScore.text = sentScore.toString()
        pg_precise?.setProgress(accuracy)
        pg_fluent?.setProgress(completeness)
        pg_comp?.setProgress(fluency)

        // With postion 0 and three sentences the label reads "1/3" followed by the first
        // sentence's English text.
        tvContent.text = (postion + 1).toString() + "/" + out!!.childList.size + " " + out!!.childList[postion].enName;

        // The first image shown is the item's imageUrl; sentence images (imgUrl) only appear once
        // playback advances.
        Glide.with(mContext).load(queryTemplateOut?.list?.get(pos!!)?.imageUrl).asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    glideAnimation: GlideAnimation<in Bitmap>?
                ) {
                    if (resource != null) {
                        imgSize(resource)
                        ivImg.setImageBitmap(resource)
                    }
                }
            })

    }
    // Shows a loading indicator that onRequsetResultUI dismisses; on success with a non-empty
    // share list it opens the share panel, hides the save option and shows the copy-link button.
    private fun queryImgDubShare() {
        showLoading()
        createRequest(this)
            .addParameter("shareCode", shareCode)
            .startRequest(lelConsts.SHARE_IMAGE, "", object : lelCommonRequestCallback<ImgDubShareBean>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: ImgDubShareBean?) {
                    shareBean = t as ImgDubShareBean
                    if (shareBean.shareList.isNotNullOrEmpty()) {
                        rlCommonShowWechartBg.visibility = View.VISIBLE
                        llCommonShowSaveAll.visibility = View.GONE
                        llCommonShowshareFb.visibility = View.VISIBLE
                    } else {
                        toast(getString(R.string.msg_get_data_error))
                    }
                }

                override fun onFailures(e: Exception?) {
                    // Failures and errors report different fixed messages through
                    // requestBackLogShow.
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, "文件上传失败！")
                }
            })
    }
     // Each call starts the given URL and registers a fresh callback on common.
     fun play(audioUrl: String?) {
        common.PlayMedia(audioUrl, false)
        common.setOnAudioPlayInterface(object : AudioPlayInterface {

            override fun setPlayOnCompletion() {
                // With three sentences, finishing index 2 makes postion 3, which fails the size
                // check and takes the reset branch.
                postion++
                if (postion < out!!.childList.size) {
                    play(out!!.childList[postion].voicePath)
                    Glide
                        .with(mContext)
                        .load(out!!.childList[postion].imgUrl)
                        .asBitmap()
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap?,
                                glideAnimation: GlideAnimation<in Bitmap>?
                            ) {
                                if (resource != null) {
                                    imgSize(resource)
                                    ivImg.setImageBitmap(resource)
                                }
                            }
                        })
                } else {
                    // Back at 0, the next play tap goes through the postion == 0 branch and
                    // reloads the item's own image.
                    postion = 0
                    isPlaying = !isPlaying
                    ivPlay.setImageResource(R.drawable.play_zise)
                    common.setMediaPlayRest()
                }
            }

            override fun setPlayOnPrepared() {
                // Updating the label when the audio is prepared keeps the counter in step with the
                // sentence actually playing.
                tvContent.text = (postion + 1).toString() + "/" + out!!.childList.size + " " + out!!.childList[postion].enName
            }
        })
    }

    override fun onDestroy() {
        // common is unset when setActivity returned early because out was null.
        if (::common.isInitialized) {
            common.setMediaPlayStopAnyWay()
            common.DestroyUtils()
        }
        super.onDestroy()
    }


    // Landscape bitmaps get a width of screenWidth minus 386dp; others keep the card's height and
    // scale the width by aspect ratio, so a 600x800 bitmap in a card 400 high gets width 300. The
    // outer frame fl_img is then set 15dp wider and taller than the card.
    fun imgSize(resource: Bitmap) {
        val layoutParams = cardView.layoutParams
        if (resource.width > resource.height) {
            layoutParams.width = screenWidth - ConvertUtils.dp2px(386f)
        } else {
            // 高一定时，然后计算宽得到一个缩放的比例
            layoutParams.width = resource.width * layoutParams.height / resource.height
        }

        cardView.layoutParams = layoutParams
        val fLayoutParams = fl_img.layoutParams
        fLayoutParams.height = layoutParams.height + ConvertUtils.dp2px(15f)
        fLayoutParams.width = layoutParams.width + ConvertUtils.dp2px(15f)
        fl_img.layoutParams = fLayoutParams
    }



}
