/*
 * Shows each AI test outcome with a skill-specific icon and color, a localized skill name and a
 * level label built from the levelName and the score.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class ARSkillLevelAdapter : BaseQuickAdapter<AiTestOuts, BaseViewHolder>(R.layout.item_skilllevel) {

    override fun convert(helper: BaseViewHolder, item: AiTestOuts?) {

        // Only the four listed flags set the icon and color, so any other flag or a null item
        // leaves both as the layout or a previously bound row had them.
        when (item?.skillFlag) {
            "Speaking" -> helper.setImageResource(R.id.ivSkillLItemTip, R.mipmap.at_kouyu)
                    .setTextColor(R.id.tvSkillLItemSkill,Color.parseColor("#B80080"))
            "Reading" ->helper.setImageResource(R.id.ivSkillLItemTip, R.mipmap.at_yuedu)
                    .setTextColor(R.id.tvSkillLItemSkill,Color.parseColor("#1C75BC"))
            "Vocab" -> helper.setImageResource(R.id.ivSkillLItemTip, R.mipmap.at_cihun)
                    .setTextColor(R.id.tvSkillLItemSkill,Color.parseColor("#662D91"))
            "Listening" -> helper.setImageResource(R.id.ivSkillLItemTip, R.mipmap.at_tingli)
                    .setTextColor(R.id.tvSkillLItemSkill,Color.parseColor("#15A256"))
        }

        // Chinese is checked first, then Ft, and every other language falls back to the English
        // name.
        val skillName = if (languageZh(mContext)) {
            item?.skillCnName
        } else if (languageFt(mContext)) {
            item?.skillCtName
        } else {
            item?.skillEnName
        }
        helper.setText(R.id.tvSkillLItemSkill, skillName)

        val score = item?.score
        var level= "${item?.levelName} "
         // The when takes the first branch that matches, so a score of 70 reads as pass, not good.
         // Scores of 91 and above, negative scores and a null score all reach the else branch.
         // Example: levelName "A2" with score 65 gives "A2 " followed by the pass string.
         level += when (score) {
            in 0..59 -> mContext.getString(R.string.tryagain)
            in 60..70 -> mContext.getString(R.string.pass)
            in 70..90 -> mContext.getString(R.string.good)
            else -> mContext.getString(R.string.prefect)

        }
        helper.setText(R.id.tvSkillLItemLevel, level)
    }

}
