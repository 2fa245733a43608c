package com.kotlin.baselibrary.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.kotlin.baselibrary.presenter.BasePresenter
import com.sollerix.statusview.StatusView
import com.dravivan.baselibrary.widget.LoadingDialog
import com.umeng.analytics.MobclickAgent

import util.StatusBarUtil

/**
 * T is the presenter type that createPresenter builds and onDestroy detaches.
 */
abstract class BaseActivity<T:BasePresenter<*, *>> : AppCompatActivity() {

    lateinit var presenter: T

    /**
     * 页面状态管理工具类
     */
    private var statusView: StatusView? = null
    /**
     * 加载中弹窗
     */
    private var loadingDialog: LoadingDialog? = null


    override fun onStart() {
        super.onStart()
        // Order matters: the old pageName is copied before it is overwritten, so previousPageName
        // holds the last page that started.
        previousPageName = pageName
        pageName = this.javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Set before the init hooks run, so they can use presenter; reading it earlier throws,
        // since it is lateinit.
        presenter= createPresenter()

        initView()
        initData()
        initListener()

            //设置状态栏
            StatusBarUtil.setFitsSystemWindows(this, true)

         // If dark mode cannot be set, a fixed status bar color is used instead.
         if (!StatusBarUtil.setStatusBarDarkMode(this, true)) {
                //不支持修改状态栏颜色
                StatusBarUtil.setStatusBarColor(this, 0x55000000)
            }
    }

    open fun initView(){

        }

    open fun initData(){

        }

    open fun initListener() {}

    abstract fun getLayoutId():Int

    abstract fun createPresenter():T

    fun initStatusView(statusView: StatusView) {
        this.statusView = statusView
    }

    fun showPageStatus(status: Int) {
        // Codes 0 to 5 are handled; other values are ignored, and nothing happens before
        // initStatusView.
        when (status) {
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
       // The dialog is built once and reused on later calls.
       if (loadingDialog==null){
           loadingDialog=a9.b.a(this)
                   .e(false)
                   .c(true)
                   .d(true)
                   .a(LoadingDialog(this)) as LoadingDialog
       }
        // Show only when not already visible, so repeated calls don't stack.
        loadingDialog?.takeIf { !it.isShow }?.show()
    }

    fun dismissLoading(){
        loadingDialog?.dismiss()
    }

    public override fun onResume() {
        super.onResume()
        // pageName was set in onStart, so this reports this activity's class name.
        MobclickAgent.onPageStart(pageName)
        MobclickAgent.onResume(this)
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(pageName)
        MobclickAgent.onPause(this)
    }



    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    companion object {
        @JvmField
        var previousPageName: String? = null
        @JvmField
        var pageName: String? = null
    }

}
