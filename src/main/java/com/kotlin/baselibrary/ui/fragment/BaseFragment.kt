package com.kotlin.baselibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.kotlin.baselibrary.presenter.BasePresenter
import com.sollerix.statusview.StatusView
import com.dravivan.baselibrary.widget.LoadingDialog
import com.umeng.analytics.MobclickAgent

abstract class BaseFragment<T : BasePresenter<*, *>> : Fragment(){


    lateinit var presenter: T

    /**
     * 页面状态管理工具类
     */
    private var statusView: StatusView? = null
    /**
     * 加载中弹窗
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created on each view creation and detached in onDestroyView, so the presenter follows
        // the view.
        presenter= createPresenter()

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

    abstract fun createPresenter(): T

    fun initStatusView(statusView: StatusView) {
        this.statusView = statusView
    }

    fun showPageStatus(status: Int) {
        when (status) {
            // Same mapping as the activity: codes 0 to 5, others ignored; nothing happens before
            // initStatusView.
            1 -> statusView?.e()
            4 -> statusView?.h()
            2 -> statusView?.g()
            3 -> statusView?.c()
            5 -> statusView?.d()
            0 -> statusView?.f()
            else -> {
            }
        }
    }


    fun showLoading(){
       if (loadingDialog==null){
           // Must be called while attached: context!! throws when there is no context.
           loadingDialog=a9.b.a(context)
                   .e(false)
                   .c(true)
                   .d(true)
                   .a(LoadingDialog(context!!)) as LoadingDialog
       }
        // Show only when not already visible, so repeated calls don't stack.
        loadingDialog?.takeIf { !it.isShow }?.show()
    }

    fun dismissLoading(){
        loadingDialog?.dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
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
