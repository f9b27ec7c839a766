/*
 * Shows one writing-question page: a title, question text, optional audio, a three-column grid of
 * the question's reference images and a two-column grid of the student's answer images. The
 * question arrives as a serialized Question in getParameter, and setFragment builds every view
 * from it, so getParameter must run first. In the right grid's list, an entry with neither
 * imageUrl nor imgPath is the trailing add tile, imgPath marks a local photo and imageUrl a server
 * copy. isCheckType 1 and 2 make that grid read-only, while 0 and 3 allow picking, deleting and
 * uploading. Album picks land in selectPhoto and are merged into the grid in onResume, and upload
 * results are written back into detail.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.ImageWrite
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTThirdWrite
import com.belvitia.lelstudent.entity.lesson.question.WriteChild
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.GlideEngine
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import kotlinx.android.synthetic.main.qteva3601_fragment.*
import java.util.ArrayList

class QTEva3601Fragment: BasisQThirdFragment<QTThirdWrite>() {

    /**
     * Set only by getParameter; setFragment returns early when it was never assigned.
     */
    private lateinit var qt: Question

    /**
     * Mirrors the visibility hint so onResume only rebuilds the grid while this page is shown.
     */
    private var isShow = false

    private lateinit var adapter: Eva3601LeftAdapter

    private var audioUrl: String? = null

    /**
     * Set when the add tile opens the album and cleared in onResume, so onResume merges album
     * results only after such a trip.
     */
    private var isClick = false


    private lateinit var mRightAdpter: Eva3601RightAdapter

    /**
     * The last album selection, passed back to the album as preselected photos and appended to the
     * grid in onResume.
     */
    private var selectPhoto = ArrayList<Photo>()

    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }

    override fun setFragment() {
        // Without a question there is nothing to bind, so the views keep their layout defaults.
        if (::qt.isInitialized.not()) return

        qt.questionTitle.let {
            // The inner let returns the blank check, so the view is shown only when there is text,
            // and the text is set only in that case.
            tvTitle.isVisible = it.isNotNullOrBlank().let { b->
                if (b){
                    tvTitle.text = it
                }
                b
            }
        }

        qt.questionText.let {
            tv_questionText.isVisible = it.isNotNullOrBlank().let { b->
                if (b){
                    tv_questionText.text = FragmentChoseUtils.ReplaceStringes(it)
                }
                b
            }
        }

        audioUrl = qt.audioUrl
        rl_audio.isVisible = audioUrl.isNotNullOrBlank().let {
            if (it){
                lifecycle.addObserver(rpb_audio)
                // Autoplay starts only if the page is already visible; otherwise
                // setUserVisibleHint starts it later.
                if (isVisibleToUser) {
                    rpb_audio.playMedia(audioUrl)
                }
                // Any playLimit other than -1 switches the player to mode 1.
                if (qt.playLimit != -1) rpb_audio.setMode(1)
            }
            it
        }

        val writingQuestionList = qt.writingQuestionList
        var questionChildText = ""
        val list = ArrayList<ImageWrite>()
        writingQuestionList.isNotNullOrEmpty().let {
            if (it){
                writingQuestionList.forEach {
                    // Child texts are joined with a trailing newline each, and children with an
                    // image also go to the left grid, so one child can feed both.
                    if (it.questionText.isNotEmpty()) questionChildText += "${it.questionText}\n"
                    if (it.imageUrl.isNotNullOrEmpty()){
                        list.add(it)
                    }
                }
            }
        }

        list.isNotNullOrEmpty().let {
            // The left adapter is only created when there are images, so adapter stays
            // uninitialised when rvPicture is hidden.
            rvPicture.isVisible = it.let { b->
                if (b){
                    setRecyclerLeftView()
                    adapter.addData(list)
                }
                b
            }
        }

        tv_questionChildText.text = questionChildText

        // Must run before setNewData below, because it creates mRightAdpter and gives it
        // isCheckType.
        setRecyclerRightView()

        var rightList = ArrayList<ImageWrite>()

        // With earlier results, each stored writingUrl becomes a server entry. Example: two
        // results show "2/4", and type 3 then adds an add tile after them.
        if (qt.isCheckType != 0 && qt.examResultInfo != null && qt.examResultInfo.writingList.isNotNullOrEmpty()){
            qt.examResultInfo.writingList?.forEach {
                rightList.add(ImageWrite(imageUrl = it.writingUrl))
            }
            tvPictureOrder.text = "${rightList.size}/4"
            if (qt.isCheckType == 3){
                if (rightList.size < 4) rightList.add(ImageWrite())
                tvUpload.isVisible = true
            }else{
                tvUpload.isVisible = false
            }
        }else{
            // Without results, types 0 and 3 start with a single add tile; other types get an
            // empty, read-only grid.
            if (qt.isCheckType == 0 || qt.isCheckType == 3){
                tvUpload.isVisible = true
                rightList.add(ImageWrite())
            }else{
                tvUpload.isVisible = false
            }
        }

        mRightAdpter.setNewData(rightList)

        tvUpload.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val upsList = arrayListOf<String>()
                // A list of one entry holds nothing to upload in the usual case (only the add
                // tile), so it shows the toast instead.
                if (mRightAdpter.data.size > 1){
                    mRightAdpter.data.forEach {
                        // Every entry with a local path is sent, including ones that already carry
                        // a server URL.
                        if (it.imgPath.isNotEmpty()) upsList.add(it.imgPath)
                    }

                    showLoading()
                    lelCommonRequest.getInstance().upLoadInfo(lelConsts.UPLOAD_VOICE_PATH,upsList,object : lelCommonRequestCallback<List<BackImageUrl>>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }
                        // Errors are shown as a toast; onRequsetResultUI still dismisses the loading
                        // view.
                        override fun onError(msg: String) { ToastUtils.showShort(mContext, msg) }
                        override fun onFailures(e: Exception) { ToastUtils.showShort(mContext, e.message ?: e.toString()) }
                        override fun onSuccess(reult: List<BackImageUrl>?) {
                            // An empty result leaves the grid and the stored answer unchanged, and
                            // the upload button stays visible.
                            if (reult.isNullOrEmpty()) return
                            // Rebuilds the shared answer in detail: server URLs already in the
                            // grid come first, then the newly returned webPaths in result order.
                            val qt = detail.qtTotalList[0] as QTThirdWrite
                            val writingList = qt.writingList
                            writingList.clear()
                            mRightAdpter.data.forEach {
                                if (it.imageUrl.isNotNullOrEmpty()){
                                    val writeChild = WriteChild()
                                    writeChild.questionId = this@QTEva3601Fragment.qt.questionId
                                    writeChild.writingUrl = it.imageUrl
                                    writingList.add(writeChild)
                                }
                            }
                            reult.forEach {
                                val newChild = WriteChild()
                                newChild.questionId = this@QTEva3601Fragment.qt.questionId
                                newChild.writingUrl = it.webPath
                                writingList.add(newChild)
                            }
                            var n = 0
                            // Pairs local entries with results in order. Example: [A(url), p1, p2,
                            // add] with results [u1, u2] gives p1 u1 and p2 u2; the add tile has
                            // no imgPath and is skipped.
                            mRightAdpter.data.forEachIndexed { i, item ->
                                if (item.imgPath.isNotEmpty() && n < reult.size) mRightAdpter.data[i] = ImageWrite(imageUrl = reult[n++].webPath, imgPath = item.imgPath)
                            }

                            // Hides the upload button after success; onResume shows it again when
                            // new photos are picked.
                            tvUpload.isVisible = false
                        }
                    })
                }else{
                    ToastUtils.showShort(mContext, getString(R.string.qingzhihsao))
                }
            }
        })
    }



    override fun onResume() {
        super.onResume()
        if (isShow.not())return
        if (isClick.not()) return
        isClick = false
        // Rebuild the upload list: images already on the server stay first, then the photos picked in the album
        if (mRightAdpter.data.size!=0){
            // Keeps only server images that have no local path; local photos and the add tile are
            // dropped because selectPhoto holds the whole current pick.
            mRightAdpter.data.retainAll { it.imgPath.isEmpty() && it.imageUrl.isNotEmpty() }
        }
        selectPhoto.forEach {
            mRightAdpter.data.add(ImageWrite(imgPath = it.path))
        }
        // The counter is set before the add tile is appended, so it counts images only. Example:
        // [A] plus two picks gives "3/4" and one add tile, while four images get no tile.
        if (mRightAdpter.data.size < 4){
            tvPictureOrder.text = "${mRightAdpter.data.size}/4"
            mRightAdpter.data.add(ImageWrite())
        }else{
            tvPictureOrder.text = "${mRightAdpter.data.size}/4"
        }
        mRightAdpter.notifyDataSetChanged()
        tvUpload.isVisible = true
    }



    private fun setRecyclerLeftView(){
        rvPicture.layoutManager = GridLayoutManager(mContext,3)
        adapter = Eva3601LeftAdapter()
        rvPicture.adapter = adapter

        adapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val photos = java.util.ArrayList<String>()
                this@QTEva3601Fragment.adapter.data.forEach {
                    photos.add(it.imageUrl)
                }
                mContext.startPhotoActivity(photos)
            }
        })
    }

    private fun setRecyclerRightView(){
        rvPictureUpload.layoutManager = GridLayoutManager(mContext,2)
        mRightAdpter = Eva3601RightAdapter()
        rvPictureUpload.adapter = mRightAdpter

        mRightAdpter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The last remaining entry is never removed, so the grid cannot become empty.
                if (mRightAdpter.data.size > 1) mRightAdpter.remove(position)
                // If the removal took away the only empty entry, a new add tile is appended so
                // picking stays possible.
                if (mRightAdpter.data.none { it.imageUrl.isEmpty() && it.imgPath.isEmpty() }) mRightAdpter.addData(ImageWrite())
                tvPictureOrder.text = "${mRightAdpter.data.count { it.imageUrl.isNotEmpty() || it.imgPath.isNotEmpty() }}/4"
            }
        })

        mRightAdpter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val image = mRightAdpter.data[position]
                // Only a tap on the trailing add tile opens the album; any other tap opens the
                // preview.
                if (position == mRightAdpter.data.size - 1 && image.imgPath.isEmpty() && image.imageUrl.isEmpty()){
                    if (qt.isCheckType == 1 || qt.isCheckType == 2) return
                    isClick = true
                    // The album limit is 4 minus the server images without a local path. Example:
                    // one such image allows three picks, which onResume appends after it.
                    EasyPhotos.createAlbum(this@QTEva3601Fragment,true, GlideEngine.getInstance())
                        .setSelectedPhotos(selectPhoto)
                        .filter(*Type.image())
                        .setCapture("IMAGE")
                        .setCount(4 - mRightAdpter.data.count { it.imgPath.isEmpty() && it.imageUrl.isNotEmpty() })
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String?>, isOriginal: Boolean) {
                                if (photos.isEmpty()) {
                                    ToastUtils.showShort(mContext, getString(R.string.msg_error_img_url))
                                    return
                                }
                                // Replaces rather than adds, because the album was opened with the
                                // previous selection already marked.
                                selectPhoto.clear()
                                selectPhoto.addAll(photos)
                            }
                        })

                }else{
                    val photos = java.util.ArrayList<String>()
                    mRightAdpter.data.forEach {
                        // Types 1 and 2 show server images; the other types show server images
                        // and locally picked paths.
                        if (qt.isCheckType == 1 || qt.isCheckType == 2){
                            if (it.imageUrl.isNotEmpty()) photos.add(it.imageUrl)
                        }else{
                            // A server URL takes precedence over a local path for the same entry.
                            if (it.imageUrl.isNotEmpty()) photos.add(it.imageUrl) else if (it.imgPath.isNotEmpty()) photos.add(it.imgPath)
                        }
                    }

                    // The tapped position is passed as the start index into the list built above.
                    mContext.startPhotoActivity(photos, position)
                }
            }
        })

        // Must be set before rows bind, because convert reads checkType to decide whether to show
        // the delete button.
        mRightAdpter.setTypeData(qt.isCheckType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            isShow = true
            // rpb_audio can be null before the view exists, so both calls go through ?. and are
            // skipped in that case.
            rpb_audio?.playMedia(audioUrl)
        }else{
            isShow = false
            rpb_audio?.stopAndReset()
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTThirdWrite>) {
        val qtThirdWrite = QTThirdWrite()
        qtThirdWrite.questionNum = qt.questionNum

        // Only type 3 adds image URLs to the answer; for every other type the answer carries just
        // questionNum.
        if (qt.isCheckType == 3){
            mRightAdpter.data.forEach {
                // Entries without a remote URL (the add tile and photos not yet uploaded) are skipped.
                if (it.imageUrl.isEmpty()) return@forEach
                val writeChild = WriteChild()
                writeChild.writingUrl = it.imageUrl
                writeChild.questionId = qt.questionId
                qtThirdWrite.writingList.add(writeChild)
            }
        }

        qtList.add(qtThirdWrite)
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setLayoutId() = R.layout.qteva3601_fragment

    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {

    }


    class Eva3601LeftAdapter: BaseQuickAdapter<ImageWrite, BaseViewHolder>(R.layout.item_eva3601left){
        override fun convert(helper: BaseViewHolder, item: ImageWrite?) {
            item ?: return
            // Loads each reference image by URL, caching every variant on disk and falling back to
            // the placeholder on error.
            Glide.with(mContext).load(item.imageUrl).error(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.ivEva3601ItemLeft))
        }
    }

    class Eva3601RightAdapter: BaseQuickAdapter<ImageWrite, BaseViewHolder>(R.layout.item_eva3601right){

        /**
         * Set by setTypeData; 1 and 2 hide the delete button on image rows.
         */
        private var checkType = 0

        override fun convert(helper: BaseViewHolder, item: ImageWrite?) {
            item?:return
            if (item.imageUrl.isEmpty() && item.imgPath.isEmpty()){
                helper.setImageResource(R.id.ivEva3601ItemRight, R.drawable.add_default)
                // The add tile never shows a delete button.
                helper.setGone(R.id.llEvaDelete, false)
            }else{
                if (checkType == 1 || checkType == 2){
                    helper.setGone(R.id.llEvaDelete, false)
                }else{
                    helper.setGone(R.id.llEvaDelete, true)
                    // Registering the delete view is what routes its taps to the fragment's
                    // onItemChildClick.
                    helper.addOnClickListener(R.id.llEvaDelete)
                }

                // Loads the server copy when present, otherwise the local file.
                Glide.with(mContext).load(if (item.imageUrl.isNotEmpty()) item.imageUrl else if (item.imgPath.isNotEmpty()) item.imgPath else R.mipmap.zhanweitu)
                    .error(R.mipmap.zhanweitu)
                    .into(helper.getView<ImageView>(R.id.ivEva3601ItemRight))
            }
        }

        fun setTypeData(type: Int = 0){
            checkType = type
        }
    }
}
