/*
 * Runs a single cloud-phone streaming session through the SQClient SDK and handles the menu,
 * lifecycle and failure callbacks that the SDK sends back to it. The startBoxPlayer or
 * openStreaming paths turn stream parameters into a JSONObject and pass it to startSoc, which
 * starts the SDK. Outcomes come back through the SDK callbacks and are forwarded to the
 * CallbackListener. The shared state is the last deviceId, the listener and a flag that lifecycle
 * events toggle and startSoc checks before starting. The share flows each request a screen token
 * for deviceId and send the returned URL to WeChat, the friends screen or a QR code dialog.
 */
package com.dravivan.boxcloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import api.ApiService

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.kotlin.baselibrary.data.net.SubServerRequest
import com.lxj.xpopup.XPopup
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.config.CommonConfig
import com.dravivan.boxcloud.ui.buy.extent_server.view.ExtentServerFragment
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.OpenDeviceSteamBean
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view.SelectUploadFileActivity
import com.dravivan.boxcloud.ui.ext.ExtActivity
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.ShareFriendsActivity
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean.ShareFriendsBean
import com.dravivan.boxcloud.widgets.TextImageView
import com.dravivan.boxcloud.widgets.dialog.CreateQRCodeDialog
import com.ixdevia.client.api.SQClient
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import com.kotlin.baselibrary.ext.execute

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONObject

import com.kotlin.baselibrary.rx.BaseObserver

/**
 * Registers itself as the SQClient callback as soon as it is constructed, so the SDK should only
 * ever see the one lazily created INSTANCE from the companion object.
 */
class BoxPlayerUtils : SQClient.Callback {
    /**
     * Receives session results. onPlayFinish gets the deviceId that was stored when the session
     * started, so callers can tell which device ended.
     */
    interface CallbackListener {
        fun onPlayFinish(deviceId: String?)
        fun onPlaySuccess()
        fun onPlayerMute(deviceId: String?, mute: Boolean)
    }

    /**
     * Replaced on every startBoxPlayer call, so only the most recent caller hears about finish and
     * success events.
     */
    private var mListener: CallbackListener? = null
    /**
     * Set only by startBoxPlayer and kept after the session ends. The share, QR code and upload
     * actions all act on this last device, and do nothing when it is still null.
     */
    private var deviceId: String? = null
    /**
     * Holds the context that showBottomSheet received, so that showCreateQrCodeDialog can later
     * build its popup after the network request returns.
     */
    private var mSDKContext: Context? = null
    /**
     * Caches the compressed share thumbnail, so the launcher icon is decoded and compressed at
     * most once per instance.
     */
    private var mIconBytes: ByteArray? = null
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Starts out true, and startSoc only starts a session while it is true. Lifecycle event 4002
     * sets it to false and event 4006 sets it back to true.
     */
    private val mDestroyed = AtomicBoolean(true)

    /**
     * The SDK debug switch is read once, from the "sqClientDebug" preference, and defaults to
     * false.
     */
    init {
        SQClient.init(
            App.mContext,
            this,
            SPUtils.getInstance().getBoolean("sqClientDebug", false)
        )
    }

    /**
     * Builds the SDK start parameters by running the bean through Gson into a JSONObject and
     * adding a "mute" key. The listener and deviceId are stored before startSoc runs, so that an
     * immediate refusal still reports the right device.
     */
    fun startBoxPlayer(
        mute: Boolean,
        deviceId: String,
        openDeviceParam: OpenDeviceSteamBean.Data,
        listener: CallbackListener
    ) {
        mListener = listener
        this.deviceId = deviceId
        val openDeviceSteamBeanStr = GsonUtils.toJson(openDeviceParam)
        val dataObj = JSONObject(openDeviceSteamBeanStr)
        dataObj.put("mute", mute)
        startSoc(dataObj)
    }

