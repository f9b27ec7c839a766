/*
 * Turns five game entries on the vocabulary games page into activity launches. setFragment
 * attaches this fragment as the click listener of each entry, and onClick maps the clicked id to
 * one Intent and starts it. Only the balloon and flip games receive the useNewGameRequest extra,
 * computed anew on each click; the frogger, butterfly and monkey games start with no extras.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.CatchButterflyActivity
import com.belvitia.lelstudent.activity.onlinelesson.GameFroggerActivity
import com.belvitia.lelstudent.activity.onlinelesson.MonkeyTreeActivity
import com.belvitia.lelstudent.activity.stucenter.GameBallonActivity
import com.belvitia.lelstudent.activity.stucenter.GameFlipActivity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.publishIsFinger
import com.belvitia.lelstudent.utils.publishIsLEP

/**
 * The games page of the vocabulary tab: the word games, each opened as the games centre opens it.
 */
class VocContainerGameChildFragment : BasisFragment() {

    override fun setLayoutId(): Int {
        return R.layout.fragment_voc_container_game_child
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setFragment() {
        for (id in intArrayOf(R.id.tvVocGameBall, R.id.tvVocGameFlip, R.id.tvVocGameFrogger,
            R.id.tvVocGameButterfly, R.id.tvVocGameMonkey)) {
            // requireView() throws when no view exists, so this loop depends on setFragment
            // running after the layout has been inflated.
            requireView().findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View, vid: Int) {
        // The balloon and flip games take their words by the user's level in these flavours.
        val useNewGameRequest = publishIsLEP() || publishIsFinger()
        // Any id other than these five returns before startActivity, so such a click starts
        // nothing.
        val intent = when (vid) {
            R.id.tvVocGameBall -> Intent(mContext, GameBallonActivity::class.java).putExtra("useNewGameRequest", useNewGameRequest)
            R.id.tvVocGameFlip -> Intent(mContext, GameFlipActivity::class.java).putExtra("useNewGameRequest", useNewGameRequest)
            R.id.tvVocGameFrogger -> Intent(mContext, GameFroggerActivity::class.java)
            R.id.tvVocGameButterfly -> Intent(mContext, CatchButterflyActivity::class.java)
            R.id.tvVocGameMonkey -> Intent(mContext, MonkeyTreeActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }
}
