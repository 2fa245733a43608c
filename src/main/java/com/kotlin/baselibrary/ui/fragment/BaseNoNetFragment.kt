package com.kotlin.baselibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sollerix.statusview.StatusView
import com.dravivan.baselibrary.widget.LoadingDialog
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent

/**
 * Base of every boxcloud fragment: the layout (also as mView), the init hooks, the page status
 * and the loading dialog. BaseFragment adds a presenter.
 */
abstract class BaseNoNetFragment : Fragment(){

    /**
     * The root view of the layout, set in onCreateView.
     */
    lateinit var mView: View

    /**
     * 页面状态管理工具类
     */
    private var statusView: StatusView? = null
    /**
     * 加载中弹窗
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = LayoutInflater.from(activity).inflate(getLayoutId(), null)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
        initListener()
    }

    open fun initView(){

    }

    open fun initData(){

    }

    open fun initListener() {}

    abstract fun getLayoutId():Int

    fun setStatusView(statusView: StatusView) {
        this.statusView = statusView
    }

    fun showPageStatus(status: Int) {
        when (status) {
            // Same mapping as the activity: codes 0 to 5, others ignored; nothing happens before
            // setStatusView.
            1 -> statusView?.showLoading()
            4 -> statusView?.showNoNetwork()
            2 -> statusView?.showEmpty()
            3 -> statusView?.showError()
            5 -> statusView?.showExtend()
            0 -> statusView?.showContent()
            else -> {
            }
        }
    }


    open fun showLoading(){
       if (loadingDialog==null){
           // Must be called while attached: context!! throws when there is no context.
           loadingDialog=XPopup.Builder(context)
                   .dismissOnTouchOutside(false)
                   .dismissOnBackPressed(true)
                   .hasShadowBg(true)
                   .asCustom(LoadingDialog(context!!)) as LoadingDialog
       }
        // Show only when not already visible, so repeated calls don't stack.
        loadingDialog?.takeIf { !it.isShow }?.show()
    }

    open fun hideLoading(){
        loadingDialog?.dismiss()
    }


    override fun onResume() {
        super.onResume()
        // Only session tracking here; page start and end are reported by the activity.
        MobclickAgent.onResume(context)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
    }
}
