/*
 * Supplies a custom chat input panel with three buttons, each of which produces one outgoing chat
 * message. The picture button opens a single-image picker whose result comes back through
 * onActivityResult. The camera and video buttons first request permissions through
 * PermissionHelper2, then start CameraActivity and get their result through the callback stored in
 * CameraActivity.mCallBack. Every success path ends the same way: build the message with
 * MessageInfoUtil, send it through getChatLayout(), hide the soft keyboard and post an
 * UpdateChatDataEventBusBean on the default EventBus.
 */
package com.dravivan.boxcloud.im_custom.chat_panel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.UpdateChatDataEventBusBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.widgets.TextImageView
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.PermissionCallback
import permissions.PermissionHelper2
import java.io.File
import java.lang.ref.WeakReference

class CustomInputFragment : BaseInputFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain views with ids tIPicture, tICamera and tIVideo, because
        // findViewById results are used without null checks.
        val baseView = inflater.inflate(R.layout.chat_input_custom_fragment, container, false)
        val tIPicture = baseView.findViewById<TextImageView>(R.id.tIPicture)
        val tICamera = baseView.findViewById<TextImageView>(R.id.tICamera)
        val tIVideo = baseView.findViewById<TextImageView>(R.id.tIVideo)

        tIPicture.onClick {
            selectImage()
        }

        tICamera.onClick {
            capture()
        }

        tIVideo.onClick {
            video()
        }

        return baseView
    }

    // Opens the image picker; the result arrives in onActivityResult with request code 23
    private fun selectImage() {
        // Picking is limited to one image (maxSelectable(1)), so onActivityResult only ever needs
        // the first returned Uri.
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .theme(R.style.Matisse_Green)
            .countable(true)
            .capture(false)
            .captureStrategy(CaptureStrategy(true, "com.dravivan.boxcloud.fileprovider", "picture"))
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(CustomInputFragmentKt.REQUEST_CODE_CHOOSE)
    }

    private fun capture() {

        // This local flag lets only the first onPermissionSuccess call for this request launch the
        // camera; any later success callback on the same request does nothing.
        var isOpen = true

        PermissionHelper2.request(WeakReference<Context>(activity), object : PermissionCallback {

            override fun onPermissionSuccess() {
                if (isOpen) {
                    isOpen = false
                    val captureIntent = Intent(App.mContext, CameraActivity::class.java)
                    // The camera_type value is the only difference between this launch and the one
                    // in video(), which passes 258, and the two onSuccess handlers expect
                    // different result shapes.
                    captureIntent.putExtra("camera_type", 257)
                    // The result is delivered through this shared field rather than
                    // onActivityResult, and each launch overwrites the callback left by the one
                    // before.
                    CameraActivity.mCallBack = object : IUIKitCallBack {
                        override fun onSuccess(data: Any) {

                            val uri = Uri.fromFile(File(data.toString()))
                            val imageMessage = MessageInfoUtil.buildImageMessage(uri, true)
                            getChatLayout().sendMessage(imageMessage, true)

                            getChatLayout().inputLayout.hideSoftInput()

                            EventBus.getDefault().post(UpdateChatDataEventBusBean())
                        }

                        // Camera errors, permission denial and cancellation are all handled by
                        // doing nothing, so the panel simply stays as it was.
                        override fun onError(module: String, errCode: Int, errMsg: String) {

                        }
                    }
                    activity.startActivity(captureIntent)
                }
            }

            override fun onPermissionFailure(strings: Array<out String>) {

            }

            override fun onCancelClick() {

            }
        }, Manifest.permission.CAMERA)
    }

    private fun video() {
        var isOpen = true

        // Video needs both CAMERA and RECORD_AUDIO, while photo capture in capture() asks only for
        // CAMERA.
        PermissionHelper2.request(WeakReference<Context>(activity), object : PermissionCallback {

            override fun onPermissionSuccess() {
                if (isOpen) {
                    isOpen = false
                    val videoIntent = Intent(App.mContext, CameraActivity::class.java)
                    videoIntent.putExtra("camera_type", 258)
                    CameraActivity.mCallBack = object : IUIKitCallBack {
                        override fun onSuccess(obj: Any) {
                            // Unlike capture(), this result must be an Intent; any other type
                            // makes the cast throw.
                            val data = obj as Intent
                            val imagePath = data.getStringExtra("camera_image_path")
                            val videoPath = data.getStringExtra("camera_video_path")
                            // Missing extras fall back to 0 for width, height and duration, and
                            // missing paths come back as null; all of these go straight into
                            // buildVideoMessage.
                            val imageWidth = data.getIntExtra("image_width", 0)
                            val imageHeight = data.getIntExtra("image_height", 0)
                            val duration = data.getLongExtra("video_time", 0)

                            val videoMessage = MessageInfoUtil.buildVideoMessage(imagePath, videoPath, imageWidth, imageHeight, duration)
                            getChatLayout().sendMessage(videoMessage, true)

                            getChatLayout().inputLayout.hideSoftInput()

                            EventBus.getDefault().post(UpdateChatDataEventBusBean())
                        }

                        override fun onError(module: String, errCode: Int, errMsg: String) {

                        }
                    }
                    activity.startActivity(videoIntent)
                }
            }

            override fun onPermissionFailure(strings: Array<out String>) {

            }

            override fun onCancelClick() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or any other request code is ignored, so nothing is sent.
        if (requestCode == CustomInputFragmentKt.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // 图片选择器的返回
            val imageMessage = MessageInfoUtil.buildImageMessage(Matisse.obtainResult(data)[0], true)
            // The steps after sending match the camera and video callbacks, so all three ways of
            // sending leave the panel in the same state.
            getChatLayout().sendMessage(imageMessage, true)

            getChatLayout().inputLayout.hideSoftInput()

            EventBus.getDefault().post(UpdateChatDataEventBusBean())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
