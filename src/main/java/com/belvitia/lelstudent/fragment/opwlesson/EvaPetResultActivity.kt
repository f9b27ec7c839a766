/*
 * Shows an evaluation result screen: a test date, listening and reading levels drawn as rows of
 * score items with matching ability text, up to two recommended books, and a sharing mode.
 * setActivity takes an EvaResultPojo from the intent extra "pojo", or parses the embedded JSON in
 * testStr when the extra is absent, then fills every view from it. Tapping a recommended book
 * reads the MyBook that setActivity stored in the row's tag and opens its detail through
 * GetBookCommon. Sharing shows the overlay and QR row, captures the scroll view as viewBitmap, and
 * hands that bitmap to GameCommon; cancelling recycles it.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.EvaPetScoreAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.EvaResultPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.setHorizontalManager
import kotlinx.android.synthetic.main.activity_eva_pet_result.*

class EvaPetResultActivity :BasisActivity(){

    // Assigned in setActivity before any view reads it; both the intent branch and the fallback
    // branch assign it, so later reads in setActivity see a value.
    lateinit var pojo : EvaResultPojo
    //生成微信分享图片
    var viewBitmap : Bitmap?=null
    //游戏分享公共工具类
    val common :GameCommon by lazy {
        GameCommon(mContext, lelCommonRequest.getInstance())
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_eva_pet_result
    }

    override fun setActivity() {
        setStatusBarLight(R.color.eva_pet_result_status_bar)

        //获取测试结果信息
        intent.getParcelableExtra<EvaResultPojo>("pojo")?.let {
            pojo=it
        }?:{
            getNetworkData()
        }()

        //测试时间
        tv_time.text = getString(R.string.datashow)+pojo.date
        //听力及阅读等级
        setScore(pojo.listeningShield,pojo.readingShield)

        //推荐书单
        val bookList = pojo.bookList
        // A null or empty list hides the whole recommendation block, so the first book row is
        // filled only when at least one book exists.
        if (bookList.isNullOrEmpty()) {
            ll_recommend.visibility = View.GONE
        }else{
            ll_recommend.visibility = View.VISIBLE

            val item1 = bookList[0]
            tv_recommend_book.text = item1.bookName
            // Posted so the image load runs after the view has gone through layout, since loadFit
            // is handed the target view itself.
            iv_recommend_book.post(object : Runnable {
                override fun run() {
                    Glide.with(mContext)
                        .loadFit(item1.bookCoverUrl, iv_recommend_book)
                        .into(iv_recommend_book)
                }
            })
            // onClick reads this tag back and casts it to MyBook when the row is tapped.
            ll_recommend_book1.setTag(R.id.pojo,item1)

        }

        // Checked apart from the block above because the second row has its own visibility: a
        // single-book list shows book 1 and hides book 2.
        if (bookList != null && bookList.size>=2){
            ll_recommend_book2.visibility = View.VISIBLE

            val item2 = bookList[1]
            tv_recommend_book2.text = item2.bookName
            iv_recommend_book2.post(object : Runnable {
                override fun run() {
                    Glide.with(mContext)
                        .loadFit(item2.bookCoverUrl, iv_recommend_book2)
                        .into(iv_recommend_book2)
                }
            })
            ll_recommend_book2.setTag(R.id.pojo,item2)

        }else{
            ll_recommend_book2.visibility = View.GONE
        }

        // The QR row starts hidden and becomes visible only while sharing, so it appears in the
        // captured bitmap but not on the normal screen.
        iv_qrCode.setImageResource(R.drawable.qrcode_app)
        tv_qrCode.text="快来下载小迪学识学习吧!"
        ll_qrCode.visibility = View.GONE
    }

    //给听力等级和阅读等级
    private fun setScore(listening :Int,reading :Int) {
        // Deferred until cl2 is laid out, because its width is zero before that and every size
        // below is scaled from it.
        cl2.post(object : Runnable {
            override fun run() {
                val layoutWidth =cl2.width
                // Sizes are proportional to a 729 wide reference with integer division: a 729 px
                // layout gives item 37 by 41 and spacing 6, while 360 px gives 13320/729=18 wide,
                // 14760/729=20 high and 2160/729=2 spacing.
                val itemWidth =layoutWidth*37/729
                val itemHeight =layoutWidth*41/729
                val itemSpace =layoutWidth*6/729
                //根据单个item宽度和间距，计算 recyclerView 的实际宽度
                val recyclerViewWidth =(itemWidth*5)+(itemSpace*4)
                // rv1 and rv3 both show the listening level and rv2 and rv4 the reading level, all
                // with identical sizing.
                setRecyclerView(rv1,listening,recyclerViewWidth, itemWidth, itemHeight, itemSpace)
                setRecyclerView(rv2,reading,recyclerViewWidth, itemWidth, itemHeight, itemSpace)
                setRecyclerView(rv3,listening,recyclerViewWidth, itemWidth, itemHeight, itemSpace)
                setRecyclerView(rv4,reading,recyclerViewWidth, itemWidth, itemHeight, itemSpace)
            }
        })

        val scoreListening :String = when(listening){
            1->{
                "能够辨识英语字母的发音\n能够听懂简单的短语以及指令"
            }
            2->{
                "能够听懂简单的短语以及指令\n能够听懂和自身相关的问题"
            }
            3->{
                "能够听懂简单的指令及提问\n能够听懂对人物的简单描述"
            }
            4->{
                "能够听懂简单的指令及提问\n能够听懂简单的人物及物体描述"
            }
            else->{
                "能够听懂简单的提问以及描述\n能够听懂简短的对话"
            }
        }

        val scoreReading :String = when(reading){
            1->{
                "能够读懂简单的句子\n能够书写英文字母"
            }
            2->{
                "能够读懂简单的句子及故事\n能够书写英文字母"
            }
            3->{
                "能够读懂简单的句子及故事\n能够书写英语人名"
            }
            4->{
                "能够读懂简单的句子及故事\n能够抄写简单的词语及句子"
            }
            else->{
                "能够读懂简单的句子及故事\n能够正确拼写简的单单词"
            }
        }

        // Listening lines come first and reading lines second, joined by a newline, so the view
        // shows four lines in total.
        tv_you_can_do.text = "${scoreListening}\n${scoreReading}"
    }

    // Draws one adapter item per level point; the width set here comes from setScore rather than
    // from the layout file.
    private fun setRecyclerView(
        recyclerView :RecyclerView,score :Int,
        recyclerViewWidth:Int,itemWidth: Int,itemHeight: Int,itemSpace:Int
    ){
        //设置 recyclerView 的宽度
        recyclerView.layoutParams.width = recyclerViewWidth
        //设置水平布局
        recyclerView.setHorizontalManager(mContext)
        // A fresh adapter per call carries the computed item size and spacing into
        // EvaPetScoreAdapter.
        val adapter = EvaPetScoreAdapter(itemWidth,itemHeight,itemSpace)
        recyclerView.adapter = adapter

        // The entries are null placeholders; only the list length matters, so score 3 gives three
        // items and a score of 0 or below gives an empty row.
        val newData = arrayListOf<Any?>()
        for (index in 0 until score){
            newData.add(null)
        }
        adapter.setNewData(newData)
    }

    // Handles the close button, the two book rows and the share overlay; ids not listed here are
    // ignored.
    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.iv_finish->{
                onBackPressed()
            }
            R.id.ll_recommend_book1 ,R.id.ll_recommend_book2->{
                // The loading indicator is dismissed in getCompelete, the callback that
                // GetBookCommon is given for the end of the request.
                showLoading()
                // Depends on the tag stored in setActivity for the row that was tapped.
                val book = v.getTag(R.id.pojo) as MyBook
                val getBookCommon = GetBookCommon()
                getBookCommon.getBookDetail(book,mActivity,lelCommonRequest.getInstance(),
                    object:GetBookCommon.OnGetBookInfoCallBack{
                        override fun getCompelete() {
                            dismissLoading()
                        }

                        override fun getCompeletSuccess(`object`: Any) {
                            // Opens the next screen with both the tapped book and the object
                            // returned by the detail request.
                            getBookCommon.IntoCompleteActivity(mActivity,book,`object`)
                        }

                    })
            }
            //保存或分享生成的图片
            R.id.llCommonShowSaveAll ->{
                // The three share buttons differ only in the number passed as the first argument
                // to GameCommon: save all uses 3, share all uses 2, share to a friend uses 1, each
                // with the current viewBitmap and overlay.
                common.showInformationToWechart(3,null,viewBitmap,rlCommonShowWechartBg)
            }
            R.id.llCommonShowshareAll ->{
                common.showInformationToWechart(2,null,viewBitmap,rlCommonShowWechartBg)
            }
            R.id.llCommonShowshareFriend ->{
                common.showInformationToWechart(1,null,viewBitmap,rlCommonShowWechartBg)
            }
            //取消分享
            R.id.tvGameCommonShowWC ->{
                // Restores the normal screen: hides the overlay and QR row, shows the share button
                // again, and frees the captured bitmap so a later share captures anew.
                rlCommonShowWechartBg.visibility = View.GONE
                tv_share.visibility = View.VISIBLE
                ll_qrCode.visibility = View.GONE
                viewBitmap?.recycle()
                viewBitmap=null
            }
            //发起分享
            R.id.tv_share ->{
                // The QR row is made visible before the capture so that it is part of the image.
                rlCommonShowWechartBg.visibility = View.VISIBLE
                tv_share.visibility = View.GONE
                ll_qrCode.visibility = View.VISIBLE
                // Posting the capture lets the layout pick up the visibility changes above before
                // scrollView is drawn into the bitmap.
                ll_qrCode.post(object :Runnable{
                    override fun run() {
                        viewBitmap = ImgTransUtil.getNestedScrollViewBitmap(scrollView)
                    }
                })
            }
        }
    }

    //测试数据
    val testStr :String ="""{
        "date": "2021.07.21",
        "level": 3,
        "bookList": [
            {
                "apiUrl": 5,
                "bookAlias": "OPW4",
                "bookCoverUrl": "https://cdn.example/material/5269312683673600/OPW_L4_book_cover.png",
                "bookName": "Oxford Phonics World 4",
                "bookNameOld": "",
                "bookWorkCoverUrl": "",
                "copyright": "",
                "copyrightNotice": "",
                "copyrightNoticeVersion": 1,
                "descrption": "",
                "earBookName": "",
                "earCoverUrl": "",
                "earVersion": "",
                "earZipUrl": "",
                "experience": 0,
                "firstBriefImage": "https://cdn.example/material/5349862856263680/OPW_L4_Book_Cover_20210310.PNG",
                "font": 1,
                "fontColor": "FFFFFF",
                "genuineLicense": "正版授权",
                "id": 4585115981251707,
                "ipIconUrl": "",
                "ipUrl": "https://cdn.example/material/5406470440568832/SB4-girl-FOOT-TAP.gif,,https://cdn.example/material/5406470440568832/SB4-boy-FOOT-TAP.gif",
                "levelName": "",
                "lockStatus": null,
                "operatorId": 259,
                "operatorTime": "2021-01-13 09:30:10",
                "price": 10,
                "publishEnName": "",
                "publishName": "OXFORD",
                "publishTdName": "",
                "publisherUrl": "https://cdn.example/material/5023965503506432/OXFORD_publish_black_cover_20200723.png",
                "remark": "Oxford Phonics World 4级别字母组合音学习，内容新颖独特，课本图片可以吸引小朋友，另通过Multi-Roms进行词汇学习，加上Chant、Story、互动练习。\n在快乐的游戏中不知不觉的提升了自然拼读的综合运用能力。实现“见词能读，听音能写，快乐阅读”。",
                "secondBriefImage": "https://cdn.example/material/5332783863744512/OPW4_2_Click_cover.png",
                "serialNo": 703,
                "seriesId": 32,
                "seriesName": "Oxford Phonics World",
                "status": 3,
                "suitAge": "4-12岁",
                "themType": 40,
                "thirdBriefImage": "https://cdn.example/material/5332783863744512/OPW4_3_word_cover.png",
                "unlockStatus": 1,
                "updateTime": "2021-08-01 21:49:00",
                "updaterId": 5229455798454287,
                "useDay": 365,
                "validDay": 365,
                "validTimes": 1,
                "vedioVersion": "",
                "vedioZipUrl": "",
                "version": ""
            },
            {
                "apiUrl": 0,
                "bookAlias": "AF2",
                "bookCoverUrl": "https://cdn.example/material/5062667498358784/AFAFriends_L2_BookCover.png",
                "bookName": "American Family and Friends 2",
                "bookNameOld": "",
                "bookWorkCoverUrl": "",
                "copyright": "",
                "copyrightNotice": "",
                "copyrightNoticeVersion": 1,
                "descrption": "",
                "earBookName": "",
                "earCoverUrl": "",
                "earVersion": "",
                "earZipUrl": "",
                "experience": 0,
                "firstBriefImage": "https://cdn.example/material/5089230215350272/AFAF_L2_Library_1_cover.png",
                "font": 1,
                "fontColor": "FFFFFF",
                "genuineLicense": "正版授权",
                "id": 4585115981251659,
                "ipIconUrl": "",
                "ipUrl": "",
                "levelName": "",
                "lockStatus": null,
                "operatorId": 259,
                "operatorTime": "2020-08-24 10:41:02",
                "price": 8,
                "publishEnName": "",
                "publishName": "OXFORD",
                "publishTdName": "",
                "publisherUrl": "https://cdn.example/material/5023965503506432/OXFORD_publish_black_cover_20200723.png",
                "remark": "American Family and Friends 2针对6-13岁儿童，包含15个核心单元, 内容包含磨耳朵歌曲音频、单元主题视频、单词卡、单元点读和练习。",
                "secondBriefImage": "https://cdn.example/material/5089230215350272/AFAF_L2_Library_2_cover.png",
                "serialNo": 261,
                "seriesId": 39,
                "seriesName": "American Family and Friends",
                "status": 1,
                "suitAge": "6-13岁",
                "themType": 20,
                "thirdBriefImage": "https://cdn.example/material/5089230215350272/AFAF_L2_Library_3_cover.png",
                "unlockStatus": 1,
                "updateTime": "2021-05-18 12:32:07",
                "updaterId": 246,
                "useDay": 487,
                "validDay": 730,
                "validTimes": 1,
                "vedioVersion": "",
                "vedioZipUrl": "",
                "version": ""
            }
        ],
        "radarList": [
            {
                "count": null,
                "percentage": 0.64,
                "type": 1
            },
            {
                "count": null,
                "percentage": 0.09,
                "type": 2
            },
            {
                "count": null,
                "percentage": 0.15,
                "type": 3
            },
            {
                "count": null,
                "percentage": 0.86,
                "type": 4
            },
            {
                "count": null,
                "percentage": 1,
                "type": 5
            },
            {
                "count": null,
                "percentage": 0.04,
                "type": 6
            }
        ]
    }"""

    // Fills pojo by parsing testStr with fastjson into EvaResultPojo; no request is made here, and
    // a parse failure would throw before pojo is set.
    private fun getNetworkData(){
        //使用测试数据给pojo赋值
        pojo=JSON.parseObject(testStr, EvaResultPojo::class.java)
    }
}
