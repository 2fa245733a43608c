package com.dravivan.boxcloud.ui.mine.feedback.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.FeedbackContract
import com.dravivan.boxcloud.ui.mine.feedback.model.FeedbackModel
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable
import java.io.File

class FeedbackPresenter(view: FeedbackContract.View) : BasePresenter<FeedbackContract.View, FeedbackModel>(view) {

    override fun createModel() = FeedbackModel()

    fun uploadImage(file: File) {
        model?.uploadImage(file)?.execute(object : BaseObserver<UploadImageBean>() {
            override fun onSuccess(bean: UploadImageBean) {
                if (bean.code == "1" && bean.data != null) view?.uploadImageSuccess(bean.data) else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) = ToastUtils.showShort("图片上传失败")

            override fun dataError(e: Throwable) = ToastUtils.showShort("图片上传失败")

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    fun subFeedback(phone: String?, description: String, type: Int, img1: String?, img2: String?, img3: String?) {
        model?.subFeedback(phone, description, type, img1, img2, img3)?.execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
                if (bean.code == "1") view?.feedbackSuccess() else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) = ToastUtils.showShort("反馈提交失败")

            override fun dataError(e: Throwable) = ToastUtils.showShort("反馈提交失败")

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
