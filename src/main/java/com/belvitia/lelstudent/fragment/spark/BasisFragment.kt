/*
 * Base fragment that inflates a layout chosen by the subclass, passes its arguments to the
 * subclass, and forwards loading dialogs and the request tag to the host activity. The lifecycle
 * drives the calls in this order: onAttach stores the context and activity, onCreate hands
 * non-null arguments to getParameter, onCreateView inflates setLayoutId, and onActivityCreated
 * calls setFragment. Coroutines launched through the fragment's own scope are cancelled in
 * onDestroy. Clicks reach the subclass as the two-argument onClick together with the view id.
 */
package com.belvitia.lelstudent.fragment.spark

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.coroutine.MainCoroutineExceptionScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class BasisFragment : Fragment(), View.OnClickListener,
    CoroutineScope by MainCoroutineExceptionScope() {

    /**
     * The renamed JVM getters keep these properties from clashing with the explicit getMContext,
     * getMActivity and getMApplication functions below.
     */
    @get:JvmName("mContextValue")
    lateinit var mContext: Context
    @get:JvmName("mActivityValue")
    lateinit var mActivity: AppCompatActivity
    @get:JvmName("mApplicationValue")
    val mApplication: MyApplication by lazy { mActivity.application as MyApplication }

    // Subclasses also read these three in their Java accessor form, getMContext() and so on.
    fun getMContext() = mContext

    fun getMActivity() = mActivity

    fun getMApplication() = mApplication

    var isVisibleToUser = false

    /**
     * 请求标签，取自宿主Activity
     */
    val requestTag by lazy {
        // Computed once and cached, so it must first be read after attach. BasisActivity is
        // checked before BaseActivity, and any other host yields null.
        when (mActivity) {
            is BasisActivity -> (mActivity as BasisActivity).getRequestTag()
            is BaseActivity -> (mActivity as BaseActivity).requestTag
            else -> null
        }
    }


    /**
     * 拿到上下文context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The older Activity overload assigns mActivity as well, without touching mContext.
        mActivity = activity as AppCompatActivity
    }

    /**
     * 获取参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParameter runs only when arguments were set, so subclasses never receive a null
        // bundle.
        arguments?.let { getParameter(it) }
    }

    override fun onDestroy() {
        // Cancels the scope's context before the base teardown so that work launched from this
        // fragment stops with it.
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * activity创建完毕
     * 设置fragment
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFragment()
    }

    /**
     * 监听layoutId
     * 加载界面
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutId(), container, false)
    }

    /**
     * 设置fragment 当试图被创建完成后
     * 设置fragment
     */

    abstract fun setFragment()

    /**
     * 获取传过来的参数
     * 进行判定
     */
    abstract fun getParameter(bundle: Bundle)

    /**
     * 设置跟布局的layoutId
     * 具体设置在set
     */
    abstract fun setLayoutId(): Int

    override fun onClick(v: View) {
        // Hands on the view id so subclasses can branch on vid.
        onClick(v, v.id)
    }

    abstract fun onClick(v: View, vid: Int)

    /**
     * 用于显示提示框
     */
    @JvmOverloads
    fun showLoading(tips: String? = null) {
        // With a host of any other type, nothing is shown.
        when (mActivity) {
            is BasisActivity -> (mActivity as BasisActivity).showLoading(tips)
            is BaseActivity -> (mActivity as BaseActivity).showLoading(tips)
        }

    }

    /**
     * 取消加载显示框
     */
    fun dismissLoading() {
        mActivity ?: return
        when (mActivity) {
            is BasisActivity -> (mActivity as BasisActivity).dismissLoading()
            is BaseActivity -> (mActivity as BaseActivity).dismissLoading()
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The flag is stored so subclasses can check visibility later.
        super.setUserVisibleHint(isVisibleToUser)
        //判断是否可见
        this.isVisibleToUser = isVisibleToUser
    }

    /**
     * 适配器展示没有数据图片
     * 并绑定到RecyclerView,ListView,GridView。。
     */
    protected open fun setAdapterHint(
        adapter: BaseQuickAdapter<*, *>,
        imgRes: Int = -1,
        msg: String = ""
    ) {

        // Clearing the data and notifying makes the adapter display its empty view.
        adapter.data.clear()
        adapter.notifyDataSetChanged()

        //这个View用来添加到适配器里被external绑定到指定RecyclerView,ListView,GridView。。
        val emptyView = layoutInflater.inflate(R.layout.adapter_empt_data, null)
        val ivEmptDataText =
            emptyView.findViewById<TextView>(R.id.ivEmptDataText)
        val ivEmptDataImg =
            emptyView.findViewById<ImageView>(R.id.ivEmptDataImg)

        // An empty msg falls back to the default string resource.
        if (TextUtils.isEmpty(msg)) {
            ivEmptDataText.text = getString(R.string.nihaimeiyouzuoti)
        } else {
            ivEmptDataText.text = msg
        }

        // The default -1 leaves the layout's own image in place.
        if (imgRes != -1) {
            ivEmptDataImg.setImageResource(imgRes)
        }

        adapter.setEmptyView(emptyView)
    }
}
