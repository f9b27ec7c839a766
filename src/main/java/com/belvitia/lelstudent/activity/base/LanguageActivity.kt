/*
 * Lets the user pick the app language from four rows, highlights the current choice, and saves it
 * only when the complete button is tapped. Two numberings are in play. The saved language type (0
 * follow system, 1 English, 2 Chinese, 3 traditional Chinese) is passed to MultiLanguageUtil,
 * while the row position given to setLanguage is 0 auto, 1 Chinese, 2 traditional, 3 English.
 * After saving, MainActivity starts in a cleared task.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MainActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.language.MultiLanguageUtil

/**
 * 选择系统语言
 */

class LanguageActivity : BasisActivity() {

    /**
     * Holds the type to save, in the saved numbering, not the row position.
     */
    private var selectedLanguage = 0

    override fun setlayoutResID(): Int {
        return R.layout.activity_language
    }

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        setData()
    }

    private fun setData() {
        val languageType = MultiLanguageUtil.getInstance().getLanguageType(mContext)
        selectedLanguage = languageType
        // Turns the saved type into a row position. For example, type 1 (English) highlights row
        // 3, and an unknown type falls back to row 1.
        when (languageType) {
            0 -> setLanguage(0)//跟随系统
            1 -> setLanguage(3)//英文
            2 -> setLanguage(1)//中文
            3 -> setLanguage(2)//繁体中文
            else -> setLanguage(1)
        }
    }

    /**
     * Each row tap highlights its own row and records the matching type; nothing is stored until
     * the complete button is tapped.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvLanguageAuto -> {
                setLanguage(0)
                selectedLanguage = 0
            }
            com.melvivik.lelstudent.R.id.tvLanguageEn -> {
                setLanguage(3)
                selectedLanguage = 1
            }
            com.melvivik.lelstudent.R.id.tvLanguageZh -> {
                setLanguage(1)
                selectedLanguage = 2
            }
            com.melvivik.lelstudent.R.id.tvLanguageCt -> {
                setLanguage(2)
                selectedLanguage = 3
            }
            com.melvivik.lelstudent.R.id.tvLanguageComplete -> {
                //保存更新语言
                MultiLanguageUtil.getInstance()
                    .updateLanguage(this, selectedLanguage)
                val intent = Intent(mContext, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK drops the current back stack, so MainActivity
                // becomes the only activity and back does not return to this screen.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Marks exactly one row selected for positions 0 to 3; any other value leaves every row
     * unselected.
     */
    private fun setLanguage(position: Int = 0) {
        findViewById<TextView>(R.id.tvLanguageAuto).isSelected = position == 0
        findViewById<TextView>(R.id.tvLanguageZh).isSelected = position == 1
        findViewById<TextView>(R.id.tvLanguageCt).isSelected = position == 2
        findViewById<TextView>(R.id.tvLanguageEn).isSelected = position == 3
    }

}
