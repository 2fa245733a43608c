package com.dravivan.boxcloud.ui.login_register.forget_password.presenter

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.ForgetPasswordContract
import com.dravivan.boxcloud.ui.login_register.forget_password.model.ForgetPasswordModel
import com.dravivan.boxcloud.utils.CheckInputPasswordUtils
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Presenter for the forgot-password screen: an SMS code to the phone, the code checked, then the
 * new password set with it. Each reply's code "1" moves the screen on; any other shows the
 * server's message.
 */
class ForgetPasswordPresenter(view: ForgetPasswordContract.View) :
    BasePresenter<ForgetPasswordContract.View, ForgetPasswordContract.Model>(view), ForgetPasswordContract.Presenter {

    override fun createModel(): ForgetPasswordContract.Model = ForgetPasswordModel()

    override fun requestVerifyCode() {
        if (!checkPhone()) return
        request(model?.requestVerifyCode(view!!.phone)) {
            if (it.code == "1") view?.onVerifyCodeSent() else view?.showToast(it.message)
        }
    }

    override fun requestCheckVerifyCode() {
        if (!checkPhone()) return
        request(model?.requestCheckVerifyCode(view!!.phone, view!!.verifyCode)) {
            if (it.code == "1") view?.onVerifyCodeChecked() else view?.showToast(it.message)
        }
    }

    override fun requestResetPwd() {
        if (!CheckInputPasswordUtils.isContainAll(view!!.newPassword)) {
            ToastUtils.showShort("密码中必须包含字母和数字组合!")
            return
        }
        request(model?.requestResetPwd(view!!.phone, view!!.newPassword, view!!.verifyCode)) {
            if (it.code == "1") view?.onPasswordReset() else view?.showToast(it.message)
        }
    }

    private fun checkPhone(): Boolean {
        if (!RegexUtils.isMobileExact(view?.phone)) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }
        return true
    }

    /** Sends the request with the loading shown, and hands the reply on. */
    private fun <T> request(observable: Observable<T>?, onReply: (T) -> Unit) {
        view?.showLoading()
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) {
                view?.hideLoading()
                onReply(bean)
            }

            override fun netWorkError(e: Throwable) {
                view?.hideLoading()
                view?.showToast("网络异常,请稍后重试!")
            }

            override fun dataError(e: Throwable) {
                view?.hideLoading()
                view?.showToast("数据异常,请稍后重试!")
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }
}
