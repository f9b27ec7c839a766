/*
 * Shows a confirmation screen for an exam sign-up record passed in through the intent, and can
 * send that record on for payment. setActivity registers with EventBus, reads the record and the
 * isPetInto flag, fills the views through setData and wires the clicks. The pay button first opens
 * a verification dialog. Only after it passes does showDialogPay send the record to the
 * registration endpoint, open the payment page with the returned order id, finish this screen and
 * post ClosePetYlEvent. That event, handled on the main thread, also finishes this activity, and
 * onDestroy unregisters it from the bus.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.PayDetailActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.entity.lep.OrderBackInfo
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetSignSuccessActivity : BasisActivity() {

    /**
     * True only when the launching intent set petInfoToIsPetInto, and it only decides whether the
     * tip and pay button are made visible.
     */
    private var isPetInto = false
    /**
     * Assigned only when the intent carried a record, and both setData and showDialogPay read it,
     * so touching it before assignment throws.
     */
    lateinit var petInfo: ExamList

    override fun setlayoutResID(): Int {
        return R.layout.activity_pet_sign_success
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {

      // Registered first so that a ClosePetYlEvent posted while this screen is open finishes it,
      // and onDestroy undoes the registration.
      EventBus.getDefault().register(this)


        val info = intent.getParcelableExtra<ExamList>("petInfoToSuccess")
        isPetInto = intent.getBooleanExtra("petInfoToIsPetInto",false)

        // This only makes views visible; when the flag is false they keep whatever visibility the
        // layout gives them.
        if(isPetInto){
            findViewById<TextView>(R.id.tvPetSigSucTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPetSigSucPaySubmit).visibility = View.VISIBLE
        }

        // With no record the pay button is hidden even if isPetInto showed it, so the pay flow
        // can't start without petInfo.
        if(info!=null){
            petInfo = info
            setData()
        }else{
            toast(getString(R.string.msg_data_error))
            findViewById<TextView>(R.id.tvPetSigSucPaySubmit).visibility = View.GONE
        }

        // Listeners are wired in both branches, so the back button works even when the record is
        // missing.
        setListener()

    }

    private fun setData() {

        // A non-empty localUrl wins, and a null or empty localUrl falls back to the server photo.
        val imgUrl = if(petInfo.localUrl.isNullOrEmpty()){ petInfo.photo  }else{ petInfo.localUrl  }
        Glide.with(mContext)
           .load(imgUrl)
           .cache()
           .into(findViewById(R.id.ivPetSigSucPhoto) as ImageView)


        findViewById<TextView>(R.id.tvPetSigSucLastName).text = petInfo.surname
        findViewById<TextView>(R.id.tvPetSigSucName).text = petInfo.name

        findViewById<TextView>(R.id.tvPetSigSucFullPinyin).text = petInfo.spelling
        // A sex of 0 shows the man string, and any other value shows the women string.
        findViewById<TextView>(R.id.tvPetSigSucSex).text = if (petInfo.sex == 0) getString(R.string.man) else getString(R.string.women)

        // Everything from the first space on, such as a time part, is dropped, and the !!
        // assertion throws if birthday is null.
        var birthday = petInfo.birthday!!
        if (birthday.contains(" ")) {
            birthday = birthday.substring(0,birthday.indexOf(" "))
        }
        findViewById<TextView>(R.id.tvPetSigSucDate).text = birthday

        findViewById<TextView>(R.id.tvPetSigSucIDCard).text = petInfo.identityCard
        findViewById<TextView>(R.id.tvPetSigSucPhoneNumb).text = petInfo.phone

        // Province, city and school name are joined with no separator, and the mailing address
        // below is built the same way.
        findViewById<TextView>(R.id.tvPetSigSucSchool).text = petInfo.schoolProvince + petInfo.schoolCity+petInfo.schoolName

        findViewById<TextView>(R.id.tvPetSigSucGrade).text = petInfo.grade

        findViewById<TextView>(R.id.tvPetSigSucAddress).text = petInfo.mailProvince + petInfo.mailCity+petInfo.mailInfo

        findViewById<TextView>(R.id.tvPetSigSucCity).text = petInfo.examinationCity

        findViewById<TextView>(R.id.tvPetSigSucCenter).text = petInfo.examinationCenter

        findViewById<TextView>(R.id.tvPetSigSucLevel).text = petInfo.examinationLevel

        var examDate = petInfo.writtenTestDate

        if(examDate.isNullOrEmpty()){

            // A single space is shown when there is no exam time.
            findViewById<TextView>(R.id.tvPetSigSucExamDate).text = " "

        }else{
            // Drop the seconds part of the exam time
            if (examDate.contains(" ") && examDate.contains(":")) {
                // Cuts at the last colon, so a value ending in 09:30:00 ends in 09:30, and a value
                // with a space but no colon is left as it is.
                examDate = examDate.substring(0,examDate.lastIndexOf(":"))
            }

            findViewById<TextView>(R.id.tvPetSigSucExamDate).text = examDate
        }


    }

    private fun setListener(){
        // The activity itself is the listener, and clicks arrive in onClick keyed by view id.
        findViewById<TextView>(R.id.tvPetSigSucPaySubmit).setOnClickListener(this)//跳转支付
        findViewById<TextView>(R.id.tvPetSigSucBack).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid) {

            com.melvivik.lelstudent.R.id.tvPetSigSucBack -> {
                finish()
            }
            com.melvivik.lelstudent.R.id.tvPetSigSucPaySubmit -> {

                // The registration request is sent only after the verification dialog reports a
                // pass, and if it never passes nothing is sent.
                startVerification(mActivity as Activity, object : VerificationDialog.PassListener {
                    override fun onPass() {
                        showDialogPay()
                    }

                })

            }


        }
    }

    private fun showDialogPay() {

        // The loading indicator shown here is hidden again in onRequsetResultUI.
        showLoading()
        // The request sends the ids behind the displayed names (center, city, school, grade,
        // level), and examinationDateId goes under the key infoId.
        createRequest().addParameters(
            "birthday",petInfo.birthday,
            "examinationCenter",petInfo.examinationCenterId,
            "examinationCity",petInfo.examinationCityId,
            "examinationLevel",petInfo.examinationLevel,
            "examinationSchool",petInfo.examinationSchoolId,
            "grade",petInfo.gradeId,
            "examinationLevelId",petInfo.examinationLevelId,
            "identityCard",petInfo.identityCard,
            "infoId",petInfo.examinationDateId,
            "mailCity",petInfo.mailCity,
            "mailInfo",petInfo.mailInfo,
            "mailProvince",petInfo.mailProvince,
            "name",petInfo.name,
            "phone",petInfo.phone,
            "email",petInfo.email,
            "photo",petInfo.photo,
            "schoolCity",petInfo.schoolCity,
            "schoolName",petInfo.schoolName,
            "schoolProvince",petInfo.schoolProvince,
            "sex",petInfo.sex,
            "spelling",petInfo.spelling,
            "surname",petInfo.surname
        ).
       startRequest(lelConsts.REGIST_EXAM, "", object : lelCommonRequestCallback<OrderBackInfo>() {

           override fun onRequsetResultUI() {
               dismissLoading()
           }

           override fun onSuccess(data: OrderBackInfo?) {

               if(data==null){
                   toast(getString(R.string.msg_data_error))
                   return
               }else{
                   // The order id is written into the record before it is checked, so a null or
                   // empty id is stored too.
                   petInfo.infoId = data.orderId//添加 orderId

                   // Without an order id nothing else happens: no payment page opens and this
                   // screen stays.
                   if(data.orderId.isNotNullOrEmpty()){
                       // The token, the shared parameters from HtmlComParam and the order id are
                       // appended as query parameters with no encoding.
                       val url = lelConsts.HTMLWEB_BUSYINFO+"?token="+ MyApplication.instance.pUserToken+"&"+lelConsts.HtmlComParam(
                           mContext)+"&orderId="+data.orderId

                   val intent = Intent(mContext, PayDetailActivity::class.java)
                   intent.putExtra("url",url)
                   // The fromActivity extra is added only when the record is flagged isResetExam.
                   if(petInfo.isResetExam){
                       intent.putExtra("fromActivity","PetSignSucActivity")
                   }
                   startActivity(intent)

                   // This instance is still registered when the event is posted, because onDestroy
                   // runs later, so its own handler calls finish again while other subscribers
                   // close too.
                   finish()
                   EventBus.getDefault().post(ClosePetYlEvent())
                   }
               }

           }

           // Error text from the server is shown through requestBackLogShow.
           override fun onError(data: String?) {
               StringTUtils.requestBackLogShow(mContext,data)
           }

           // On a failure the exception is not shown, and a fixed message is passed instead.
           override fun onFailures(e: java.lang.Exception?) {
               StringTUtils.requestBackLogShow(mContext,"请求超时")
           }

       })

    }

    /**
     * Runs on the main thread because it finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupSucEvent(event: ClosePetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in setActivity, and without it the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }


}
