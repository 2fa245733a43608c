package com.dravivan.boxcloud.ui.mine.settings.presenter

import android.app.Activity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.SettingsContract
import com.dravivan.boxcloud.ui.mine.settings.model.SettingsModel
import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean
import com.dravivan.boxcloud.ui.nav_main.widget.AppUpdateTipDialog
import com.dravivan.boxcloud.utils.CompareVersionUtils
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.lxj.xpopup.XPopup
import io.reactivex.disposables.Disposable

class SettingsPresenter(view: SettingsContract.View, private val activity: Activity) :
    BasePresenter<SettingsContract.View, SettingsContract.Model>(view) {

    override fun createModel(): SettingsContract.Model = SettingsModel()

    /** The portal decides whether this member may switch the debug log. */
    fun requestAuthOpenLog() {
        model?.requestAuthOpenLog()?.execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
                if (bean.code == "1") view?.openLog() else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) = ToastUtils.showShort("网络连接出错")

            override fun dataError(e: Throwable) = ToastUtils.showShort("请求失败")

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    /** A release newer than this app shows the update dialog; a forced one can't be closed. */
    fun checkUpdate() {
        model?.requestCheckAppUpdate(AppUtils.getAppPackageName(), AppUtils.getAppVersionName())?.execute(object : BaseObserver<CheckUpdateBean>() {
            override fun onSuccess(bean: CheckUpdateBean) {
                val release = bean.data
                if (bean.code != "1") {
                    ToastUtils.showShort(bean.message)
                } else if (release?.currentVersion == null || CompareVersionUtils.compareVersion(release.currentVersion, AppUtils.getAppVersionName()) != 1) {
                    ToastUtils.showShort("已是最新版本")
                } else {
                    XPopup.Builder(activity)
                        .dismissOnBackPressed(!release.forceUpdate)
                        .dismissOnTouchOutside(!release.forceUpdate)
                        .asCustom(AppUpdateTipDialog(activity).setUpdateData(release))
                        .show()
                }
            }

            override fun netWorkError(e: Throwable) = ToastUtils.showShort("网络连接出错")

            override fun dataError(e: Throwable) = ToastUtils.showShort("请求失败")

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
