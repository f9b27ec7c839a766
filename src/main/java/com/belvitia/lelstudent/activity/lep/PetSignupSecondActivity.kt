/*
 * Runs the second step of a sign-up form. It prefills fields from an ExamList passed in the
 * intent, lets the user type names and contact data, and lets them pick and upload a photo. The
 * user also chooses the school province, school city, grade, mail province and mail city from
 * dropdown popups; payAndSubmit then validates everything and forwards the filled record to
 * PetSignSuccessActivity. setActivity wires the listeners before prefilling, then starts the
 * province and grade requests, whose callbacks fill the shared lists behind the popups and restore
 * saved selections. Province and city objects chosen in the popups are held in fields and copied
 * into petInfo only as payAndSubmit passes each check, and the screen closes itself when a
 * ClosePetYlEvent arrives on the bus.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.github.promeg.pinyinhelper.Pinyin
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.book.CityList
import com.belvitia.lelstudent.entity.book.ProvinceOut
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.entity.lep.PetSingup
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.GlideEngine
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.SpinerPopWindows
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.regex.Pattern

class PetSignupSecondActivity : BasisActivity() {
    /**
     * Popups are created lazily, on the first tap, so the listener fields declared further down
     * (initialized in declaration order) and mContext already exist when each popup is built. Both
     * province popups are built on the same provinceList.
     */
    private val schProPopWin: SpinerPopWindows<ProvinceOut> by lazy { SpinerPopWindows<ProvinceOut>(mContext,provinceList,schProListener) }
    private val schCityPopWin: SpinerPopWindows<CityList> by lazy { SpinerPopWindows<CityList>(mContext,schCityList,schCityListener) }
    private val addressProPopWin: SpinerPopWindows<ProvinceOut> by lazy { SpinerPopWindows<ProvinceOut>(mContext,provinceList,addressProListener) }
    private val addressCityPopWin: SpinerPopWindows<CityList> by lazy { SpinerPopWindows<CityList>(mContext,addressCityList,addressCityListener) }
    /**
     * Set only when the intent carries the PetSigSecondData extra. Every method that reads or
     * writes petInfo relies on that, and the same object is the record sent on submit.
     */
    lateinit var petInfo: ExamList
    private val gradePopWin: SpinerPopWindows<PetSingup> by lazy { SpinerPopWindows<PetSingup>(mContext,gradeList,gradeListener) }
    /**
     * firstName and name mirror the surname and given-name fields. They are updated only by the
     * text watchers, and payAndSubmit validates these copies rather than reading the two views.
     */
    private var firstName = ""
    private var name  = ""
    /**
     * Filled by getProAndCity. While it is empty, a tap on either province field refetches instead
     * of opening the popup.
     */
    private var provinceList = ArrayList<ProvinceOut>()
    /**
     * Each selection is null until it is chosen in a popup or restored from a saved name. Picking
     * a province clears the matching city.
     */
    private var schProvince: ProvinceOut?= null
    private var schCityList = ArrayList<CityList>()
    private var schCity:CityList?=null
    private var addressProvince: ProvinceOut?= null
    private var addressCityList = ArrayList<CityList>()
    private var addressCity:CityList?=null
    /**
     * Filled by getGradeList, with itemName copied from grade so each popup row has a label.
     */
    private var gradeList:java.util.ArrayList<PetSingup> = java.util.ArrayList()

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        EventBus.getDefault().register(this)

        // setListener must run before initData. Setting the saved surname and name fires the
        // watchers, which is the only way firstName and name receive their prefilled values.
        setListener()
        val examList = intent.getParcelableExtra<ExamList>("PetSigSecondData")
        // Without the extra nothing is loaded, and petInfo stays uninitialized.
        if(examList !=null){
            petInfo = examList
            // Both requests are asynchronous, so their callbacks may finish after initData has
            // already filled the views.
            getProAndCity()
            getGradeList()
            initData()
        }
    }

    private fun initData(){
        // Fields are prefilled only when a surname was saved; otherwise the whole form starts
        // blank.
        if(petInfo.surname.isNotNullOrEmpty()){
            findViewById<EditText>(R.id.etPSUSecLastName).setText(petInfo.surname)
            if(petInfo.name.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecName).setText(petInfo.name)
            }

            // Spelling is set after surname and name, whose watchers have each overwritten the
            // pinyin field, so the saved spelling is what stays shown.
            if(petInfo.spelling.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecPinyin).setText(petInfo.spelling)
            }

            // Only the image view is updated here; petInfo.photo already holds the saved value,
            // which is what payAndSubmit checks.
            if(petInfo.photo.isNotNullOrEmpty()){
                Glide.with(mContext)
                    .load(petInfo.photo)
                    .into(findViewById(R.id.ivPSUSecPhotoAdd))
            }

            if(petInfo.identityCard.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecIDCard).setText(petInfo.identityCard)
            }

            if(petInfo.phone.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecPhone).setText(petInfo.phone)
            }

            if(petInfo.email.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecEmail).setText(petInfo.email)
            }

            // Saved province and city names appear as text only. The schProvince and schCity
            // objects needed on submit come from getProAndCity matching these names.
            if(petInfo.schoolProvince.isNotNullOrEmpty()){
                findViewById<TextView>(R.id.tvPSUSecSchProvince).setText(petInfo.schoolProvince)
            }

            if(petInfo.schoolCity.isNotNullOrEmpty()){
                findViewById<TextView>(R.id.tvPSUSecSchCity).setText(petInfo.schoolCity)
            }

            if(petInfo.schoolName.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecSchoolName).setText(petInfo.schoolName)
            }

            // A saved grade satisfies the grade check on submit directly, because that check reads
            // petInfo.grade.
            if(petInfo.grade.isNotNullOrEmpty()){
                findViewById<TextView>(R.id.tvPSUSecExamGrade).setText(petInfo.grade)
            }

            if(petInfo.mailProvince.isNotNullOrEmpty()){
                findViewById<TextView>(R.id.tvPSUSecAddressProvince).setText(petInfo.mailProvince)
            }

            if(petInfo.mailCity.isNotNullOrEmpty()){
                findViewById<TextView>(R.id.tvPSUSecAddressCity).setText(petInfo.mailCity)
            }

            if(petInfo.mailInfo.isNotNullOrEmpty()){
                findViewById<EditText>(R.id.etPSUSecAddress).setText(petInfo.mailInfo)
            }
        }

    }

    private fun setListener(){
        findViewById<EditText>(R.id.etPSUSecLastName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Each change regenerates the pinyin from surname followed by given name, joined with
            // an empty separator. Manual edits to the pinyin field are therefore replaced on the
            // next change to either name.
            override fun afterTextChanged(s: Editable?) {
                firstName = s.toString()
                findViewById<EditText>(R.id.etPSUSecPinyin).setText(Pinyin.toPinyin(firstName + name, ""))
            }
        })

        findViewById<EditText>(R.id.etPSUSecName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                name = s.toString()
                findViewById<EditText>(R.id.etPSUSecPinyin).setText(Pinyin.toPinyin(firstName + name, ""))
            }
        })

        // These clicks reach onClick through the base activity, together with the view id.
        findViewById<ImageView>(R.id.ivPetSUSecBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPSUSecPhotoAdd).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPetSUSecPay).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPSUSecSchProvince).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPSUSecSchCity).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPSUSecExamGrade).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPSUSecAddressProvince).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPSUSecAddressCity).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
         when (vid) {
             R.id.tvPetSUSecPay ->payAndSubmit()
             R.id.ivPetSUSecBack -> finish()
             R.id.ivPSUSecPhotoAdd -> addPhoto()
             R.id.tvPSUSecSchProvince -> {
                     // Called for its side effect of clearing focus and hiding the keyboard before
                     // the popup opens. It returns false, so this branch does not exit.
                     if(isSysKeyboardVisiable()){
                         return
                     }
                     if(provinceList ==null){
                         return
                     }

                     // If the province request has not filled the list yet, it is refetched with
                     // clickType 1, so the school popup opens once the data arrives.
                     if(provinceList.size ==0){
                         getProAndCity(1)
                     }else{
                         setPopWindowShow(schProPopWin,findViewById(R.id.tvPSUSecSchProvince),provinceList)
                     }
             }

             R.id.tvPSUSecSchCity -> {
                     if(isSysKeyboardVisiable()){
                         return
                     }
                     if(schCityList ==null){
                         return
                     }
                     // The school city list is empty until a school province is chosen or
                     // restored, so the popup can open with no rows.
                     setPopWindowShow(schCityPopWin,findViewById(R.id.tvPSUSecSchCity),schCityList)
             }

             R.id.tvPSUSecExamGrade ->{
                     if(isSysKeyboardVisiable()){
                         return
                     }
                     if(gradeList ==null){
                         return
                     }
                     setPopWindowShow(gradePopWin,findViewById(R.id.tvPSUSecExamGrade),gradeList)
             }

             R.id.tvPSUSecAddressProvince -> {
                     if(isSysKeyboardVisiable()){
                         return
                     }
                     // Same lazy-load path as the school province, with clickType 2 opening the
                     // mail popup after loading.
                     if(provinceList.size ==0){
                         getProAndCity(2)
                     }else{
                         setPopWindowShow(addressProPopWin,findViewById(R.id.tvPSUSecAddressProvince),provinceList,false)
                     }

             }
             R.id.tvPSUSecAddressCity -> {
                 if(isSysKeyboardVisiable()){
                     return
                 }
                 if(addressCityList ==null){
                     return
                 }
                 setPopWindowShow(addressCityPopWin,findViewById(R.id.tvPSUSecAddressCity),addressCityList,false)
             }
        }
        
    }

    /**
     * Checks fields in form order and stops at the first failure with a toast. Each valid value is
     * copied into petInfo as it goes, so an early failure can leave earlier fields already
     * written.
     */
    private fun payAndSubmit() {
        if(firstName.isEmpty()){
            toast(getString(R.string.qingshurukaoshixing))
            return
        }
        petInfo.surname= firstName

        if(name.isEmpty()){
            toast(getString(R.string.qingshurukaoshiming))
            return
        }

        petInfo.name= name

        val pinyin = findViewById<EditText>(R.id.etPSUSecPinyin).text.toString()
        if(pinyin.isEmpty()){
            toast(getString(R.string.qingwanchengpinyin))
            return
        }
        petInfo.spelling= pinyin

        // The photo is set only by a successful upload or by the prefilled record.
        if(petInfo.photo.isNullOrEmpty()){
            toast(getString(R.string.qingshangchuanzhaopian))
            return
        }

        val idCard = findViewById<EditText>(R.id.etPSUSecIDCard).text.toString()
        if(idCard.isEmpty()){
            toast(getString(R.string.shurushenfenzheng))
            return
        }

        // The regex admits only the 15- and 18-character forms; the length test restates that.
        if (!isIDCard(idCard) || (idCard.length != 18 && idCard.length != 15)) {
            toast(getString(R.string.qinshuruyouxiaoshenfenz))
            return
        }

        // Birthday and sex are derived only from 18-character numbers; a 15-character number
        // leaves their previous values. For example, if characters 6–13 are 20050314, birthday
        // becomes 2005-03-14, and if the character at index 16 is 7 (odd), sex becomes 0. toInt
        // cannot fail here because the regex makes index 16 a digit.
        if (idCard.length == 18) {
            val year = idCard.substring(6, 10)
            val month = idCard.substring(10, 12)
            val day = idCard.substring(12, 14)
            val birthday = "$year-$month-$day"
            petInfo.birthday= birthday
            val sexNum = idCard.substring(16, 17)
            if (sexNum.toInt() % 2 == 1) {
                petInfo.sex = 0
            } else {
                petInfo.sex= 1
            }
        }

        petInfo.identityCard= idCard

        // Phone is checked only for being non-empty.
        val phone = findViewById<EditText>(R.id.etPSUSecPhone).text.toString()
        if(phone.isEmpty()){
            toast(getString(R.string.qingshurukaoshengshoujihao))
            return
        }
        petInfo.phone= phone

        val email = findViewById<EditText>(R.id.etPSUSecEmail).text.toString()
        // Email is optional. An empty field leaves petInfo.email as it was, and a non-empty one
        // needs only an @ and a dot somewhere in it.
        if(email.isNotEmpty()){
            if(!email.contains("@") || !email.contains(".")){
                toast(getString(R.string.qingshurukaoshengzhengqueyouxiang))
                return
            }
            petInfo.email= email
        }

        // Requires the selection objects, not the displayed text. A saved name that getProAndCity
        // could not match therefore blocks submission until the user picks again.
        if(schProvince ==null || schCity ==null){
            toast(getString(R.string.qingxuanxuexiaoshengshi))
            return
        }
        petInfo.schoolProvince= schProvince!!.name
        petInfo.schoolCity= schCity!!.name

        val schoolName = findViewById<EditText>(R.id.etPSUSecSchoolName).text.toString()
        if(schoolName.isEmpty()){
            toast(getString(R.string.shuruxuexiaomingcheng))
            return
        }
        petInfo.schoolName= schoolName

        // The grade is written into petInfo directly by gradeListener or comes from the saved
        // record, so it is checked there rather than in a field.
        if(petInfo.grade.isNullOrEmpty()){
            toast(getString(R.string.qingxuanzhenianjie))
            return
        }

        if(addressProvince ==null || addressCity ==null){
            toast(getString(R.string.youjixiaoshengshi))
            return
        }
        petInfo.mailProvince= addressProvince!!.name
        petInfo.mailCity= addressCity!!.name

        val mailInfo = findViewById<EditText>(R.id.etPSUSecAddress).text.toString()
        if(mailInfo.isEmpty()){
            toast(getString(R.string.shuruxiangxidizhi))
            return
        }

        petInfo.mailInfo= mailInfo

        // Passes the updated record on. This screen stays open until back is pressed or a
        // ClosePetYlEvent arrives.
        val intent = Intent(mContext,PetSignSuccessActivity::class.java)
        intent.putExtra("petInfoToSuccess",petInfo)
        intent.putExtra("petInfoToIsPetInto",true)
        startActivity(intent)
    }

    private fun addPhoto() {
        // Opens the album with cropping at a 101:141 ratio and free-style cropping allowed. Only
        // the first returned path is uploaded.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
            .isCrop(true) //开启裁剪功能
            .setAspectRatio(101f,141f)
            .setFreeStyleCropEnabled(true)
            .enableSingleCheckedBack(true)
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: ArrayList<Photo>,
                    paths: ArrayList<String>,
                    isOriginal: Boolean
                ) {
                    if(paths.isEmpty()){
                        return
                    }
                    val path = paths[0]

                    if (!TextUtils.isEmpty(path)) {
                            uploadPhoto(path)
                    } else {
                        ToastUtils.showShort(mContext, getString(R.string.msg_error_img_url))
                    }
                }
            }
            )
    }

    /**
     * The loading indicator shown here is dismissed in onRequsetResultUI rather than in the
     * individual result callbacks.
     */
    private fun uploadPhoto(photoPath:String){
        showLoading()
        createRequest().upLoadFiles(2,photoPath, object : lelCommonRequestCallback<String>() {
            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext,getString(R.string.msg_error_upload_file))
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext,"请求超时")
            }

            override fun onSuccess(reult: String?) {

                if(reult.isNotNullOrEmpty()){
                    // Reads object.realPath from the response body. The server path goes into
                    // photo, which submit checks, while the local file is shown in the image and
                    // kept in localUrl.
                    val filePath = JSONObject(reult).getJSONObject("object").getString("realPath")
                    if(filePath.isNotNullOrEmpty()){
                        Glide.with(mContext)
                            .load(photoPath)
                            .into(findViewById(R.id.ivPSUSecPhotoAdd))
                        petInfo.photo=filePath
                        petInfo.localUrl = photoPath
                    }else{
                        toast(getString(R.string.error_photo))
                    }
                }
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

        })
    }

    /**
     * clickType 0 only loads; 1 or 2 opens the school or mail province popup after loading, for
     * taps that found the list empty. Errors are ignored, so a failed load leaves the list empty
     * and the next tap tries again.
     */
    private fun  getProAndCity(clickType:Int =0){
        createRequest().startRequest(lelConsts.GET_PROVINCE,"provinceOut", object : lelCommonRequestCallback<List<ProvinceOut>>() {
            override fun onError(msg: String?) {

            }

            override fun onFailures(e: Exception?) {

            }

            override fun onRequsetResultUI() {

            }

            override fun onSuccess(proList: List<ProvinceOut>) {
                if(proList.isEmpty()){
                    toast(getString(R.string.msg_data_error))
                    return
                }
                // The list is replaced rather than appended, so repeated loads don't duplicate
                // provinces. The same list object is kept, and it is the one the province popups
                // were constructed with.
                if(provinceList.size !=0){
                    provinceList.clear()
                }
                provinceList.addAll(proList)


                if(clickType ==1){
                    setPopWindowShow(schProPopWin,findViewById(R.id.tvPSUSecSchProvince),provinceList)
                }else if(clickType==2){
                    setPopWindowShow(addressProPopWin,findViewById(R.id.tvPSUSecAddressProvince),provinceList)
                }


                // Runs when a school or mail province was saved. The loop does not break, so one
                // province can match both school and mail.
                if(petInfo.schoolProvince.isNotNullOrEmpty() || petInfo.mailProvince.isNotNullOrEmpty()){
                    // Matching uses exact string equality; a saved name that matches no province
                    // leaves that selection null.
                    for(province in proList){
                        if(province.name == petInfo.schoolProvince){
                            schProvince = province

                            if(schProvince !=null){
                                schCityList.clear()
                                schCityList.addAll(province.cityList)
                            }
                            // The saved city is searched only inside the matched province's
                            // cityList, stopping at the first equal name.
                            if(petInfo.schoolCity.isNotNullOrEmpty()){
                                for(cityList in province.cityList){
                                    if(petInfo.schoolCity == cityList.name){
                                        schCity = cityList
                                        break
                                    }
                                }
                            }
                        }

                        if(province.name == petInfo.mailProvince){
                            addressProvince = province
                            if(addressProvince !=null){
                                addressCityList.clear()
                                addressCityList.addAll(province.cityList)
                            }
                            if(petInfo.mailCity.isNotNullOrEmpty()){
                                for(cityList in province.cityList){
                                    if(petInfo.mailCity == cityList.name){
                                        addressCity = cityList
                                        break
                                    }
                                }
                            }
                        }
                    }
                }


            }

        })
    }

    /**
     * Loads the grade options. When one equals the saved grade, its infoId is stored into
     * petInfo.gradeId, so the id agrees with the prefilled grade.
     */
    private fun getGradeList(){
        showLoading()
        createRequest()
            .addParameters("type",3)
            .startRequest(lelConsts.GETCITY_GRADE_DATE,"", object : lelCommonRequestCallback<List<PetSingup>>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onSuccess(t: List<PetSingup>?) {
                    // A null or empty result leaves any earlier grade list untouched.
                    if(t.isNullOrEmpty()){
                        return
                    }

                    if(gradeList.size !=0){
                        gradeList.clear()
                    }

                    for(pet in t){
                        pet.itemName = pet.grade
                        gradeList!!.add(pet)
                        if(petInfo.grade.isNotNullOrEmpty() && petInfo.grade == pet.grade){
                            petInfo.gradeId = pet.infoId
                        }
                    }
                }

            })
    }

    /**
     * Hands the list to the popup, sizes the popup to the anchor's width and shows it below the
     * anchor.
     */
    private fun <T> setPopWindowShow(
        popWindow: SpinerPopWindows<T>,
        tvBtn: TextView,
        list: ArrayList<T>,
        isDown: Boolean = true
    ) {
        popWindow.setData(list)
        popWindow.width = tvBtn.width
        popWindow.showAsDropDown(tvBtn);
    }

    /**
     * i is the tapped row, which indexes provinceList, the list the popup was last given.
     */
    private val schProListener = OnItemClickListener { _, _, i, _ ->
        schProPopWin.dismiss()
        schProvince = provinceList[i]
        if(schProvince==null){
            return@OnItemClickListener
        }
        findViewById<TextView>(R.id.tvPSUSecSchProvince).setText(schProvince!!.name)
        // Changing province swaps in that province's cities and resets the city selection and
        // label, so a city from another province can't carry over.
        schCityList.clear()
        schCityList.addAll(schProvince!!.cityList)
        schCity = null
        findViewById<TextView>(R.id.tvPSUSecSchCity).setText(getString(R.string.qingxuanzhe))
    }

    private val schCityListener= OnItemClickListener { _, _, i, _ ->
        schCityPopWin.dismiss()
        // i indexes schCityList, rebuilt whenever a school province is picked or restored.
        schCity = schCityList[i]
        if(schCity==null){
            return@OnItemClickListener
        }
        findViewById<TextView>(R.id.tvPSUSecSchCity).setText(schCity!!.name)
    }

    private val addressProListener= OnItemClickListener { _, _, i, _ ->
        addressProPopWin.dismiss()
        addressProvince = provinceList[i]
        if(addressProvince==null){
            return@OnItemClickListener
        }
        findViewById<TextView>(R.id.tvPSUSecAddressProvince).setText(addressProvince!!.name)
        addressCityList.clear()

        // Mirrors the school-province listener for the mail address: the city list is replaced and
        // the city selection cleared.
        addressCityList.addAll(addressProvince!!.cityList)
        findViewById<TextView>(R.id.tvPSUSecAddressCity).setText(getString(R.string.qingxuanzhe))
        addressCity = null
    }

    private val addressCityListener= OnItemClickListener { _, _, i, _ ->
        addressCityPopWin.dismiss()
        addressCity = addressCityList[i]
        if(addressCity==null){
            return@OnItemClickListener
        }
        findViewById<TextView>(R.id.tvPSUSecAddressCity).setText(addressCity!!.name)

    }

    private val gradeListener= OnItemClickListener { _, _, i, _ ->
        gradePopWin.dismiss()
        // Writes the grade straight into petInfo, unlike provinces and cities, and shows itemName,
        // which getGradeList set to the grade.
        val gradeSing = gradeList!![i]
        findViewById<TextView>(R.id.tvPSUSecExamGrade).setText(gradeSing.itemName)
        petInfo.grade = gradeSing.grade
        petInfo.gradeId = gradeSing.infoId
    }


    /**
     * 清除输入框焦点并隐藏软键盘，始终返回false
     */
    private fun isSysKeyboardVisiable(): Boolean {
        // peekDecorView returns null when the window has no decor yet, and the token is null when
        // the window is not attached; in either case nothing is done.
        if (window.peekDecorView() != null && window.peekDecorView().windowToken != null) {
            val decorView: View? = window.peekDecorView()

            // Only the two name fields lose focus; other inputs keep theirs while the keyboard is
            // hidden.
            if (findViewById<EditText>(R.id.etPSUSecLastName) != null) {
                val edtTxt: EditText? = findViewById<EditText>(R.id.etPSUSecLastName)
                edtTxt!!.clearFocus()
            }
            if (findViewById<EditText>(R.id.etPSUSecName) != null) {
                val edtTxt: EditText? = findViewById<EditText>(R.id.etPSUSecName)
                edtTxt!!.clearFocus()
            }


            //隐藏软键盘
            if (decorView?.windowToken != null) {
                val im: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im!!.hideSoftInputFromWindow(decorView.windowToken, 0)
            }
        }
        return false
    }

    /**
     * 验证身份证
     *
     * @param idCard 身份证号
     * @return [Boolean]
     */
    private fun isIDCard(idCard: String): Boolean {
        // Pattern.matches requires the whole string to match one alternative of REGEX_ID_CARD.
        return Pattern.matches(REGEX_ID_CARD, idCard)
    }

    /**
     * The first alternative has 18 characters: a non-zero digit and five digits, a year starting
     * 18, 19 or 2x–3x, month 01–12, a day pattern, three digits, and a final digit or X/x. The
     * second alternative is 15 digits with a two-digit year.
     */
    val REGEX_ID_CARD =
        "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)" +
                "|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"

    override fun setlayoutResID(): Int {
        return R.layout.activity_pet_signup_second
    }

    // 收到关闭事件后关闭界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupSecEvent(event: ClosePetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering releases the bus's hold on this activity, which setActivity registered.
        EventBus.getDefault().unregister(this)
    }

    override fun addLottieLoading(): Boolean {
        return  true
    }

}
