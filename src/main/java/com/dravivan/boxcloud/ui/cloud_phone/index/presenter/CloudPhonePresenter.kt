package com.dravivan.boxcloud.ui.cloud_phone.index.presenter

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.config.CommonConfig
import com.dravivan.boxcloud.contract.CloudPhoneContract
import com.dravivan.boxcloud.ui.cloud_phone.index.model.CloudPhoneModel
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBean
import com.dravivan.boxcloud.ui.cloud_phone.index.widget.ChangeCloudNameDialog
import com.dravivan.boxcloud.utils.EnterDeviceListenerUtils
import com.dravivan.boxcloud.utils.LoginOperationUtils
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.kotlin.baselibrary.ext.RxUtils
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.lxj.xpopup.XPopup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The cloud-phone tab's requests: the account's devices (a logged-out user gets the buy item
 * alone, a logged-in one his devices and the buy item last), entering a device, the device menu
 * (rename, restart, reset), screenshots and the unread count. A reply with LOGIN_EXPIRED signs
 * the user out and has the view list again.
 */
class CloudPhonePresenter(view: CloudPhoneContract.View, private val context: Context) :
    BasePresenter<CloudPhoneContract.View, CloudPhoneContract.Model>(view) {

    /** The requests of the device being entered; released before another one is entered. */
    class PlayHelper {
        private val disposables = CompositeDisposable()

        fun add(disposable: Disposable) {
            disposables.add(disposable)
        }

        fun release() {
            disposables.clear()
        }
    }

    private val playHelper = PlayHelper()

    fun getPlayHelper(): PlayHelper = playHelper

    override fun createModel(): CloudPhoneContract.Model = CloudPhoneModel()

    private fun isLogin() = SPUtils.getInstance().getBoolean("isLogin", false)

    /** Runs the request; a reply's failure code is shown (and signs out when expired), failed calls fall to failed. */
    private fun <T> request(
        observable: Observable<T>?, entering: Boolean = false, failed: () -> Unit = {}, done: (T) -> Unit
    ) {
        observable ?: return
        RxUtils.subscribe(observable, object : BaseObserver<T>() {
            override fun onSuccess(bean: T) = done(bean)

            override fun netWorkError(e: Throwable) {
                ToastUtils.showShort(R.string.network_error)
                failed()
            }

            override fun dataError(e: Throwable) {
                ToastUtils.showShort(R.string.data_err)
                failed()
            }

            override fun onDisposable(disposable: Disposable) {
                if (entering) playHelper.add(disposable) else addDisposable(disposable)
            }
        })
    }

    /** Whether code is success; else shows message, and on LOGIN_EXPIRED signs out and lists again. */
    private fun succeeded(code: String, message: String): Boolean {
        if (code == "1") return true
        if (code == LOGIN_EXPIRED) {
            LoginOperationUtils.loginExpired(message)
            view?.loginExpired()
        } else {
            ToastUtils.showShort(message)
        }
        return false
    }

    /** The app's settings, then the first list of devices and the unread count. */
    fun requestConfig() {
        request(model?.requestConfig(), failed = { requestDeviceList(1, 100, 1) }) { bean ->
            bean.data?.defaultLiveAddress?.takeIf { it.isNotEmpty() }?.let { CommonConfig.default_live_address = it }
            requestDeviceList(1, 100, 1)
            requestUnReadMsgCount()
        }
    }

    fun requestDeviceList(page: Int, pageSize: Int, requestType: Int) {
        val buyItem = DeviceBean(requestType)
        if (!isLogin()) {
            view?.pageStatusManager(0)
            view?.getDeviceList(arrayListOf(buyItem))
            return
        }
        request(model?.requestDeviceList(page, pageSize), failed = { view?.pageStatusManager(4) }) { bean ->
            if (!succeeded(bean.code, bean.message)) return@request
            val list = ArrayList<DeviceBean>()
            bean.data?.result?.forEachIndexed { i, result ->
                list.add(DeviceBean(requestType).apply {
                    deviceId = result.deviceId
                    memberDeviceId = result.memberDeviceId
                    deviceName = result.deviceName
                    isSilent = result.isSilent
                    // the last screenshot taken, until the next one comes
                    screenshotImage = SPUtils.getInstance().getString("screenshot$i", null)
                })
            }
            CommonConfig.deviceIds = ArrayList(list.map { it.deviceId })
            list.add(buyItem)
            view?.pageStatusManager(0)
            view?.getDeviceList(list)
        }
    }

    /** Entering a device: checks it is still the account's, then asks for its stream. */
    fun openDeviceStream(memberDeviceId: Int, deviceId: String, isSilent: Int?, position: Int) {
        EnterDeviceListenerUtils.showLoading()
        request(model?.requestDeviceBindCheck(memberDeviceId), true, { EnterDeviceListenerUtils.dismissLoading() }) {
            if (succeeded(it.code, it.message)) view?.getDeviceCheckResult(deviceId, isSilent, position)
            else EnterDeviceListenerUtils.dismissLoading()
        }
    }

    fun requestDeviceCheck(deviceId: String, isSilent: Int?, position: Int) {
        request(model?.requestOpenDeviceSteam(deviceId), true, { EnterDeviceListenerUtils.dismissLoading() }) {
            val data = it.data
            if (succeeded(it.code, it.message) && data != null) view?.getOpenDeviceSteamSuccess(deviceId, isSilent, data, position)
            else EnterDeviceListenerUtils.dismissLoading()
        }
    }

    /** The device menu: rename, restart, reset. */
    fun showDeviceSettings(device: DeviceBean, position: Int) {
        val items = arrayOf(context.getString(R.string.device_rename), context.getString(R.string.device_restart),
            context.getString(R.string.device_reset))
        AlertDialog.Builder(context).setTitle(device.deviceName).setItems(items) { _, which ->
            when (which) {
                0 -> XPopup.Builder(context).asCustom(ChangeCloudNameDialog(context, object : ChangeCloudNameDialog.DialogListener {
                    override fun confirm(name: String) = changeCloudName(device, name, position)
                    override fun cancel() {}
                })).show()
                1 -> confirm(items[1], device) { model?.requestRestartDevice(it) }
                2 -> confirm(items[2], device) { model?.requestRestDevice(it) }
            }
        }.show()
    }

    /** The same menu, from the horizontal page's settings button. */
    fun showDeviceSettingMenu(device: DeviceBean, anchor: View, position: Int) = showDeviceSettings(device, position)

    private fun confirm(action: String, device: DeviceBean, call: (String) -> Observable<OperationResultBean>?) {
        XPopup.Builder(context).asCustom(CustomNormalDialog(context, context.getString(R.string.warm_tip),
            context.getString(R.string.device_operate_confirm, action, device.deviceName),
            object : CustomNormalDialog.DialogListener {
                override fun cancel() {}
                override fun confirm() {
                    request(call(device.deviceId)) { if (succeeded(it.code, it.message)) ToastUtils.showShort(it.message) }
                }
            })).show()
    }

    private fun changeCloudName(device: DeviceBean, name: String, position: Int) {
        val memberDeviceId = device.memberDeviceId ?: return
        request(model?.requestChangeCloudName(device.deviceId, memberDeviceId, name)) {
            if (succeeded(it.code, it.message)) view?.changeCloudNameSuccess(position)
        }
    }

    fun requestNotifyScreenshot(deviceId: String) {
        request(model?.requestNotifyScreenshot(deviceId)) {
            if (succeeded(it.code, it.message)) view?.notifyScreenshotSuccess(deviceId)
        }
    }

    fun requestNotifyScreenshotRefreshTime() {
        request(model?.requestNotifyScreenshotRefreshTime()) { bean ->
            bean.data?.takeIf { bean.code == "1" && it > 0 }?.let {
                CommonConfig.polling_time = it
                view?.requestRefreshTimeSuccess()
            }
        }
    }

    fun requestUnReadMsgCount() {
        if (!isLogin()) {
            view?.getUnReadMsgCount(0)
            return
        }
        request(model?.requestUnReadMsgCount()) {
            if (succeeded(it.code, it.message)) view?.getUnReadMsgCount(it.data?.size ?: 0)
        }
    }

    companion object {
        /** The portal's code for a sign-in that is gone (signed out elsewhere, or expired). */
        const val LOGIN_EXPIRED = "-1"
    }
}
