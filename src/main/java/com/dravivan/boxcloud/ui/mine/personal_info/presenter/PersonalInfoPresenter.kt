package com.dravivan.boxcloud.ui.mine.personal_info.presenter

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.PersonalInfoContract
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean
import com.dravivan.boxcloud.ui.mine.personal_info.model.PersonalInfoModel
import com.dravivan.boxcloud.ui.mine.personal_info.model.bean.ModifyUserHeadImageBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File

/** Each change goes to the portal; the view hears of it once the portal has taken it. */
class PersonalInfoPresenter(view: PersonalInfoContract.View, private val activity: Activity) :
    BasePresenter<PersonalInfoContract.View, PersonalInfoContract.Model>(view) {

    override fun createModel(): PersonalInfoContract.Model = PersonalInfoModel()

    /** Runs the request; on the portal's success (code "1") runs done, else shows its message. */
    private fun <T> request(observable: Observable<T>?, code: (T) -> String, message: (T) -> String, done: (T) -> Unit) {
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) = if (code(bean) == "1") done(bean) else ToastUtils.showShort(message(bean))

            override fun netWorkError(e: Throwable) = ToastUtils.showShort("网络连接出错")

            override fun dataError(e: Throwable) = ToastUtils.showShort("修改失败")

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    private fun modify(observable: Observable<OperationResultBean>?, done: () -> Unit) =
        request(observable, { it.code }, { it.message }) { done() }

    /** The avatar: the image is uploaded, then its address becomes the member's avatar. */
    fun uploadImage(file: File) {
        request(model?.uploadImage(file), UploadImageBean::code, UploadImageBean::message) { image ->
            request(model?.modifyUserHeadImage(image.data!!), ModifyUserHeadImageBean::code, ModifyUserHeadImageBean::message) {
                view?.modifyHeadImgSuccess(it.data ?: image.data)
            }
        }
    }

    fun modifyBirthday(birthday: String) = modify(model?.modifyBirthday(birthday)) { view?.modifyBirthdaySuccess(birthday) }

    fun modifyUserAddress(address: String) = modify(model?.modifyUserAddress(address)) { view?.modifyUserAddressSuccess(address) }

    /** position 1 is man, 0 woman; text is what the view shows for it. */
    fun modifyUserGender(position: Int, text: String) = modify(model?.modifyUserGender(position)) { view?.modifyUserGenderSuccess(text) }

    fun modifyNickname() = input("修改昵称", view?.getNickname()) { name ->
        modify(model?.modifyUserNickname(name)) { view?.modifyUserNicknameSuccess(name) }
    }

    fun modifyIntro() = input("修改个人简介", view?.getPersonalIntroduction()) { intro ->
        modify(model?.modifyIntro(intro)) { view?.modifyIntroSuccess(intro) }
    }

    /** An input dialog that starts from the current value; an empty input is not sent. */
    private fun input(title: String, value: String?, confirm: (String) -> Unit) {
        val edit = EditText(activity)
        edit.setText(value)
        AlertDialog.Builder(activity).setTitle(title).setView(edit)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val text = edit.text.toString().trim()
                if (text.isEmpty()) ToastUtils.showShort("内容不能为空") else confirm(text)
            }
            .show()
    }
}
