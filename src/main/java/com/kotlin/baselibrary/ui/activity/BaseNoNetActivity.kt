package com.kotlin.baselibrary.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.sollerix.statusview.StatusView
import com.dravivan.baselibrary.widget.LoadingDialog
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent

import util.StatusBarUtil

/**
 * Base of every boxcloud screen: the layout, the init hooks, the page status, the loading dialog
 * and the page reports. BaseActivity adds a presenter.
 */
abstract class BaseNoNetActivity : AppCompatActivity() {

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

    fun setStatusView(statusView: StatusView) {
        this.statusView = statusView
    }

    fun showPageStatus(status: Int) {
        // Codes 0 to 5 are handled; other values are ignored, and nothing happens before
        // setStatusView.
        when (status) {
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
       // The dialog is built once and reused on later calls.
       if (loadingDialog==null){
           loadingDialog=XPopup.Builder(this)
                   .dismissOnTouchOutside(false)
                   .dismissOnBackPressed(true)
                   .hasShadowBg(true)
                   .asCustom(LoadingDialog(this)) as LoadingDialog
       }
        // Show only when not already visible, so repeated calls don't stack.
        loadingDialog?.takeIf { !it.isShow }?.show()
    }

    open fun hideLoading(){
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

    companion object {
        @JvmField
        var previousPageName: String? = null
        @JvmField
        var pageName: String? = null
    }

}
