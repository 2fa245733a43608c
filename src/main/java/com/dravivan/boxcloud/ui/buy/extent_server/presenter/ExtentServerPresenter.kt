package com.dravivan.boxcloud.ui.buy.extent_server.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.ExtentServerContract
import com.dravivan.boxcloud.ui.buy.extent_server.model.ExtentServerModel
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/** The extension services on sale. */
class ExtentServerPresenter(view: ExtentServerContract.View) :
    BasePresenter<ExtentServerContract.View, ExtentServerContract.Model>(view) {

    override fun createModel(): ExtentServerContract.Model = ExtentServerModel()

    fun requestExtentServerPackage() {
        view?.showLoading()
        model?.requestExtentServerPackage()?.execute(object : BaseObserver<ExtentServerPackageBean>() {
            override fun onSuccess(bean: ExtentServerPackageBean) {
                view?.hideLoading()
                val list = bean.data
                when {
                    bean.code != "1" -> ToastUtils.showShort(bean.message)
                    list.isNullOrEmpty() -> view?.showEmpty()
                    else -> view?.getExtentServerPackageData(list)
                }
            }

            override fun netWorkError(e: Throwable) = failed(R.string.network_error)
            override fun dataError(e: Throwable) = failed(R.string.data_err)
            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    private fun failed(message: Int) {
        view?.hideLoading()
        ToastUtils.showShort(message)
    }
}
