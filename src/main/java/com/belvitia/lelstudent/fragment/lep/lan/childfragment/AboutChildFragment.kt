/*
 * Runs the About screen: it shows the installed version name, checks for a newer version, and
 * links to the agreement, privacy and ICP pages. In the CN area it also offers a panel that can be
 * shown and hidden. setFragment routes clicks on most views to onClick, which dispatches by view
 * id. versionInfo is filled only by a successful update check, and the update dialog can only open
 * after that.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebLanActivity
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.APKVersionCodeUtils
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.getArea
import com.belvitia.lelstudent.utils.CommonCheckVerson
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.UpdateDialog

class AboutChildFragment : BasisFragment() {

    /**
     * Set only by onVersionSuccess with a non-null result. While it is null, before the check
     * answers or after an error, tapping the version label opens nothing.
     */
    private var versionInfo: VersionInfo? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_about_child
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setFragment() {
        requireView().findViewById<TextView>(R.id.tvAboutfingerNew).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvRegistAgreement).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAboutBack).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.flZZ).setOnClickListener(this)
        // The installed version name goes on its own label; the update check later changes only
        // tvAboutfingerNew, never this one.
        requireView().findViewById<TextView>(R.id.tvAboutfingerLocation).text = APKVersionCodeUtils.getVerName(mContext)
        getUpdateInfo()

        // The flZZ trigger is visible only for the CN area; elsewhere it is GONE, so its click
        // branch in onClick cannot fire.
        if (areaIsCN()) {
            requireView().findViewById<FrameLayout>(R.id.flZZ).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.flZZ).visibility = View.GONE
        }
        // The ICP link opens in the in-app web screen, which reads its address from the "url"
        // extra.
        requireView().findViewById<TextView>(R.id.tvICPBtn).setOnClickListener{
            val intent = Intent(mContext, WebLanActivity::class.java)
            intent.putExtra("url", "https://beian.miit.gov.cn/#/home")
            startActivity(intent)
        }
    }




    override fun onClick(v: View, vid: Int) {
        when (vid) {
            // flZZ shows the llZZBg panel and ivAboutBack hides that same panel.
            R.id.flZZ -> {
                requireView().findViewById<LinearLayout>(R.id.llZZBg).visibility = View.VISIBLE
            }
            R.id.ivAboutBack -> {
                requireView().findViewById<LinearLayout>(R.id.llZZBg).visibility = View.GONE
            }
            R.id.tvAboutfingerNew -> {
                if (versionInfo == null) return
                showDialog()
            }
            // Privacy policy and registration agreement load the same page and differ only by
            // type=1 or type=2, with system language and area code appended; getArea()!! throws if
            // no area is set.
            R.id.tvPrivacyPolicy -> getWebActivityIntent(mContext, "${lelConsts.HTMLWEB_PR_AG}?language=${AppUtils.getSysTemLalanguage(mContext)}&area=${getArea()!!.code}&type=1")
            R.id.tvRegistAgreement -> getWebActivityIntent(mContext, "${lelConsts.HTMLWEB_PR_AG}?language=${AppUtils.getSysTemLalanguage(mContext)}&area=${getArea()!!.code}&type=2")
        }
    }

    private fun getUpdateInfo() {
        CommonCheckVerson(mContext).checkUpdata(true, object : CommonCheckVerson.OnVersionCallBack {
            override fun onVersionSuccess(v: VersionInfo?) {
                // The callback can arrive after the fragment is detached or its view destroyed,
                // and requireView would then throw, so such results are dropped.
                if (!isAdded || view == null) return
                // A null result leaves the label unchanged and versionInfo null.
                if (v != null) {
                    versionInfo = v
                    requireView().findViewById<TextView>(R.id.tvAboutfingerNew).text = v.version
                    requireView().findViewById<TextView>(R.id.tvAboutfingerNew).setTextColor(Color.parseColor("#99ca30"))
                }
            }
            override fun onVersionError() {
                if (!isAdded || view == null) return
                // On error the label shows the about_new_version_no string in a different color
                // from the success case.
                requireView().findViewById<TextView>(R.id.tvAboutfingerNew).text = getString(R.string.about_new_version_no)
                requireView().findViewById<TextView>(R.id.tvAboutfingerNew).setTextColor(Color.parseColor("#b8bcca"))
            }

            override fun onCompeleted() {

            }
        })
    }

    private fun showDialog() {
        // mActivity is cast to Activity, which throws if it is anything else.
        val dialog = UpdateDialog(mActivity as Activity, R.style.dialog, versionInfo, object : UpdateDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    // Confirm opens linkUrl with ACTION_VIEW in an outside app, falling back to a
                    // fixed page when linkUrl is null or empty; declining does nothing.
                    val uri: Uri = if (!TextUtils.isEmpty(versionInfo?.linkUrl)) {
                        Uri.parse(versionInfo?.linkUrl)
                    } else {
                        Uri.parse("https://static.vendor.example/LEP/index.html?location=CN&channel=UPDATE")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    mContext.startActivity(intent)
                }
            }
        })
        // Not cancelable, so back or an outside tap cannot dismiss it; only the dialog's own
        // buttons can.
        dialog?.setCancelable(false)
        dialog?.show()
    }
}
