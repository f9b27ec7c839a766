/*
 * Hosts several fragments in one container and switches between them by hiding the current one and
 * showing the chosen one. setActivity has initFragment fill the array, then adds the first
 * fragment.
 */
package com.belvitia.lelstudent.activity.spark

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

abstract class BasisFragmentActivity : BasisActivity() {
    /**
     * initFragment must fill this before setActivity reads fragments[0].
     */
    lateinit var fragments: Array<Fragment>
    var currentIndex: Int = 0

    override fun setActivity() {
        this.initFragment()
        this.supportFragmentManager.beginTransaction().add(this.fragmentResID(), this.fragments[0]).commitAllowingStateLoss()
        this.setIndexSelect(0)
    }

    abstract fun initFragment()
    //返回Fragment的容器View的ResID
    @IdRes
    abstract fun fragmentResID(): Int

    fun setIndexSelect(index: Int) {
        // Selecting the current index does nothing, so setActivity's call with 0 commits no
        // transaction.
        if (this.currentIndex != index) {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.hide(this.fragments[this.currentIndex])

            // A fragment is added only the first time it is selected; later selections just show
            // it.
            if (!this.fragments[index].isAdded) {
                transaction.add(this.fragmentResID(), this.fragments[index]).show(this.fragments[index])
            } else {
                transaction.show(this.fragments[index])
            }

            transaction.commitAllowingStateLoss()
            this.currentIndex = index
        }
    }
}
