/*
 * Hosts up to four child fragments in the flContrall container and shows exactly one at a time,
 * chosen by index: 0 for the main page, 1 to 3 for the three detail views. setFragment reads the
 * starting index and optional SAbDataInfo from arguments, setIndexData switches at runtime, and
 * onHiddenChanged resets to the main page; all three end in addFragment. Children are created on
 * first use and kept, so later switches hide and show them rather than recreate them. Main-page
 * video is paused, resumed or released alongside each switch.
 */
package com.belvitia.lelstudent.activity.studyabroad.fragment

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment

/**
 * 留学详情 显示布局
 * */
class StudyAbLanContrallFragment : BasisFragment() {
    /**
     * 首页 根布局
     * */
    private var saMainFragment: StudyAbLanFragment? = null

    /**
     * Each child field stays null until its index is first selected, then the same instance is
     * reused for the life of this fragment.
     */
    private var saAnWebFragment: StudyAbLanAnWebFragment? = null

    private var saWebWebFragment: StudyAbLanWebWebFragment? = null

    private var saAnWebLiveFragment: StudyAbLanAnWebLiveFragment? = null

    /**
     * 0 首页，1~3 依次对应 saAnWebFragment、saWebWebFragment、saAnWebLiveFragment
     * */
    private var index: Int = 0


    /**
     * Data handed to detail children; setIndexData overwrites it, even with null, while
     * setFragment only replaces it when arguments carry a value.
     */
    private var dataType: SAbDataInfo? = null
    override fun setLayoutId(): Int = R.layout.studyab_lan_contrall

    override fun getParameter(bundle: Bundle) {
    }

    override fun setFragment() {
        // Missing arguments or a missing key fall back to 0, the main page.
        index = arguments?.getInt("StudyAbLanContrallFragment", 0) ?: 0
        // A value that is not an SAbDataInfo makes the cast throw; the exception is swallowed and
        // dataType keeps its previous value.
        try {
            val serializable = arguments?.getSerializable("StudyAbLanContrallFragmentData")
            // 没有传入数据时保留原有的 dataType
            if (serializable != null) {
                dataType = serializable as SAbDataInfo
            }
        } catch (e: java.lang.Exception) {
        }
        addFragment()
    }

    private fun addFragment() {
        // Every added, visible child is hidden first in the same transaction, so after commit only
        // the child for index is visible.
        val transaction = childFragmentManager.beginTransaction()
        if (saMainFragment != null) {
            if (saMainFragment!!.isAdded && !saMainFragment!!.isHidden) {
                transaction.hide(saMainFragment!!)
            }
        }
        if (saAnWebFragment != null) {
            if (saAnWebFragment!!.isAdded && !saAnWebFragment!!.isHidden) {
                transaction.hide(saAnWebFragment!!)
            }
        }
        if (saWebWebFragment != null) {
            if (saWebWebFragment!!.isAdded && !saWebWebFragment!!.isHidden) {
                transaction.hide(saWebWebFragment!!)
            }
        }
        if (saAnWebLiveFragment != null) {
            if (saAnWebLiveFragment!!.isAdded && !saAnWebLiveFragment!!.isHidden) {
                transaction.hide(saAnWebLiveFragment!!)
            }
        }
        // An index outside 0 to 3 leaves every child hidden.
        when (index) {
            0 -> {
                if (saMainFragment == null) {
                    saMainFragment = StudyAbLanFragment()
                }
                // isAdded decides between show and add, since the FragmentManager rejects adding a
                // fragment that is already added.
                if (saMainFragment!!.isAdded) {
                    transaction.show(saMainFragment!!)
                } else {
                    transaction.add(R.id.flContrall, saMainFragment!!).show(saMainFragment!!)
                }
            }
            1 -> {
                if (saAnWebFragment == null) {
                    saAnWebFragment = StudyAbLanAnWebFragment()
                }
                if (saAnWebFragment!!.isAdded) {
                    // An already added child gets new data through setNewData instead of its
                    // arguments; with null data it keeps whatever it showed before.
                    if (dataType != null) {
                        saAnWebFragment!!.setNewData(dataType!!)
                    }
                    transaction.show(saAnWebFragment!!)
                } else {
                    // A new child receives the data in its arguments under the key
                    // StudyAbLanConData before it is added.
                    if (dataType != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("StudyAbLanConData", dataType)
                        saAnWebFragment!!.arguments = bundle
                    }
                    transaction.add(R.id.flContrall, saAnWebFragment!!).show(saAnWebFragment!!)
                }
            }
            // Same add-or-show pattern as index 1.
            2 -> {
                if (saWebWebFragment == null) {
                    saWebWebFragment = StudyAbLanWebWebFragment()
                }
                if (saWebWebFragment!!.isAdded) {
                    if (dataType != null) {
                        saWebWebFragment!!.setNewData(dataType!!)
                    }
                    transaction.show(saWebWebFragment!!)
                } else {
                    if (dataType != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("StudyAbLanConData", dataType)
                        saWebWebFragment!!.arguments = bundle
                    }
                    transaction.add(R.id.flContrall, saWebWebFragment!!).show(saWebWebFragment!!)
                }
            }
            3 -> {
                if (saAnWebLiveFragment == null) {
                    saAnWebLiveFragment = StudyAbLanAnWebLiveFragment()
                }
                if (saAnWebLiveFragment!!.isAdded) {
                    if (dataType != null) {
                        saAnWebLiveFragment!!.setNewData(dataType!!)
                    }
                    transaction.show(saAnWebLiveFragment!!)
                } else {
                    if (dataType != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("StudyAbLanConData", dataType)
                        saAnWebLiveFragment!!.arguments = bundle
                    }
                    transaction.add(R.id.flContrall, saAnWebLiveFragment!!).show(saAnWebLiveFragment!!)
                }
            }
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, though the change
        // can then be lost on restore.
        transaction.commitAllowingStateLoss()

    }

    /**
     * Sets the target child and replaces dataType; data defaults to null, so a call without it
     * clears the stored data. Going to 0 resumes main video and releases the live child's video;
     * any other index pauses the main video before switching.
     */
    fun setIndexData(positon: Int, data: SAbDataInfo? = null) {
        this.index = positon
        this.dataType = data
        if (positon == 0) {
            saMainFragment?.let { it.setVideoPlay(true) }
            saAnWebLiveFragment?.let { if (it != null) it.setVideoRelease() }
        } else {
            saMainFragment?.let { it.setVideoPlay(false) }

        }
        addFragment()
    }

    /**
     * Hiding resets to the main page for the next appearance and pauses its video; showing again
     * resumes it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            index = 0
            addFragment()
            saMainFragment?.let { it.setVideoPlay(false) }
        } else {
            saMainFragment?.let { it.setVideoPlay(true) }
        }
    }

    override fun onClick(v: View, vid: Int) {

    }
}
