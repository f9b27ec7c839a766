/*
 * Switches between two CardFragment tabs in one container and updates the matching tab labels.
 * setSelectIndex hides the current fragment, finds or creates the chosen one by its teach_card_
 * tag, shows it, and then restyles the labels through resetBtn.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity

class TeachCardActivity : BasisActivity() {

    private var cardFragment: CardFragment? = null
    private var garmFragment: CardFragment? = null

    /**
     * Both fields are null when this array is built, so setSelectIndex fills in the entries;
     * writing to the array does not update the fields.
     */
    val fragments by lazy { arrayOf(cardFragment, garmFragment) }
    val btnTipArray by lazy {
        arrayOf(
            findViewById<TextView>(R.id.tvTeachCCard),
            findViewById<TextView>(R.id.tvTeachCGram)
        )
    }

    /**
     * -1 means no tab has been shown yet.
     */
    private var currentIndex = -1

    override fun setlayoutResID(): Int = R.layout.activity_teach_card

    override fun setActivity() {
        setListener()
        setSelectIndex(0)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivTeachCardBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTeachCCard).setOnClickListener {
            setSelectIndex(0)
        }
        findViewById<TextView>(R.id.tvTeachCGram).setOnClickListener {
            setSelectIndex(1)
        }
    }

    fun setSelectIndex(i: Int) {
        if (currentIndex != i) {
            val transaction = supportFragmentManager.beginTransaction()
            val length = fragments.size
            if (currentIndex >= 0) if (length > currentIndex) fragments[currentIndex]?.let {
                transaction.hide(
                    it
                )
            }
            // On the first selection, fragments the FragmentManager already holds under their
            // tags, as after the activity is recreated, are hidden and cached so only the chosen
            // tab stays visible.
            if (currentIndex < 0) for (j in 0 until length) if (j != i) {
                (supportFragmentManager.findFragmentByTag("teach_card_$j") as? CardFragment)?.let {
                    fragments[j] = it
                    transaction.hide(it)
                }
            }
            var fragment = fragments[i]
            if (fragment == null) {
                fragment = supportFragmentManager.findFragmentByTag("teach_card_$i") as? CardFragment ?: when (i) {
                    1 -> CardFragment()
                    else -> CardFragment()
                }
                fragments[i] = fragment
            }
            if (!fragment.isAdded) {
                transaction.add(R.id.flTeachCard, fragment, "teach_card_$i").show(fragment)
            } else {
                transaction.show(fragment)
            }
            // Commits even if the activity state has already been saved, accepting that this
            // change may be lost.
            transaction.commitAllowingStateLoss()
            currentIndex = i
            resetBtn()
        }
    }

    private fun resetBtn() {
        btnTipArray.forEachIndexed { index: Int, tv: TextView ->
            for (i in btnTipArray.indices) {
                // Only the label whose index equals currentIndex ends up selected and bold.
                tv.isSelected = index == currentIndex
                tv.typeface =
                    Typeface.defaultFromStyle(if (tv.isSelected) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    override fun addLottieLoading(): Boolean = true

    override fun onClick(v: View, @IdRes vid: Int) {

    }
}
