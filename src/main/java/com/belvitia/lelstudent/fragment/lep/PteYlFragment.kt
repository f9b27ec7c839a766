/*
 * Shows a level-based exam hub. On start it requests the level list (type 2), gives every level a
 * PDF URL by list position, selects the first level and builds a picker dialog over the list. Taps
 * on the layout's views open web pages, check login before the exam screens, or start the
 * vocabulary, special-training and simulated-test activities for the chosen level. Special
 * training needs the level's PDF on local storage. If the file is already in the download folder
 * it opens at once; otherwise it is downloaded, and this fragment, as the DownloadFile.Listener,
 * shows progress and opens the training screen when the download succeeds.
 */
package com.belvitia.lelstudent.fragment.lep

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.lep.ExamRecordActivity
import com.belvitia.lelstudent.activity.lep.LepMainVocabActivity
import com.belvitia.lelstudent.activity.lep.PracticeTestActivity
import com.belvitia.lelstudent.activity.lep.SpecialTestActivity
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepPteLevel
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.downutil.DownloadFile
import com.belvitia.lelstudent.utils.downutil.DownloadFileUrlConnectionImpl
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComListDialog

import kotlinx.android.synthetic.main.fragment_pte_yl.*

import java.io.Serializable

class PteYlFragment  : BasisFragment(), DownloadFile.Listener{
    private val levelList= ArrayList<LepPteLevel>()
    /**
     * The currently chosen level. It stays null until the list request succeeds with at least one
     * item, and the simulated-test branch checks for that.
     */
    private var lepPet: LepPteLevel?=null

    private var dialog: LepComListDialog?= null

    private var pdfPtah =
        lelConsts.BOOKDOWNLOAD_PATH + "leppetyl/downloadpdf/"
    /**
     * Local path of the selected level's PDF. It is set before a download starts and read by
     * intoSpecial when the download callback arrives.
     */
    private var filePath=""

