/*
 * Handles the pathway query response for the learn fragment by parsing the JSON and switching the
 * fragment between its no-data and data views. When a mission id comes back, it stores the id and
 * then starts the star-total and level-ranking requests. It also starts the speaking-challenge
 * request, unless isRefuse is set. Failures and errors only show a message.
 */
package com.belvitia.lelstudent.fragment.lep

import android.view.View

import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.common.getTotalStar

import org.json.JSONObject

class LepMainLearnFragmentIntoPathWay1(
	val `fragment`: LepMainLearnFragment,
	private val isRefuse: Boolean
) : lelCommonRequestCallback<String>() {

	public override fun onRequsetResultUI() {
		`fragment`.dismissLoading()
	}

	public override fun onSuccess(str: String) {
		val jsonObject = JSONObject(str)
		val missionId = jsonObject.getString("missionId")
		if (jsonObject.has("missionNum")) {
			`fragment`.missionNum = jsonObject.getInt("missionNum")
		}
		// An empty value and the literal text "null" both count as no mission. The adapter list is
		// cleared so that stale progress rows disappear.
		if (missionId.isNullOrEmpty() || missionId == "null") {
			`fragment`.missionId = null
			`fragment`.llPwNoData.visibility = View.VISIBLE
			`fragment`.tvPtNoData.visibility = View.VISIBLE
			`fragment`.tvPtResultBtn.visibility = View.VISIBLE
			`fragment`.rlPtData.visibility = View.GONE
			`fragment`.progressAdapter.data.clear()
			`fragment`.progressAdapter.notifyDataSetChanged()
		} else {
			// This check reads missionId before the next line overwrites it, so isReuseList is set
			// only when a first mission id arrives with isRefuse true.
			if ((`fragment`.missionId == null) && isRefuse) {
				`fragment`.isReuseList = true
			}
			`fragment`.missionId = missionId
			if (!isRefuse) {
				`fragment`.getSpeakingChallenge()
			}
			getTotalStar(`fragment`.mContext, LepMainLearnFragmentIntoPathWay1OnSuccess1(this))
			`fragment`.llPwNoData.visibility = View.GONE
			`fragment`.getLevelRanking()
		}
	}

	public override fun onFailures(e: Exception) {
		StringTUtils.requestBackLogShow(`fragment`.context, "请求超时") //请求超时
	}

	public override fun onError(msg: String) {
		StringTUtils.requestBackLogShow(`fragment`.context, msg)
	}
}
