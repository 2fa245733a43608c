package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.UploadRecordContract
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadRecordModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/** Lists the upload records page by page, and installs one to cloud phones. */
class UploadRecordPresenter(view: UploadRecordContract.View) :
    BasePresenter<UploadRecordContract.View, UploadRecordContract.Model>(view) {

    override fun createModel(): UploadRecordContract.Model = UploadRecordModel()

    private fun <T> observer(failed: () -> Unit, done: (T) -> Unit) = object : BaseObserver<T>() {
        override fun onSuccess(bean: T) = done(bean)

        override fun netWorkError(e: Throwable) {
            ToastUtils.showShort(R.string.network_error)
            failed()
        }

        override fun dataError(e: Throwable) {
            ToastUtils.showShort(R.string.data_err)
            failed()
        }

        override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
    }

    fun requestUploadRecord(page: Int, pageSize: Int) {
        model?.requestUploadRecord(page, pageSize)?.execute(observer({
            view?.onRefreshed()
            view?.pageStatusManager(4)
        }) { bean ->
            view?.onRefreshed()
            if (bean.code == "1") view?.getUploadRecordData(bean.data?.result ?: arrayListOf())
            else ToastUtils.showShort(bean.message)
        })
    }

    fun installToCloudPhone(deviceIds: List<String>, downloadUrl: String?, pkg: String?, appName: String?) {
        model?.installToCloudPhone(deviceIds, downloadUrl, pkg, appName)?.execute(observer({}) { bean ->
            if (bean.code == "1") view?.installUploadRecordAppSuccess(appName ?: "")
            else ToastUtils.showShort(bean.message)
        })
    }
}
