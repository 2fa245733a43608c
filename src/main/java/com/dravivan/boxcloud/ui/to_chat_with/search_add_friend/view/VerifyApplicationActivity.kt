/*
 * Screen for sending a friend request. initData reads the target uid from the launching intent and
 * prefills the message box with the stored nickname. The send button builds an add-friend
 * application from that box and submits it through the Tencent IM friendship manager. The
 * asynchronous result becomes a toast chosen by resultCode; most outcomes then close the screen,
 * while a missing uid, a failed call or an existing friend leave it open. friendUid is the only
 * state shared between setup and sending, so initData must run before a request can go out.
 */
package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.view

import android.annotation.SuppressLint
import android.text.TextUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.EditTextUtil
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.lang.ref.WeakReference
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_verify_application.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 功能：申请添加好友页面
 */
class VerifyApplicationActivity : BaseNoNetActivity() {

    /**
     * Stays null if the intent has no extras or no "uid" entry, which addFriend2 checks before
     * sending.
     */
    private var friendUid: String? = null

    override fun getLayoutId() = R.layout.activity_verify_application


    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        //设置昵称
        intent?.run {
            extras?.apply {
                friendUid = getString("uid")
                val nickname = SPUtils.getInstance().getString("nickName")
                // Prefills the wording with the user's own nickname from the SharedPreferences key
                // "nickName"; the user can edit it before sending.
                edtApplicationMsg.setText("我是“$nickname”")
            }
        }
    }

    override fun initListener() {
        super.initListener()

        //添加清除事件
        EditTextUtil.clearEditText(WeakReference(edtApplicationMsg), tvClear, object : EditTextUtil.OnClearListener {
            override fun clear() {
            }
        })

        send.onClick {
            //申请好友
            addFriend2()
        }
    }

    /**
     * 申请好友
     */
    private fun addFriend2() {
        when (friendUid) {
            null -> ToastUtils.showShort("获取用户信息失败，请稍后重试")
            else -> {
                val v2TIMFriendAddApplication = V2TIMFriendAddApplication(friendUid)
                v2TIMFriendAddApplication.setAddWording(edtApplicationMsg.text.toString())
                v2TIMFriendAddApplication.setAddSource("android")
                V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                    override fun onSuccess(v2TIMFriendOperationResult: V2TIMFriendOperationResult) {
                        LogUtils.d("talronix", "addFriend success")
                        v2TIMFriendOperationResult.run {
                            // Only code 0 gives the success toast; each listed non-zero code maps
                            // to a fixed message, and any other code shows resultCode and
                            // resultInfo raw in a long toast.
                            when (resultCode) {
                                0 -> {
                                    ToastUtil.toastShortMessage("成功")
                                }
                                30001 -> {
                                    // resultInfo splits 30001 into two messages; the return exits
                                    // onSuccess from inside the inline run, so the finish() below
                                    // is skipped and the screen stays open.
                                    if (TextUtils.equals(resultInfo, "Err_SNS_FriendAdd_Friend_Exist")) {
                                        ToastUtil.toastShortMessage("对方已是您的好友")
                                        return
                                    }
                                    ToastUtil.toastShortMessage("您的好友数已达系统上限")
                                }
                                30010 -> {
                                    ToastUtil.toastShortMessage("您的好友数已达系统上限")
                                }
                                30539 -> {
                                    ToastUtil.toastShortMessage("等待好友审核同意")
                                    finish()
                                }
                                30515 -> {
                                    ToastUtil.toastShortMessage("被加好友在自己的黑名单中")
                                }
                                30014 -> {
                                    ToastUtil.toastShortMessage("对方的好友数已达系统上限")
                                }
                                30525 -> {
                                    ToastUtil.toastShortMessage("您已被被对方设置为黑名单")
                                }
                                30516 -> {
                                    ToastUtil.toastShortMessage("对方已禁止加好友")
                                }
                                else -> {
                                    ToastUtil.toastLongMessage("${resultCode} ${resultInfo}")
                                }
                            }
                        }
                        // Closes the screen after the toast for every result except the
                        // existing-friend case.
                        finish()
                    }

                    // Errors are only logged and toasted; the screen stays open so send can be
                    // tapped again.
                    override fun onError(code: Int, desc: String) {
                        LogUtils.e("talronix", "addFriend err code = $code, desc = $desc")
                        ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                    }
                })
            }
        }
    }
}
