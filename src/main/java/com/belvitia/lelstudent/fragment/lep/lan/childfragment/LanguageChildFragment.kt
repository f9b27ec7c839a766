/*
 * Lets the user pick the app language from four rows and applies it with a confirm button that
 * restarts LepMainLanActivity in a new task. Two numbering schemes are in use: selectedLanguage
 * holds the stored language code (0 system, 1 English, 2 Simplified Chinese, 3 Traditional
 * Chinese), while setLanguage takes a row index (0 system, 1 Simplified, 2 Traditional, 3
 * English). onClick and setData convert between the two.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.language.MultiLanguageUtil

import net.csdn.roundview.RoundTextView

class LanguageChildFragment : BasisFragment() {
    /**
     * 当前选择语言
     *  0.跟随系统
     *  1.English
     *  2.中文简体
     *  3.中文繁体
     */
    private var selectedLanguage = 0
    override fun setLayoutId(): Int {
        return R.layout.fragment_language_child
    }

    override fun getParameter(bundle: Bundle) {

    }

    /**
     * setData marks the row for the saved language, so selectedLanguage begins as the current
     * setting.
     */
    override fun setFragment() {
        setListener()
        setData()
    }

    private fun setListener(){
        requireView().findViewById<RoundTextView>(R.id.tvLanguageComplete).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLanguageAuto).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLanguageZh).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLanguageCt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLanguageEn).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            com.melvivik.lelstudent.R.id.tvLanguageComplete->{
                // The language is saved only here; tapping a row only changes the highlight and
                // selectedLanguage.
                MultiLanguageUtil.getInstance().updateLanguage(mContext,selectedLanguage)
                val intent =Intent(mContext, LepMainLanActivity::class.java)
                // Clearing the task discards the screens already open, so the app comes back up
                // with only the new main screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            com.melvivik.lelstudent.R.id.tvLanguageAuto->{
                setLanguage(0)
                selectedLanguage=0
            }

            com.melvivik.lelstudent.R.id.tvLanguageZh->{
                setLanguage(1)
                // The row index is 1, but the stored code for Simplified Chinese is 2.
                selectedLanguage=2
            }
            com.melvivik.lelstudent.R.id.tvLanguageCt->{
                setLanguage(2)
                selectedLanguage=3
            }
            com.melvivik.lelstudent.R.id.tvLanguageEn->{
                setLanguage(3)
                selectedLanguage=1
            }
        }
    }

    /**
     *  设置语言设置页面选中状态
     *  type 0。跟随系统 1.中文简体 2.中文繁体 3.English
     */
    private fun setLanguage(type:Int = 0){
        // For a type from 0 to 3 exactly one row is selected; any other value clears all four.
        requireView().findViewById<TextView>(R.id.tvLanguageAuto).isSelected=type==0
        requireView().findViewById<TextView>(R.id.tvLanguageZh).isSelected=type==1
        requireView().findViewById<TextView>(R.id.tvLanguageCt).isSelected=type==2
        requireView().findViewById<TextView>(R.id.tvLanguageEn).isSelected=type==3
    }

    /**
     * 根据当前语言设置选中状态
     */
    private fun setData(){
        val type:Int = MultiLanguageUtil.getInstance().getLanguageType(mContext)
        selectedLanguage = type
        // Converts the stored code to a row index, e.g. code 1 (English) selects row 3.
        when(type){
            0->{
                setLanguage(0)
            }
            1->{
                setLanguage(3)
            }
            2->{
                setLanguage(1)
            }
            3->{
                setLanguage(2)
            }
            else->{
                // An unknown code highlights the Simplified Chinese row, while selectedLanguage
                // keeps the unknown code until a row is tapped.
                setLanguage(1)
            }
        }
    }
}