    /**
     * 下载工具类
     */
    private val downloadUtitl: DownloadFileUrlConnectionImpl by lazy {
        // Built only on first use. The no-argument Handler binds to the looper of the calling
        // thread, which is the UI thread when a click starts the first download.
        DownloadFileUrlConnectionImpl(
            mContext,
            Handler(),
            this
        )
    }
    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_pte_yl
    }

    override fun setFragment() {
        setData()
        tvPetYlLevel.setOnClickListener(this)
        tvPetYlInto.setOnClickListener(this)
        tvPetYlExam.setOnClickListener(this)
        llPetYlExamIntro.setOnClickListener(this)
        rlPetYlBanner.setOnClickListener(this)
        llPetYlWordPra.setOnClickListener(this)
        llPetYlSpeTra.setOnClickListener(this)
        llPetYlSimReal.setOnClickListener(this)
    }

    private fun setData(){
        getLevelList()
    }

    private fun getLevelList(){
        showLoading()
        createRequest(this)
            .addParameter("type",2)
            .startRequest(lelConsts.GETLEVELID, "",
                object : lelCommonRequestCallback<ArrayList<LepPteLevel>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onError(msg: String) {
                        toast(this@PteYlFragment, msg)

                    }

                    override fun onSuccess(t: ArrayList<LepPteLevel>?) {
                        // An empty or null result leaves lepPet and dialog null, so tapping the
                        // level picker does nothing.
                        if (t.isNullOrEmpty()) return
                        if (levelList.size != 0) levelList.clear()
                        levelList.addAll(t)
                        // PDFs are assigned by position: items 0 to 3 get their own file and any
                        // later item reuses the first one. For example, in a list of 6, items 4
                        // and 5 get the same PDF as item 0.
                        for ((index, level) in levelList.withIndex()) {
                            level.pdfUrl = when (index) {
                                0 -> "https://files.example/swpdf/Top_Tips_1_Firstwords.pdf"
                                1 -> "https://files.example/swpdf/Top_Tips_2_Springboard.pdf"
                                2 -> "https://files.example/swpdf/Top_Tips_3_Quickmarch.pdf"
                                3 -> "https://files.example/swpdf/Top_Tips_4_Breakthrough.pdf"
                                else -> "https://files.example/swpdf/Top_Tips_1_Firstwords.pdf"
                            }
                        }
                        // The first level is selected by default. tvPetYlLevel's text is only
                        // updated when the user picks a level from the dialog.
                        lepPet=levelList[0]
                        dialog = LepComListDialog(
                            mContext,
                            "",
                            levelList,
                            object : LepComListDialog.ComListDialogListener {
                                override fun comListListener(itemLep: LepPteLevel) {
                                    lepPet=itemLep
                                    tvPetYlLevel.text=lepPet?.examinationLevel
                                }
                            })
                    }

                    override fun onFailures(e: Exception) {
                        toast(this@PteYlFragment, getString(R.string.msg_data_error))

                    }

                })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {

            R.id.tvPetYlInto ->{
                if (checkAndToLogin(this)){
                    intoWeb(lelConsts.REGIST_INTO)
                }
            }
            R.id.tvPetYlExam ->{
                if (checkAndToLogin(this)){
                    startActivity(Intent(mActivity, ExamRecordActivity::class.java))
                }
            }
            R.id.tvPetYlLevel ->{
                dialog?.show()
            }
            R.id.rlPetYlBanner ->{
                intoWeb(lelConsts.EXAM_INTRAD)
            }

            R.id.llPetYlWordPra ->{
                val intent=Intent(mContext, LepMainVocabActivity::class.java)
                intent.putExtra("pojo",LepMainLearnClubPlusPojo(null, "Vacob", 65) as Parcelable)
                startActivity(intent)
            }
            R.id.llPetYlSpeTra ->{
                // Only a level whose examinationLevel is exactly "Firstwords" goes on to the PDF
                // step; every other level shows a wait message.
                if (lepPet?.examinationLevel == "Firstwords"){
                    intoSpecialByPdf()
                }else{
                    toast(this,getString(R.string.game_center_wait))
                }
            }
            R.id.llPetYlSimReal ->{
                if (lepPet?.examinationLevel == null){
                    toast(this,getString(R.string.msg_data_error))
                    return
                }
                if (lepPet?.examinationLevel == "Firstwords"){
                    val intent=Intent(mContext, PracticeTestActivity::class.java)
                    // infoId is put into the intent as a Serializable extra, and it may be null.
                    intent.putExtra("PracticeTestData",lepPet?.infoId as Serializable?)
                    startActivity(intent)
                }else{
                    toast(this,getString(R.string.game_center_wait))
                }
            }

            R.id.llPetYlExamIntro ->{
                // The level intro page gets the system language and the chosen level name as query
                // parameters.
                intoWeb(lelConsts.LEVEL_INTRAD + "?language=${AppUtils.getSysTemLalanguage(mContext)}&level=${lepPet?.examinationLevel}")
            }
        }
    }

    private fun intoSpecialByPdf(){
        lelConsts.CREAT_PATH(pdfPtah)
        // The file name is the URL's last path segment. For example, a URL ending in /swpdf/X.pdf
        // gives pdfPtah + "X.pdf".
        val path = pdfPtah + lepPet?.pdfUrl?.substring(lepPet?.pdfUrl?.lastIndexOf("/")!! + 1)
        filePath = path
        // The result is checked for the full local path; a match skips the download and opens the
        // training screen directly.
        val filename = StringTUtils.fileFind(pdfPtah, "")
        if (filename.contains(filePath)) {
            intoSpecial()
        } else {
            showLoading(getString(R.string.jiazaizhong))
            downloadUtitl.download(lepPet?.pdfUrl,path)
        }
    }

    private fun intoWeb(url: String){
        val intent=Intent(mActivity,WebActivity::class.java)
        intent.putExtra("url",url)
        startActivity(intent)
    }

    private fun intoSpecial(){
        // Records where the PDF is stored locally, so SpecialTestActivity receives that path
        // inside the parcelled level.
        lepPet?.pdfLocalPath=filePath
        val intent=Intent(mContext,SpecialTestActivity::class.java)
        intent.putExtra("SpecialTestData",lepPet as Parcelable?)
        startActivity(intent)
    }

    /**
     * The downloader calls this once the file is saved. destinationPath is the same path that was
     * stored in filePath before the download.
     */
    override fun onSuccess(url: String, destinationPath: String) {
        dismissLoading()

        intoSpecial()
    }

    override fun onFailure(e: Exception) {
        dismissLoading()
        toast(
            this,
            getString(R.string.jiazaiziyuanshibai)
        )
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // Multiplying before dividing keeps integer precision. For example, 30 of 120 gives 3000 /
        // 120 = 25, whereas 30 / 120 * 100 would give 0.
        val pg = progress * 100 / total
        showLoading(
            getString(R.string.jiazaizhong) + pg + "%"
        )
    }
}
