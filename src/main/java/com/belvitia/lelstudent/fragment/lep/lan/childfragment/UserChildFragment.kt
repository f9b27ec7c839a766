/*
 * Shows and edits a signed-in student's profile: nickname, birth year, sex, city and head image.
 * The view is filled from the application-wide user info and city held on mApplication. Edits are
 * kept in the sex and cityInfo fields and in the on-screen text until saveInfo uploads them. A
 * successful upload writes the values back to mApplication and posts events. EventBus events then
 * refresh the view from that shared state, including this fragment's own RefreshUserInfoEvent(1),
 * which runs initData again.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ShadowUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.ChoiceCityActivity
import com.belvitia.lelstudent.activity.base.ChoiceCityLanActivity
import com.belvitia.lelstudent.activity.base.ModifierHeadActivity
import com.belvitia.lelstudent.activity.base.ModifierHeadLanActivity
import com.belvitia.lelstudent.entity.lep.AreaCityInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefuseCityChoice
import com.belvitia.lelstudent.event.RefuseCityChoiceEdit
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.toDateLong
import com.belvitia.lelstudent.utils.toDateString
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.TimePickerPopup

import java.util.Calendar
import java.util.Date

import net.csdn.roundview.CircleImageView
import net.csdn.roundview.RoundTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class UserChildFragment : BasisFragment() {
    /**
     * Shared reference to mApplication.pUserInfo, set only by initData; onActivityResult
     * dereferences it with !!, so it assumes initData found a user first.
     */
    private var info: StudentInfo? = null
    private var sex = 0//0:未选择 1,boy 2:girl
    /**
     * The city chosen for this profile, taken from mApplication.pAreaCityTip; saveInfo sends its
     * cnName as the province.
     */
    private var cityInfo: AreaCityInfo? = null
    override fun getParameter(bundle: Bundle) {}
    override fun setLayoutId(): Int = R.layout.fragment_user_child


    override fun setFragment() {
        // Paired with unregister in onDestroyView. Both subscribers below touch requireView(), so
        // events must stop once the view is gone.
        EventBus.getDefault().register(this)
        // Listeners and shadows are set before initData fills the fields; nothing reads the fields
        // until the user taps.
        setListener()
        setShadow(requireView().findViewById<LinearLayout>(R.id.rlNameBg))
        setShadow(requireView().findViewById<LinearLayout>(R.id.rlAgeBg))
        setShadow(requireView().findViewById<LinearLayout>(R.id.rlSexBg))
        setShadow(requireView().findViewById<LinearLayout>(R.id.rlCityBg))
        initData()

    }

    /**
     * Re-reads everything from mApplication each time, so it also serves as the refresh path for
     * onRefreshUserInfoEvent. Nothing is touched when pUserInfo is null.
     */
    private fun initData() {
        val apication = mApplication
        if (apication.pUserInfo != null) {
            info = apication.pUserInfo
            requireView().findViewById<EditText>(R.id.etName).setText(info!!.nickName)
            requireView().findViewById<TextView>(R.id.tv_name).setText(info!!.nickName)
            val year = info!!.birthday
            // A full date such as "2015-06-01" (length over 4) is parsed and shown as "2015". A
            // bare year, or any text of four characters or fewer, is shown unchanged.
            if (year != null && year.length > 4) {
                val birthday = toDateLong(year, "yyyy-MM-dd")
                requireView().findViewById<TextView>(R.id.tvAge).text =
                    toDateString(birthday, "yyyy")
            } else {
                // Null becomes an empty string so tvAge never shows "null"; saveInfo then sends
                // that empty text as childBirthday.
                if (info!!.birthday == null) {
                    info!!.birthday = ""
                }
                requireView().findViewById<TextView>(R.id.tvAge).text = info!!.birthday
            }
            // Only 1 and 2 set the sex field; any other stored value leaves it at 0, which forces
            // the user to pick a sex before saveInfo will upload.
            if (info!!.sex == 1) {
                requireView().findViewById<TextView>(R.id.tvSex).setText(getString(R.string.update_userinfo_prince))
                sex = 1
            } else if (info!!.sex == 2) {
                requireView().findViewById<TextView>(R.id.tvSex).setText(getString(R.string.update_userinfo_princess))
                sex = 2
            }
            Glide.with(activity!!).load(info!!.headPortrait).diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).into(requireView().findViewById<CircleImageView>(R.id.ivHeard))
            // Keeps the first three and the characters from index 7 onward, masking indices 3 to
            // 6: "abcdefghijk" becomes "abc****hijk". This needs at least seven characters and a
            // non-null phone.
            requireView().findViewById<TextView>(R.id.user_info) .setText(info!!.contactPhone!!
                .substring(0, 3) + "****" + info!!.contactPhone!!.substring(7))

            // Anything other than 1, including an unset 0, shows the girl icon.
            requireView().findViewById<ImageView>(R.id.ivSex) .setImageResource(
                if (info!!.sex == 1) R.drawable.ico_boy_lan else R.drawable.ico_girl_lan
            )

            if (mApplication.pAreaCityTip != null) {
                cityInfo = mApplication.pAreaCityTip
                // The name language is chosen as Chinese first, then ft, then English for every
                // other locale.
                requireView().findViewById<TextView>(R.id.tvCity).setText(
                    if (languageZh(mContext)) cityInfo?.cnName else if (languageFt(
                            mContext
                        )
                    ) cityInfo?.ftName else cityInfo?.enName
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvCity) .setText("")
            }

            // The city row is made visible only for the CN area, which matches saveInfo requiring
            // a city only there.
            if (areaIsCN()) {
                requireView().findViewById<LinearLayout>(R.id.rlCityBg).visibility = View.VISIBLE

            }
        }
    }

    private fun setListener() {
        requireView().findViewById<EditText>(R.id.etName).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Runs on every edit, passing a limit of 10 and the length warning to
                // StringTUtils.lengthFilterUtils.
                StringTUtils.lengthFilterUtils(
                    mContext!!,
                    requireView().findViewById<EditText>(R.id.etName),
                    10,
                    getString(R.string.complete_regist_nickname_length)
                )
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // The fragment itself is the click listener; taps arrive in onClick with the view id.
        requireView().findViewById<RoundTextView>(R.id.tvSave).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSex).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.ivHeard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rlCityBg).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvAge -> getTime()
            R.id.tvSex -> getSex()
            R.id.tvSave -> saveInfo()
            R.id.ivHeard -> {
                val intentSetUserHeard = Intent(
                    activity,
                    if (MyApplication.instance.isPad()) ModifierHeadLanActivity::class.java else ModifierHeadActivity::class.java
                )
                // Request code 3 is the one onActivityResult checks before reloading the head
                // image.
                startActivityForResult(intentSetUserHeard, 3)
            }

            R.id.rlCityBg -> {
                LaunchUtil.getInstance(
                    mContext!!,
                    if (MyApplication.instance.isPad()) ChoiceCityLanActivity::class.java else ChoiceCityActivity::class.java
                ).launch()
            }
        }
    }

    /**
     * Checks run in order: an empty nickname, then an unset sex, then a missing city when the area
     * is CN. The first failure shows a toast and stops the upload.
     */
    private fun saveInfo() {
        val retval = requireView().findViewById<EditText>(R.id.etName).text.toString().trim()
        // tvAge holds a year, from the picker or initData, or a short or empty string, and that
        // text is sent as childBirthday.
        val birthday = requireView().findViewById<TextView>(R.id.tvAge).text.toString().trim()

        if (TextUtils.isEmpty(retval)) {
            ToastUtils.showShort(mContext!!, getString(R.string.complete_regist_hint_nickname) + "！")
            return
        }
        if (sex == 0) {
            ToastUtils.showShort(mContext!!, getString(R.string.complete_regist_hint_sex) + "！")
            return
        }
        if (areaIsCN() && cityInfo == null) {
            ToastUtils.showShort(mContext!!, getString(R.string.qingxuanzdiqu) + "！")
            return
        }
        try {
            val paramObj = StringTUtils.OuterParametersToken(mContext!!)
            val detailObj = JSONObject()
            detailObj.put("nickName", retval)
            detailObj.put("childBirthday", birthday)
            detailObj.put("sex", sex)
            // cnName is sent whatever the display language; outside CN cityInfo may be null here.
            detailObj.put("province",cityInfo?.cnName )

            paramObj.put("data", detailObj)
            lelCommonRequest.getInstance().upLoadData(
                paramObj.toString(), lelConsts.UPDATA_COMPELTE_SAVE, "apiBsStudentOut",
                object : lelCommonRequestCallback<StudentInfo>() {
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext!!, "请求超时")
                    }

                    override fun onRequsetResultUI() {

                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext!!, msg)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(t: StudentInfo) {
                        // The toast needs isAdded because getString fails on a detached fragment.
                        // The view lookups below use view?. for the same reason.
                        if (isAdded) ToastUtils.showShort(mContext!!, getString(R.string.msg_save_success))
                        // Copies the saved values into the shared user object before posting
                        // events, so initData, run again through RefreshUserInfoEvent(1), reads
                        // the new values.
                        val info = mApplication.pUserInfo
                        info?.nickName = retval
                        info?.sex = sex
                        info!!.birthday = birthday
                        mApplication.pUserInfo = info
                        // A null cityInfo here also clears the shared city.
                        mApplication.pAreaCityTip=cityInfo
                        view?.findViewById<TextView>(R.id.tv_name)?.setText(info?.nickName)
                        view?.findViewById<ImageView>(R.id.ivSex)?.setImageResource(
                            if (info?.sex == 1)
                                R.drawable.ico_boy_lan
                            else R.drawable.ico_girl_lan
                        )

                        // Type 1 is one of the two types that onRefreshUserInfoEvent acts on, so
                        // this fragment refreshes itself as well as any other subscribers.
                        EventBus.getDefault().post(RefreshUserInfoEvent(1))
                        EventBus.getDefault().post(RefuseCityChoice())

                    }

                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getTime() {
        // The lower bound of the picker range falls in 2000 and the upper bound is now, which is
        // also the default.
        val start = Calendar.getInstance();
        start[Calendar.YEAR] = 2000// 年
        start[Calendar.MONTH] = 1// 月
        start[Calendar.DAY_OF_MONTH] = 1
        val end = Calendar.getInstance()

        val popup = TimePickerPopup(mContext!!)
            .setMode(TimePickerPopup.Mode.Y)
            .setDefaultDate(end)
            .setDateRange(start, end) //设置可选时间范围
            .setTimePickerListener(object : TimePickerListener {
                override fun onTimeConfirm(date: Date, view: View) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    val year = cal[Calendar.YEAR].toString()
                    // Only the on-screen text changes; nothing is saved until saveInfo runs.
                    requireView().findViewById<TextView>(R.id.tvAge).setText(year)
                }

                override fun onTimeChanged(date: Date) {}
                override fun onCancel() {}
            })
        XPopup.Builder(mContext!!)
            .borderRadius(30f)
            .asCustom(popup)
            .show()
    }

    private fun getSex() {
        val arg = arrayOf(getString(R.string.update_userinfo_prince), getString(R.string.update_userinfo_princess))
        XPopup.Builder(mContext)
            .asBottomList(
                "",
                arg,
                null,
                -1,
                object : OnSelectListener {
                    override fun onSelect(pos: Int, text: String) {
                        // List position 0 (prince) maps to 1 and position 1 (princess) maps to 2,
                        // the same coding initData uses.
                        sex = if (pos == 0) 1 else 2
                        requireView().findViewById<TextView>(R.id.tvSex).setText(text)
                    }
                },
                R.layout.xpopup_bottom_list,
                0
            )
            .show()
    }

    /**
     * The shadow size is 4dp and the corner radius defaults to 10dp, both converted to pixels.
     */
    private fun setShadow(view: View, round: Float = 10f) {
        ShadowUtils.apply(
            view,
            ShadowUtils.Config()
                .setShadowColor(0x12000000, 0x22000000)
                .setShadowSize(SizeUtils.dp2px(4f))
                .setShadowRadius(SizeUtils.dp2px(round).toFloat())
        );
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data stores urlImg as the head portrait in the shared user info,
        // whatever the request or result code.
        if (data != null) {
            val fileAddress = data.getStringExtra("urlImg")
            info!!.headPortrait=fileAddress
            MyApplication.instance.pUserInfo=info
            when (requestCode) {
                // The image view is reloaded only for request 3 with result code 4.
                3 -> if (resultCode == 4) {
                    Glide.with(activity!!).load(fileAddress)
                        .into(requireView().findViewById<CircleImageView>(R.id.ivHeard))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(refuseCityChoiceEdit: RefuseCityChoiceEdit) {
        // Reads the city from the application rather than the event, so whatever last set
        // pAreaCityTip is shown, using the same language choice as initData.
        cityInfo = mApplication.pAreaCityTip
        requireView().findViewById<TextView>(R.id.tvCity).setText(
            if (languageZh(mContext)) cityInfo?.cnName else if (languageFt(
                    mContext
                )
            ) cityInfo?.ftName else cityInfo?.enName
        )


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(refreshUserInfoEvent: RefreshUserInfoEvent) {
        // Types 0 and 1 rebuild the whole view from mApplication; other types are ignored.
        if (refreshUserInfoEvent.type == 0 || refreshUserInfoEvent.type == 1) {
            initData()

        }
    }

}