    /**
     * Refuses to start while the lifecycle flag is false. Otherwise it stops any running session
     * before building the start bundle from the stored "memberId" and the given JSON. Both a
     * refusal and a false return from SQClient.start end in a toast and onPlayFinish, so the
     * caller always hears back when no session starts.
     */
    fun startSoc(json: JSONObject) {
        if (!mDestroyed.get()) {
            ToastUtils.showShort("设备正在退出中，请稍后重试")
            mListener?.onPlayFinish(deviceId)
            return
        }
        SQClient.stop()
        val bundle = SQClient.createBundle(
            SPUtils.getInstance().getString("memberId"),
            json
        )
        val start = SQClient.start(null, bundle)
        if (!start) {
            ToastUtils.showShort("设备正在退出中，请稍后重试")
            mListener?.onPlayFinish(deviceId)
        }
    }

    override fun onSuccess() {
        mListener?.onPlaySuccess()
    }

    /**
     * Only codes 1001 and 1003 to 1005 show the SDK message to the user, and every other code
     * fails silently. Whatever the code, the session is stopped and the listener is told it
     * finished.
     */
    override fun onFailure(code: Int, message: String?) {

        LogUtils.d("BoxPlayerUtils", " onFailure code =  $code   message =  $message\"")
        if (code == 1001 || code == 1003
            || code == 1004
            || code == 1005
        ) {
            ToastUtils.showShort(message)
        }
        SQClient.stop()
        mListener?.onPlayFinish(deviceId)
    }

    /**
     * Turns on RTMP push. It uses the "live_address" preference when it is non-empty, and
     * otherwise falls back to CommonConfig.default_live_address. A refused start is reported the
     * same way as in startSoc.
     */
    fun startLive() {
        val bundle = Bundle()
        bundle.putBoolean("rtmp_push_switch", true)
        if (SPUtils.getInstance().getString("live_address").isEmpty()) {
            bundle.putString("rtmp_push_url", CommonConfig.default_live_address)
        } else {
            bundle.putString("rtmp_push_url", SPUtils.getInstance().getString("live_address"))
        }

        val startLive = SQClient.startLive(bundle)
        if (!startLive) {
            ToastUtils.showShort("设备正在退出中，请稍后重试")
            mListener?.onPlayFinish(deviceId)
        }
    }

    /**
     * Dispatches SDK menu actions by code. 2005 opens file upload for the stored deviceId, 2006
     * opens ExtActivity hosting ExtentServerFragment by class name, 2007 and 2008 show the guides
     * with those keys, and 2001 opens the share sheet. Other codes are ignored.
     */
    override fun onMenuOnClick(activity: Activity?, operate: Int) {
        when (operate) {
            2005 -> {
                if (activity != null) {
                    activity.startActivity<SelectUploadFileActivity>("deviceId" to deviceId)
                }
                // The analytics event is recorded even when activity is null and no screen was
                // opened.
                MobclickAgent.onEvent(App.mContext, "cloud_phone_device_upload")
            }
            2006 -> {
                if (activity != null) {
                    val ext = Bundle()
                    ext.putString("bundle_key_title", "")
                    ext.putString("bundle_key_class_name", ExtentServerFragment::class.java.name)
                    val intent = Intent(activity, ExtActivity::class.java)
                    intent.putExtras(ext)
                    activity.startActivity(intent)
                }
            }
            2007 -> {
                GuideManager.instance.showGuide(activity, "guide_player_pro")
            }
            2008 -> {
                GuideManager.instance.showGuide(activity, "guide_player_default")
            }
            2001 -> {
                if (activity != null) {
                    this.showBottomSheet(activity)
                }
            }
            else -> {}
        }
    }

    override fun onBack(p0: Boolean) {

    }

    /**
     * The base URL is the boxcloud.host system property or its default, with "cloud-portal/"
     * appended.
     */
    override fun getUrl(): String {
        // the system property boxcloud.host, when set, points a run at a stand-in of the portal
        return System.getProperty("boxcloud.host", "https://portal.example/") + "cloud-portal/"
    }

