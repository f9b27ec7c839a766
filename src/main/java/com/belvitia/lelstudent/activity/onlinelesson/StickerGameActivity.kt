/*
 * Runs a sticker-matching game. It opens a downloaded zip, reads a JSON list of puzzles and shows
 * the first puzzle's background image fitted to the screen, with each sticker's region covered by
 * a white slot. Control runs from setActivity to getZipInformation and setGameDataInfo, then,
 * after layout, to initRectView, which also fills the grid adapter with stickers cut from the same
 * background bitmap. Picking a sticker stores it in mediaItem and shows it in the drag panel, and
 * touching that panel starts a drag carrying the sticker's index. Dropping it on the slot with the
 * same index uncovers the slot and removes the sticker from the grid; any other drop brings the
 * drag panel back.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONArray
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.MagicDiscRes
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_sticker_game.*

class StickerGameActivity : BasisActivity(){

    override fun setlayoutResID() = R.layout.activity_sticker_game

    private var queryTemplateOut : QueryTemplateOut? = null
    // Decode settings shared by getZipInformation and setGameDataInfo; ARGB_4444 halves memory per
    // pixel compared with ARGB_8888.
    private var options: BitmapFactory.Options? = null

    private var magicDiscRes: List<MagicDiscRes>? = null
    // Pixel size of the decoded background bitmap, before any scaling.
    private var imgW = 0
    private var imgH = 0
    private var filePath : String? = null
    private var bitmap: Bitmap? = null
    // Measured size of ivImageContent, known only after the first layout pass.
    private var ivWith = 0
    private var ivHeight = 0
    // Background size after scaling to fit inside the view; initContentImg sets it and
    // initRectView uses it for the slot container.
    private var imgWR = 0
    private var imgHR = 0
    // Only the first puzzle of the parsed list is ever played.
    private var resItem: MagicDiscRes? = null

    private var mAdapter : StickerAdapter? = null
    private var mediaItem : MagicDiscRes.MagicDiscMedia? = null //当前点击的贴纸

    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null


    // setAdapter must run before getZipInformation, because initRectView puts the stickers into
    // mAdapter and does nothing if it is still null.
    override fun setActivity() {
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        showAnimation()
        hideAnimation()
        setListener()
        setAdapter()
        if (null != queryTemplateOut) {
            if (queryTemplateOut!!.downLoadPtah != null) {
                getZipInformation(queryTemplateOut!!.downLoadPtah)
            }
        }
    }

    // If the zip cannot be opened, the local file is deleted so it is not reused, and the screen
    // closes. If the JSON is empty, magicDiscRes stays null and setGameDataInfo shows nothing.
    private fun getZipInformation(zipPath: String) {
        options = BitmapFactory.Options()
        options!!.inJustDecodeBounds = false
        options!!.inPreferredConfig = Bitmap.Config.ARGB_4444
        val zipPathInfo = StringTUtils.OpenZipAndJsonGey(mContext, zipPath)
        if (zipPathInfo == null) {
            File(zipPath).delete()
            ToastUtils.showShort(mContext, getString(R.string.msg_error_local_resource))
            finish()
            return
        }
        if (!TextUtils.isEmpty(zipPathInfo.json)) {
            magicDiscRes = JSONArray.parseArray(zipPathInfo.json, MagicDiscRes::class.java)
            filePath = zipPathInfo.path
        }
        setGameDataInfo()
    }


    private fun setGameDataInfo() {
        if (null != magicDiscRes && magicDiscRes!!.isNotEmpty()) {
            resItem = magicDiscRes!![0]
            // Decodes the background image stored next to the JSON in the unpacked folder. A
            // missing or unreadable file ends the activity.
            bitmap = BitmapFactory.decodeFile(filePath + "/" + resItem!!.blackBgImage, options)
            if (bitmap == null) {
                ToastUtils.showShort(mContext, getString(R.string.msg_error_get_local_img))
                finish()
                return
            }
            imgW = bitmap!!.width
            imgH = bitmap!!.height
            ivImageContent.setImageBitmap(bitmap)
            val vto2 = ivImageContent.viewTreeObserver
            // View sizes are zero before layout, so slot placement waits for the first global
            // layout. The listener removes itself so the slots are not added again on later
            // layouts.
            vto2.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    ivWith = ivImageContent.width
                    ivHeight = ivImageContent.height
                    initRectView()
                    /**
                     * 监听完了要设置回去，不然无限循环
                     */
                    ivImageContent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        }
    }

    // Builds a container the size of the fitted image, centered in rlImgContentBg, and adds one
    // white slot per sticker inside it. Slots use the same scale as the image, so they line up
    // with the sticker regions. Entries with an empty position get no slot, no bitmap and no grid
    // cell.
    private fun initRectView() {
        val m = initContentImg()
        val rl = RelativeLayout(this)
        val rlP = RelativeLayout.LayoutParams(imgWR, imgHR)
        LogUtil.e("imgWR, imgHR", "$imgWR--$imgHR")
        rlP.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rlP.addRule(RelativeLayout.CENTER_VERTICAL)
        rl.layoutParams = rlP
        rlImgContentBg.addView(rl)

        val list: MutableList<MagicDiscRes.MagicDiscMedia> = ArrayList()
        var i = 0
        val len : Int = resItem!!.tinyImages.size
        while (i < len) {
            val temp: MagicDiscRes.MagicDiscMedia = resItem!!.tinyImages[i]
            val position = temp.position
            if (!TextUtils.isEmpty(position)) {
                // Right and bottom of this rect are used as the slot's width and height, and left
                // and top as its margins.
                val rect = StringTUtils.rectDoo(6, position, m)

                // Gives the sticker its index i in tinyImages and its cropped bitmap. Drops are
                // later matched against this index, not against the grid position.
                getBitmapByRes(i, position, temp)
                val rect2 = RelativeLayout(this)
                val width: Int = rect.right
                val height: Int = rect.bottom
                val rect2P = RelativeLayout.LayoutParams(width, height)

                rect2.setBackgroundColor(Color.parseColor("#ffffff"))
                rect2P.setMargins(rect.left, rect.top, 0, 0)
                rect2.layoutParams = rect2P
                temp.rev = rect2
                rl.addView(rect2)
                list.add(temp)
            }
            i++
        }
        mAdapter?.setNewData(list)
        // Listeners are attached once, to every slot that exists now. Removing stickers from the
        // grid later does not detach them from their slots.
        mAdapter?.data?.forEach {
            it.rev.setOnDragListener{view,event->

                when (event.action) {
                    // Returning true here is what lets the slot receive the later drag events,
                    // including the drop.
                    DragEvent.ACTION_DRAG_STARTED -> {
                        // 当拖动事件开始时调用。
                        event.clipDescription.hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN
                        )
                        return@setOnDragListener true
                    }
                    DragEvent.ACTION_DRAG_ENTERED ->

                        return@setOnDragListener true
                    DragEvent.ACTION_DRAG_LOCATION ->

                        // 忽略其他事件。
                        return@setOnDragListener true
                    DragEvent.ACTION_DRAG_EXITED ->

                        return@setOnDragListener true
                    DragEvent.ACTION_DROP -> {
                        // A drop at zero or negative coordinates counts as a miss and shows the
                        // drag panel again.
                        if (event.x > 0 && event.y > 0) {
                            val item = event.clipData.getItemAt(0)
                            val dragData = item.text
                            // The clip text is the index written by the touch listener on
                            // ivDragImg.
                            val index = dragData.toString().toInt()
                            // 请勿试图将拖放位置的坐标转换为另一个视图的坐标系。
                            if (index == it.index) {
                                view?.setBackgroundColor(Color.parseColor("#00000000"))//16进制颜色值  非透明度都是00
                                mediaItem?.isCompelete = true

                                val list = mAdapter!!.data
                                val number = list?.indexOfFirst {it == mediaItem}?:-1
                                if (number >= 0) {
                                   mAdapter?.remove(number)
                                }
                            }else{
                                rlDrag.visibility = View.VISIBLE
                            }
                        }else{
                            rlDrag.visibility = View.VISIBLE
                        }

                        // 返回true; DragEvent.getResult()的值将为true。
                        return@setOnDragListener true
                    }
                    DragEvent.ACTION_DRAG_ENDED -> {
                        LogUtil.e("1", "拖拽完成")
                        return@setOnDragListener true
                    }
                }
                false
            }
        }
    }


    // Clicks go to the shared onClick(v, vid) handler below.
    private fun setListener() {
        ivStickerBack.setOnClickListener(this)
        llStickerOpenBtn.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        llStickerCloseBtn.setOnClickListener(this)

        //按下时开始拖拽
        ivDragImg.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                // Only ACTION_DOWN starts a drag. The panel is hidden so only the drag shadow
                // shows while dragging. Returning true for every event keeps the gesture on this
                // view.
                if (action == MotionEvent.ACTION_DOWN) {

                    val key = mediaItem?.index
                    rlDrag.visibility = View.GONE

                  // The currently selected sticker's index travels as plain text; the drop handler
                  // parses it back with toInt.
                  val item: ClipData.Item =  ClipData.Item(key.toString())

                  val mimeType = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
                  val data = ClipData(null,mimeType , item)
                  val shadowBuilder: View.DragShadowBuilder = View.DragShadowBuilder(v)

                    v.startDrag(
                        /* data = */ data,
                        /* shadowBuilder = */ shadowBuilder,
                        /* myLocalState = */
                        null,
                        /* flags = */
                        0
                    )
                }
                return true
            }

        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivStickerBack -> {
                finish()
            }
            // The list slides in from the right while the open button is hidden. The close branch
            // below reverses both changes.
            R.id.llStickerOpenBtn -> {
                llStickerOpenBtn.visibility = View.GONE
                llStickerList.visibility = View.VISIBLE
                llStickerList.startAnimation(showAnimation)
            }
            R.id.llStickerCloseBtn -> {
                llStickerList.visibility = View.GONE
                llStickerOpenBtn.visibility = View.VISIBLE
                llStickerList.startAnimation(hideAnimation)
            }
            // Closes the drag panel and clears the highlight on the selected sticker's cell.
            // mediaItem itself stays set.
            R.id.ivClose -> {
                rlDrag.visibility = View.GONE
                if (null == mediaItem) return
                //重新设置数据
                val list =  mAdapter?.data
                if (mAdapter != null &&list != null){
                for (i in 0 until list.size){
                    val dd = list[i]
                    if (dd ==mediaItem){
                      var  mediaIn = mediaItem
                        mediaIn!!.isClick =false
                        mAdapter?.setData(i,mediaIn)
                    }
                }
            }
            }
        }
    }


    // Picks the smaller of the width and height ratios so the whole image fits. Example: a
    // 1200x800 image in a 900x900 view gives mx 0.75 and my 1.125, so the scale is 0.75 and the
    // fitted size is 900x600.
    private fun initContentImg(): Double {
        var mx = ivWith.toDouble() / imgW.toDouble()
        val my = ivHeight.toDouble() / imgH.toDouble()
        if (mx > my) {
            mx = my
        }
        imgWR = (imgW * mx).toInt()
        imgHR = (imgH * mx).toInt()
        return mx
    }

    // Stickers are shown in a three-column grid.
    private fun setAdapter() {
        rvStickerImg.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = StickerAdapter()
        rvStickerImg.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {

                val list =  mAdapter?.data
                val strikItem = list?.get(position)
                if (null == strikItem) return
                // The tapped sticker becomes the one the drag panel and the drop handler act on.
                this@StickerGameActivity.mediaItem = strikItem


                val list2 =  mAdapter?.data
                if (mAdapter != null &&list2 != null){
                    // Clears any earlier highlight so at most one cell shows as selected. setData
                    // refreshes only the rows that changed.
                    for (i in 0 until list2.size){
                        val dd = list2[i]
                        if (dd.isClick ){
                            dd.isClick =false
                            mAdapter?.setData(i,dd)
                        }
                    }
                }



                mediaItem!!.isClick =true
                mAdapter?.setData(position,mediaItem!!)

                // Shows the chosen sticker in the drag panel and closes the list with the
                // slide-out animation.
                ivDragImg.setImageBitmap(mediaItem?.bitmap)
                rlDrag.visibility = View.VISIBLE
                llStickerList.visibility = View.GONE
                llStickerOpenBtn.visibility = View.VISIBLE
                llStickerList.startAnimation(hideAnimation)
            }

        })
    }


    // Position strings look like "{left,top,width,height}". Each value is multiplied by 6 to get a
    // pixel area in the background bitmap. Example: "{10,20,30,40}" crops x 60, y 120, width 180,
    // height 240. Bitmap.createBitmap throws if that area goes past the bitmap's edges.
    private   fun getBitmapByRes(i: Int, rect: String, media: MagicDiscRes.MagicDiscMedia) {
        media.index = i
        val m = rect.replace("{", "").replace("}", "").split(",".toRegex()).toTypedArray()
        val left = java.lang.Double.parseDouble(m[0])
        val top = java.lang.Double.parseDouble(m[1])
        val width = java.lang.Double.parseDouble(m[2])
        val height = java.lang.Double.parseDouble(m[3])
        media.bitmap = if (bitmap != null) Bitmap.createBitmap(
            bitmap!!,
            (left * 6).toInt(),
            (top * 6).toInt(),
            (width * 6).toInt(),
            (height * 6).toInt()
        ) else null
    }

    class StickerAdapter : BaseQuickAdapter<MagicDiscRes.MagicDiscMedia, BaseViewHolder>(R.layout.sticker_game_item){
        /**
         * The highlight view llSGameItemBg is visible only for the cell whose sticker has isClick
         * set.
         */
        override fun convert(helper: BaseViewHolder, payload: MagicDiscRes.MagicDiscMedia?) {
            val data = payload?.isClick

            helper.setImageBitmap(R.id.ivSGameItemImg, payload?.bitmap)
                .setGone(R.id.llSGameItemBg, !data!!)
        }
    }

    private fun showAnimation() {
        // Slides the view in from one full width to the right back to its own place, over 400 ms.
        showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        showAnimation!!.duration = 400 //设置动画持续时间
    }

    private fun hideAnimation() {
        // The reverse of showAnimation: moves the view from its place to one full width to the
        // right.
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        hideAnimation!!.duration = 400
    }


    // Stops any slide still running when the screen closes.
    override fun onDestroy() {
        super.onDestroy()
        hideAnimation?.cancel()
        showAnimation?.cancel()
    }
}
