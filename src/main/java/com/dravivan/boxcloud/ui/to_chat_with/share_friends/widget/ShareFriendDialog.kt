/*
 * A centered popup that previews sharing a link with a single contact or group, showing the
 * target's avatar, display name and share title above an input box. Callers chain setData and
 * setOnClickListener before the popup is shown, because onCreate reads the stored contact and
 * title once to fill the views. Confirm hands the trimmed input to the listener and then closes
 * the popup, while cancel only closes it. A group with no avatar of its own gets a composite icon
 * built from member faces, fetched asynchronously from the IM SDK.
 */
package com.dravivan.boxcloud.ui.to_chat_with.share_friends.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareFriendDialog(context: Context) : CenterPopupView(context) {
    private var mListener: OnShareFriendDialogListener? = null
    private var info: ContactItemBean? = null
    /**
     * Only read inside the info block in onCreate, and setData assigns it together with info, so
     * it is set whenever it is read.
     */
    private lateinit var shareTitle: String

    fun setData(info: ContactItemBean, shareTitle: String): ShareFriendDialog {
        this.info = info
        this.shareTitle = shareTitle
        return this
    }

    fun setOnClickListener(listener: OnShareFriendDialogListener): ShareFriendDialog {
        this.mListener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_friend
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).onClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).onClick {
            // Surrounding whitespace is trimmed, so "  hi " arrives as "hi". With no listener set,
            // the popup still closes.
            mListener?.onConfirm(findViewById<EditText>(R.id.edtInput).text.toString().trim())
            dismiss()
        }

        info?.let {
            if (TextUtils.isEmpty(it.avatarurl)) {
                if (it.isGroup) {
                    // Group without an avatar: compose one from up to nine member faces
                    V2TIMManager.getGroupManager().getGroupMemberList(it.id,0,0,
                        object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                            // The callback switches from the single avatar view to the composite
                            // group icon before filling it.
                            override fun onSuccess(v2TIMGroupMemberInfoResult: V2TIMGroupMemberInfoResult) {
                                findViewById<ImageView>(R.id.ivAvatar).visibility = View.GONE
                                findViewById<ConversationIconView>(R.id.ivGroupAvatar).visibility = View.VISIBLE

                                findViewById<ConversationIconView>(R.id.ivGroupAvatar).setRadius(50)
                                val v2TIMGroupMemberFullInfoList = v2TIMGroupMemberInfoResult.memberInfoList
                                // Caps the composite at nine faces: a group of 12 members yields 9
                                // images, a group of 4 yields 4.
                                val imgCount = if (v2TIMGroupMemberFullInfoList.size > 9) 9 else v2TIMGroupMemberFullInfoList.size
                                val imgList = arrayListOf<Any>()
                                for (i in 0  until imgCount) {
                                    val v2TIMGroupMemberFullInfo = v2TIMGroupMemberFullInfoList[i]
                                    if (TextUtils.isEmpty(v2TIMGroupMemberFullInfo.faceUrl)) {
                                        // Members without a face URL get a drawable resource id
                                        // instead, which is why the list holds Any: a mix of Int
                                        // ids and String URLs.
                                        imgList.add(R.drawable.default_head)
                                    } else {
                                        imgList.add(v2TIMGroupMemberFullInfo.faceUrl)
                                    }
                                }
                                // A group with no members leaves the list empty, so the view falls
                                // back to the single default head image.
                                if (imgList.size != 0) {
                                    findViewById<ConversationIconView>(R.id.ivGroupAvatar).setIconUrls(imgList)
                                } else {
                                    findViewById<ImageView>(R.id.ivAvatar).visibility = View.VISIBLE
                                    findViewById<ConversationIconView>(R.id.ivGroupAvatar).visibility = View.GONE
                                    findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.drawable.default_head)
                                }
                            }

                            // A failed member fetch shows the same single default image as an
                            // empty group.
                            override fun onError(code: Int, desc: String) {
                                findViewById<ImageView>(R.id.ivAvatar).visibility = View.VISIBLE
                                findViewById<ConversationIconView>(R.id.ivGroupAvatar).visibility = View.GONE
                                findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.drawable.default_head)
                            }

                        })
                } else {
                    // A non-group contact without an avatar URL uses the mipmap default rather
                    // than the group fallback drawable.
                    findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.mipmap.user_default_avatar)
                }
            } else {
                GlideUtil.showCircle(it.avatarurl,findViewById(R.id.ivAvatar))
            }
            // The display name prefers remark, then nickname, and finally the raw id when both are
            // empty.
            if (it.remark.isNotEmpty()) {
                findViewById<TextView>(R.id.tvNickname).text = it.remark
            } else if (it.nickname.isNotEmpty()) {
                findViewById<TextView>(R.id.tvNickname).text = it.nickname
            } else {
                findViewById<TextView>(R.id.tvNickname).text = it.id
            }
            // The share title is shown after a fixed bracketed tag.
            findViewById<TextView>(R.id.tvShareTitle).text = "[链接]$shareTitle"
        }
    }

    /**
     * The parameter is declared nullable, but this dialog always passes a non-null trimmed string.
     */
    interface OnShareFriendDialogListener {
        fun onConfirm(inputContent: String?)
    }
}