    override fun lifecycle(p0: Activity?, p1: Int) {
        when (p1) {
            4002 -> {
                mDestroyed.set(false)
            }
            4006 -> {
                mDestroyed.set(true)
            }
            4003 -> {
                // For event 4003 the guide is chosen by the activity's class rather than by a
                // string key, and a null activity is passed through as null.
                GuideManager.instance.showGuide(p0, p0?.javaClass)
            }
        }
    }

    override fun onExtMessageReceived(p0: String?) {

    }

    /**
     * Builds an expanded share sheet whose buttons each dismiss the sheet before starting their
     * action. Two buttons share to WeChat chat or timeline, one sends to friends and one shows a
     * QR code. The context is stored first because the QR code path needs it later.
     */
    private fun showBottomSheet(context: Context) {
        this.mSDKContext = context
        val sheetDialog = BottomSheetDialog(context)
        val behavior = sheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val view = View.inflate(context, R.layout.view_share_bottom_sheet, null)

        view.find<TextView>(R.id.share_sheet_title)
        val mShareSheetClose = view.find<ImageView>(R.id.share_sheet_close)
        val mShareSheetWechat = view.find<TextImageView>(R.id.share_sheet_wechat)
        val mLink = view.find<TextView>(R.id.link)
        val mLinkProtocol = view.find<TextView>(R.id.link_protocol)
        val mShareSheetWechatTimeline = view.find<TextImageView>(R.id.share_sheet_wechat_timeline)
        val shareFriend = view.findViewById<TextImageView>(R.id.share_friend)
        val shareCode = view.findViewById<TextImageView>(R.id.share_code)

        shareFriend.onClick {
            sheetDialog.dismiss()
            shareFriend()
        }

        shareCode.onClick {
            sheetDialog.dismiss()
            showCreateQrCodeDialog()
        }
        mShareSheetClose.setOnClickListener { sheetDialog.dismiss() }
        mShareSheetWechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sheetDialog.dismiss()
                getScreenTokenAndShare(false)
            }
        })
        mShareSheetWechatTimeline.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sheetDialog.dismiss()
                getScreenTokenAndShare(true)
            }
        })
        // The link texts come from string resources parsed as HTML, so any markup inside those
        // resources is rendered.
        mLink.text = Html.fromHtml(context.resources.getString(R.string.share_screen_sheet_link))
        mLink.setOnClickListener { }
        mLinkProtocol.text = Html.fromHtml(context.resources.getString(R.string.share_screen_sheet_link_protocol))
        mLinkProtocol.setOnClickListener { }

        sheetDialog.setContentView(view)
        // The window stays unfocusable while it is shown and the immersive flags are applied, and
        // becomes focusable again afterwards. This keeps showing the dialog from bringing back the
        // system bars that those flags hide.
        sheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        sheetDialog.show()
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or  // hide nav bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or  // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // The window is not null at this point, because show() has already attached it.
        sheetDialog.window!!.decorView.systemUiVisibility = uiOptions
        sheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Returns early with a toast when the WeChat package is missing, and does nothing when no
     * deviceId has been stored. On code "1" with non-null data, the data's string form is used as
     * the web page URL. The timeLine flag selects both the title text and the target scene,
     * timeline or chat.
     */
    private fun getScreenTokenAndShare(timeLine: Boolean) {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("")
            return
        }
        deviceId?.let { deviceId ->
            val service = SubServerRequest.lazyInstance.create(ApiService::class.java)
            service.getScreenToken(deviceId, App.mContext.packageName, "").execute(object : BaseObserver<OperationResultBean>() {
                override fun onSuccess(bean: OperationResultBean) {
                    LogUtils.d("BoxPlayerUtils", "getScreenTokenAndShare $bean")
                    if ("1" == bean.code) {
                        if (bean.data == null) {
                            return
                        }
                        val url = bean.data.toString()
                        val webPageObject = WXWebpageObject()
                        webPageObject.webpageUrl = url
                        val wxMediaMessage = WXMediaMessage(webPageObject)
                        wxMediaMessage.description = App.mContext.resources.getString(R.string.share_screen)
                        wxMediaMessage.title = if (timeLine) App.mContext.resources.getString(R.string.share_screen_time_line) else App.mContext.resources.getString(R.string.share_screen_title)
                        // The icon bitmap is decoded and compressed only on the first share, and
                        // the private overload recycles it right after compression.
                        if (mIconBytes == null) {
                            mIconBytes = bmpToByteArray(BitmapFactory.decodeResource(App.mContext.resources, R.mipmap.login_icon), true)
                        }
                        wxMediaMessage.thumbData = mIconBytes
                        val sendMessageToWX = SendMessageToWX.Req()
                        sendMessageToWX.transaction = ""
                        sendMessageToWX.message = wxMediaMessage
                        sendMessageToWX.scene = if (timeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                        WXAPIFactory.createWXAPI(App.mContext, "").sendReq(sendMessageToWX)

                    } else {
                        showTip(bean.message)
                    }

                }

                override fun netWorkError(e: Throwable) {
                    showTip("")
                }

                override fun dataError(e: Throwable) {
                    showTip(e)
                }

                override fun onDisposable(disposable: Disposable) {
                }
            }
            )
        }
    }

    /**
     * Fetches the same screen token as the WeChat share. It then passes title, content and the
     * returned URL to ShareFriendsActivity as a Serializable under "share_Info". Failures go
     * through showTip.
     */
    private fun shareFriend() {
        deviceId?.let { deviceId ->
            val service = SubServerRequest.lazyInstance.create(ApiService::class.java)
            service.getScreenToken(deviceId, App.mContext.packageName, "").execute(object : BaseObserver<OperationResultBean>() {
                override fun onSuccess(bean: OperationResultBean) {
                    LogUtils.d("BoxPlayerUtils", "getScreenTokenAndShare $bean")
                    if ("1" == bean.code) {
                        if (bean.data == null) {
                            return
                        }
                        val url = bean.data.toString()
                        val shareFriendsBean = Bundle()
                        val data = ShareFriendsBean()
                        data.setShareTitle(StringUtils.getString(R.string.share_screen_title))
                        data.setShareContent(StringUtils.getString(R.string.share_screen_time_line))
                        data.setShareLink(url)
                        shareFriendsBean.putSerializable("share_Info", data)
                        ActivityUtils.startActivity(shareFriendsBean, ShareFriendsActivity::class.java)
                    } else {
                        showTip(bean.message)
                    }

                }

                override fun netWorkError(e: Throwable) {
                    showTip("")
                }

                override fun dataError(e: Throwable) {
                    showTip(e)
                }

                override fun onDisposable(disposable: Disposable) {
                }
            }
            )
        }
    }

    /**
     * 将bitmap压缩到32K以内，不到32K则直接返回
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        // Always uses a 32 * 1024 = 32768 byte limit. The bitmap is recycled by the private
        // overload whatever needRecycle is.
        return bmpToByteArray(bmp, 32 * 1024)
    }

    /**
     * 将bitmap压缩到"THUMB_SIZE"以内，不到"THUMB_SIZE"则直接返回
     */
    private fun bmpToByteArray(bmp: Bitmap, THUMB_SIZE: Int): ByteArray {
        // The first attempt is PNG, and it is kept when it already fits within the limit.
        // Otherwise each loop pass re-encodes as JPEG at 100, 90 and so on down to 20, and the
        // loop stops once options reaches 10. The result can therefore still be larger than the
        // limit. For example, if an image is still 40000 bytes at quality 20, those 40000 bytes
        // are returned. The bitmap is recycled in every case, so callers must not use it
        // afterwards.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        var options = 100
        while (output.toByteArray().size > THUMB_SIZE) {
            if (options == 10) break
            // 清空output
            output.reset()
            //这里压缩options%，把压缩后的数据存放到output中 (PNG ignores the quality, JPEG uses it)
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output)
            options -= 10
        }

        if (!bmp.isRecycled) {
            bmp.recycle() //记得释放bitmap的内存空间，否则直接OOM
        }
        return output.toByteArray()
    }

    /**
     * Requests stream parameters for a token and converts the response data to a JSONObject with
     * Gson. That object then goes through startSoc, so the lifecycle-flag check and the refusal
     * handling apply here too.
     */
    fun openStreaming(token: String) {
        val service = SubServerRequest.lazyInstance.create(ApiService::class.java)
        service.openStreaming(token).execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
                LogUtils.d("BoxPlayerUtils", "openStreaming $bean")
                if ("1" == bean.code) {
                    if (bean.data == null) {
                        return
                    }
                    val json = JSONObject(Gson().toJson(bean.data))
                    startSoc(json)
                } else {
                    showTip(bean.message)
                }

            }

            override fun netWorkError(e: Throwable) {
                showTip("")
            }

            override fun dataError(e: Throwable) {
                showTip(e)
            }

            override fun onDisposable(disposable: Disposable) {
            }
        }
        )
    }

    private fun showTip(e: Throwable?) {
        showTip(e?.message)
    }

    /**
     * Both a null and an empty message turn into an empty string before they are logged and shown.
     */
    private fun showTip(s: String?) {
        val message = if (TextUtils.isEmpty(s)) "" else s
        LogUtils.d("BoxPlayerUtils", message)
        ToastUtils.showShort(message)
    }

    /**
     * Treats SDK termination like a failure without a toast: the session stops and the listener
     * gets onPlayFinish for the last deviceId.
     */
    override fun onTerminated() {
        LogUtils.d("BoxPlayerUtils", "onTerminated")
        SQClient.stop()
        mListener?.onPlayFinish(deviceId)
    }

    /**
     * Calls judgeLogin every 2 seconds, with the first call after a 2-second delay. The
     * subscription is kept in mCompositeDisposable so that stopPolling can end it.
     */
    private fun polling() {
        val mDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long) {
                    judgeLogin()
                }
            })
            .doOnError { }
            .subscribe()
        mCompositeDisposable.add(mDisposable)
    }

    /**
     * Sends the login check request and ignores every outcome.
     */
    private fun judgeLogin() {
        val service = SubServerRequest.lazyInstance.create(ApiService::class.java)
        service.judgeLogin().execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
            }

            override fun netWorkError(e: Throwable) {
            }

            override fun dataError(e: Throwable) {
            }

            override fun onDisposable(disposable: Disposable) {
            }
        })
    }

    private fun stopPolling() {
        // clear() disposes every polling subscription but leaves the composite usable, so polling
        // can be started again later.
        mCompositeDisposable.clear()
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the constructor runs at most once and
         * SQClient.init is not repeated.
         */
        val INSTANCE: BoxPlayerUtils by lazy {
            BoxPlayerUtils()
        }
    }

    /**
     * Depends on mSDKContext having been set by showBottomSheet, and shows an empty toast when it
     * is missing. Unlike the other share paths, it does not check for null data before using
     * data.toString() as the URL.
     */
    private fun showCreateQrCodeDialog() {
        deviceId?.let { deviceId ->
            val service = SubServerRequest.lazyInstance.create(ApiService::class.java)
            service.getScreenToken(deviceId, App.mContext.packageName, "").execute(object : BaseObserver<OperationResultBean>() {
                override fun onSuccess(bean: OperationResultBean) {
                    LogUtils.d("BoxPlayerUtils", "getScreenTokenAndShare $bean")
                    if ("1" == bean.code) {
                        val url = bean.data.toString()
                        mSDKContext?.let { ctx ->
                            XPopup.Builder(ctx).asCustom(CreateQRCodeDialog(ctx, url)).show()
                        } ?: ToastUtils.showShort("")
                    } else {
                        showTip(bean.message)
                    }

                }

                override fun netWorkError(e: Throwable) {
                    showTip("")
                }

                override fun dataError(e: Throwable) {
                    showTip(e)
                }

                override fun onDisposable(disposable: Disposable) {
                }
            }
            )
        }
    }
}
