/*
 * Runs the first step of an exam signup. On open it loads city and level lists from the server.
 * The user then picks a city, a center from that city's nested list, and a school from the
 * center's nested list, which loads the school's dates; a level and a date are also picked. Picks
 * cascade: choosing a city or center clears every pick below it. All five picks must be set before
 * they are copied into an ExamList and sent to PetSignupSecondActivity. Cities, centers, levels
 * and dates use dropdown popups, while schools use a RecyclerView panel. A ClosePetYlEvent
 * finishes the screen, and back presses go through a confirm dialog.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lib.LibSerLevAdapter
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.entity.lep.PetSingup
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.SpinerPopWindows
import com.belvitia.lelstudent.view.dialog.CommomDialogText

import kotlinx.android.synthetic.main.activity_pet_signup.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetSignupActivity : BasisActivity() {

    /**
     * Current pick at each level; null means not chosen yet, and intoSecondPage stops at the first
     * null one.
     */
    private var cityIndex: PetSingup? = null
    private var centerIndex: PetSingup? = null
    private var schoolIndex: PetSingup? = null
    private var gradeIndex: PetSingup? = null
    private var dateIndex: PetSingup? = null
    /**
     * Record passed in under ExamRecordAgain; when absent, intoSecondPage creates a new ExamList.
     */
    private var petInfo: ExamList? = null
    /**
     * Backing lists are never reassigned, only cleared and refilled, so the instances given to the
     * popups and the school adapter stay current.
     */
    private var cityList = ArrayList<PetSingup>()
    private var centerList = ArrayList<PetSingup>()
    private var schoolList = ArrayList<PetSingup>()
    private var gradeList = ArrayList<PetSingup>()
    private var dateList = ArrayList<PetSingup>()

    /**
     * Lazy, so each popup is built on its first show, once the activity has a context.
     */
    private val cityPopWindow: SpinerPopWindows<PetSingup> by lazy {
        SpinerPopWindows<PetSingup>(getMContext(), cityList, cityClickListener)
    }
    private val centerPopWindow: SpinerPopWindows<PetSingup> by lazy {
        SpinerPopWindows<PetSingup>(getMContext(), schoolList, centerClickListener)
    }
    private val gradePopWindow: SpinerPopWindows<PetSingup> by lazy {
        SpinerPopWindows<PetSingup>(getMContext(), gradeList, gradeClickListener)
    }
    private val datePopWindow: SpinerPopWindows<PetSingup> by lazy {
        SpinerPopWindows<PetSingup>(getMContext(), dateList, dateClickListener)
    }

    private var adapter: LibSerLevAdapter<PetSingup>? = null

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        // Registered before any request starts so a close event can finish the screen;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        petInfo = intent.getParcelableExtra("ExamRecordAgain")

        setListener()
        // Cities and levels load at once, while dates wait until a school is confirmed.
        getPetSignUpInfo(1)
        getPetSignUpInfo(2)
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_pet_signup
    }

    // type: 1 = cities, 2 = levels, 4 = dates of the given room
    private fun getPetSignUpInfo(signupType: Int, testRoomId: Long? = null) {
        // Each request shows the loading view, and onRequsetResultUI hides it again.
        showLoading()
        createRequest(this)
            .addParameters("examinationRoomId", testRoomId, "type", signupType)
            .startRequest(lelConsts.GETCITY_GRADE_DATE, "",
                object : lelCommonRequestCallback<List<PetSingup>>() {
                    override fun onSuccess(t: List<PetSingup>?) {
                        // A null or empty result returns without touching the target list, so the
                        // list keeps what it already held.
                        if (t == null || t.isEmpty()) {
                            return
                        }

                        when (signupType) {
                            1 -> {
                                if (cityList.size != 0) {
                                    cityList.clear()
                                }

                                for (item in t){
                                    // Each type copies its own display field into itemName, so all
                                    // lists share one label field.
                                    item.itemName = item.examinationCity
                                    cityList.add(item)
                                }
                            }

                            2 -> {
                                if (gradeList.size != 0) {
                                    gradeList.clear()
                                }

                                for (item in t){
                                    item.itemName = item.examinationLevel
                                    gradeList.add(item)
                                }
                            }

                            4 -> {
                                if (dateList.size != 0) {
                                    dateList.clear()
                                }
                                for (item in t){
                                    // The date label is the time, two spaces, the shengyu string
                                    // and the seat count; for time T and seating 3 it reads "T  "
                                    // + shengyu + "3".
                                    item.itemName = item.examinationTime + "  " + getString(R.string.shengyu) + item.seating
                                    dateList.add(item)
                                }
                            }
                        }
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(exception: Exception) {
                        // A thrown exception shows a fixed message, while a server error (onError)
                        // shows the server's own text.
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                    }

                    override fun onError(message: String) {
                        StringTUtils.requestBackLogShow(getMContext(), message)
                    }
                }
            )
    }

    private fun setListener() {
        // Every listener is this activity, so all taps arrive in onClick with the view id.
        ivPetSignUpBack.setOnClickListener(this)
        tvPetSignUpContinue.setOnClickListener(this)
        tvPetSignUpCity.setOnClickListener(this)
        tvPetSignUpExamCenter.setOnClickListener(this)
        tvPetSignUpExamLevel.setOnClickListener(this)
        tvPetSignUpLevelClick.setOnClickListener(this)
        tvPetSignUpExamDate.setOnClickListener(this)
        tvLepLibChoiceBtn.setOnClickListener(this)
        ivLepLibChoClose.setOnClickListener(this)
        tvPetSignUpExamSchool.setOnClickListener(this)
        rlPetSignUpSchBg.setOnClickListener(this)
    }

    override fun onClick(v: View, vId: Int) {
        when(vId){
            R.id.ivPetSignUpBack -> {
                showCloseDialog()
            }
            R.id.tvPetSignUpContinue -> {
                intoSecondPage()
            }
            R.id.tvPetSignUpCity -> {
                // Empty until the type 1 request returns data, so the user gets a toast instead of
                // an empty popup.
                if(cityList.size == 0) {
                    toast(getString(R.string.msg_data_no))
                    return
                }
                setPopWindowShow(cityPopWindow, tvPetSignUpCity, cityList)
            }
            R.id.tvPetSignUpExamCenter -> {
                // Centers only fill after a city is picked, so this toast also covers "pick a city
                // first".
                if(centerList.size == 0) {
                    toast(getString(R.string.msg_data_no))
                    return
                }
                setPopWindowShow(centerPopWindow, tvPetSignUpExamCenter, centerList)
            }
            R.id.tvLepLibChoiceBtn -> {
                if(schoolIndex == null) {
                    toast(getString(R.string.qingxuanzhekaoshixuexiao))
                    return
                }
                // Confirming a school hides the panel and shows the school card in place of the
                // prompt. It then loads that school's dates (type 4) by its infoId.
                rlLepLibChoiceBg.visibility = View.GONE
                rlPetSignUpSchBg.visibility = View.VISIBLE
                tvPetSignUpExamSchool.visibility = View.GONE
                getPetSignUpInfo(4, schoolIndex?.infoId)
                tvPetSignUpSchName.text = schoolIndex?.examinationSchoolName
                tvPetSignUpSchAddress.text = schoolIndex?.examinationSchoolAddress
            }
            R.id.ivLepLibChoClose -> {
                rlLepLibChoiceBg.visibility = View.GONE
            }
            R.id.tvPetSignUpExamLevel -> {
                if(gradeList.size == 0) {
                    toast(getString(R.string.msg_data_no))
                    return
                }
                setPopWindowShow(gradePopWindow, tvPetSignUpExamLevel, gradeList)
            }
            R.id.tvPetSignUpExamDate -> {
                if(dateList.size == 0) {
                    toast(getString(R.string.msg_data_no))
                    return
                }
                setPopWindowShow(datePopWindow, tvPetSignUpExamDate, dateList)
            }
            R.id.tvPetSignUpLevelClick -> {
                // The level info page needs a chosen level. The URL is LEVEL_INTRAD + "?language="
                // + the system language + "&levelid=" + infoId + "&level=" + the level name, e.g.
                // levelid 5 and level A1 end in "&levelid=5&level=A1".
                if(gradeIndex == null) return
                getWebActivityIntent(this, lelConsts.LEVEL_INTRAD +
                        "?language=" + AppUtils.getSysTemLalanguage(getMContext()) +
                        "&levelid=" + gradeIndex?.infoId + "&level=" + gradeIndex?.examinationLevel)
            }
            // Both the prompt and the shown school card reopen the panel, so the school can be
            // changed later.
            R.id.tvPetSignUpExamSchool, R.id.rlPetSignUpSchBg->{
                tvLepLibChoiceTitle.text = getString(R.string.xuanzhexuexiao)
                rlLepLibChoiceBg.visibility = View.VISIBLE
            }
        }
    }

    private fun showCloseDialog() {
        CommomDialogText(getMContext(), R.style.dialog,
            getString(R.string.quedingquxiaopetbaoming),
            object: CommomDialogText.OnCloseListener{
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    dialog.dismiss()
                    if(confirm){
                        // Calls onBackPressed directly, which does not pass through onKeyDown, so
                        // the dialog does not reopen.
                        onBackPressed()
                    }
                }
            }).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the screen only closes through the confirm
        // dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showCloseDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun intoSecondPage() {
        // Checks run in cascade order, so the toast names the first missing step.
        if(cityIndex == null) {
            toast(getString(R.string.qingxuanzhecanjiakaoshichengshi))
            return
        }

        if(centerIndex == null) {
            toast(getString(R.string.qingxuanzhekaoshizhongxin))
            return
        }

        if(schoolIndex == null) {
            toast(getString(R.string.qingxuanzhekaoshixuexiao))
            return
        }

        if(gradeIndex == null) {
            toast(getString(R.string.qingxuanzhekaoshijibie))
            return
        }

        if(dateIndex == null) {
            toast(getString(R.string.qingxuanzhekaoshiriqi))
            return
        }

        // Reusing the passed-in record keeps any of its fields that are not overwritten below.
        if(petInfo == null) petInfo = ExamList()
        petInfo!!.isResetExam = intent.getBooleanExtra("isExamListIntoReset", false)
        // Ids are stored as strings, except examinationLevelId, which takes infoId as it is.
        petInfo!!.examinationCityId = cityIndex!!.infoId.toString()
        petInfo!!.examinationCity = cityIndex!!.itemName
        petInfo!!.examinationCenterId = centerIndex!!.infoId.toString()
        petInfo!!.examinationCenter = centerIndex!!.itemName
        petInfo!!.examinationSchoolId = schoolIndex!!.infoId.toString()
        petInfo!!.examinationLevel = gradeIndex!!.examinationLevel
        petInfo!!.examinationLevelId = gradeIndex!!.infoId
        petInfo!!.examinationDate = dateIndex!!.examinationTime
        petInfo!!.examinationDateId = dateIndex!!.infoId.toString()
        // The date pick fills both examinationDate and writtenTestDate with the same time.
        petInfo!!.writtenTestDate = dateIndex!!.examinationTime
        val intent = Intent(getMContext(), PetSignupSecondActivity::class.java)
        intent.putExtra("PetSigSecondData", petInfo)
        startActivity(intent)
    }

    private val cityClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        cityPopWindow.dismiss()
        // A new city invalidates center, school and date; gradeIndex stays, because levels do not
        // depend on the city.
        cityIndex = cityList[position]
        centerIndex = null
        schoolIndex = null
        dateIndex = null
        // The center label is cleared here because clearSchoolAndDate only resets the school and
        // date views.
        tvPetSignUpExamCenter.text = ""
        clearSchoolAndDate()

        if(cityIndex == null) return@OnItemClickListener

        if(centerList.size != 0){
            centerList.clear()
        }

        // Centers come from the city's nested list, so no request is made.
        if(cityIndex?.list != null){
            centerList.addAll(cityIndex?.list!!)
        }

        // The nested items get the center name as their label; they are the same objects held in
        // the city's list.
        for (item in centerList) {
            item.itemName = item.examinationCenter
        }
        tvPetSignUpCity.text = cityList[position].itemName
    }

    private val centerClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        centerPopWindow.dismiss()
        // A new center invalidates the school and date; the city and level picks stay.
        centerIndex = centerList[position]
        schoolIndex = null
        dateIndex = null
        clearSchoolAndDate()

        if (centerIndex == null) return@OnItemClickListener

        if (schoolList.size != 0) {
            schoolList.clear()
        }

        if (centerIndex?.list != null) {
            // Schools come from the center's nested list, with no request.
            schoolList.addAll(centerIndex?.list!!)
        }

        // Refreshes the school panel with the new list.
        setSchoolAdapter()
        tvPetSignUpExamCenter.text = centerIndex?.itemName
    }

    /** The chosen school and date belong to the old center, so their labels and dates go too. */
    private fun clearSchoolAndDate() {
        rlPetSignUpSchBg.visibility = View.GONE
        tvPetSignUpExamSchool.visibility = View.VISIBLE
        tvPetSignUpSchName.text = ""
        tvPetSignUpSchAddress.text = ""
        tvPetSignUpExamDate.text = ""
        dateList.clear()
        schoolList.forEach { it.selected = false }
    }

    private fun setSchoolAdapter() {
        val layoutManager: LinearLayoutManager?

        if(adapter == null){
            getMainActivityIntent(this)
            adapter = LibSerLevAdapter(R.layout.choiceschool_item, schoolList)
            layoutManager = LinearLayoutManager(getMContext())
            rvLepLibChoiceList.setLayoutManager(layoutManager)
            rvLepLibChoiceList.setAdapter(adapter)
            adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Single choice: all flags are cleared, then the tapped school is flagged. Its
                    // dates only load when the choice button is pressed.
                    val info = schoolList[position]
                    if(info != null){
                        for (item in schoolList){
                            item.selected = false
                        }
                        info.selected = true
                        schoolIndex = info
                        // Calls itself again to hit the setNewData branch so the highlight is
                        // redrawn.
                        setSchoolAdapter()
                    }
                }
            })
        }else{
            adapter!!.setNewData(schoolList)
        }
    }

    private val gradeClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        gradePopWindow.dismiss()
        gradeIndex = gradeList[position]
        if(gradeIndex == null) return@OnItemClickListener
        // Only the label changes; a level pick does not reset any other pick.
        tvPetSignUpExamLevel.text = gradeIndex?.itemName
    }

    private val dateClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        datePopWindow.dismiss()
        dateIndex = dateList[position]
        if(dateIndex == null) return@OnItemClickListener
        // Shows the full date label, including the seat count built in getPetSignUpInfo.
        tvPetSignUpExamDate.text = dateIndex?.itemName
    }

    private fun setPopWindowShow(popWindow: SpinerPopWindows<PetSingup>, tvBtn: TextView,
                                 showList: ArrayList<PetSingup>){
        popWindow.setData(showList)
        // The popup takes the anchor's width so it lines up under the tapped field.
        popWindow.width = tvBtn.width
        popWindow.showAsDropDown(tvBtn)
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread wherever the event is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupEvent(petSignupEvent: ClosePetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
