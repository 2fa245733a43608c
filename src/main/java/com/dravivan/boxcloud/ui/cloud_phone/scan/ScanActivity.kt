/*
 * Scans QR codes with the camera view scan, or decodes one from a single image picked from the
 * gallery through Matisse. The camera runs only between onStart and onStop, and the view is
 * released in onDestroy. Each decoded text arrives in onScanQRCodeSuccess. That method either
 * hands game link parameters to the deep link handler or shows the text, and then closes the
 * screen.
 */
package com.dravivan.boxcloud.ui.cloud_phone.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.utils.DeepLinkInterceptor
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_scan.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ScanActivity : BaseNoNetActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BarUtils.transparentStatusBar(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setFitsSystemWindows(this, false)
        StatusBarUtil.setStatusBarDarkMode(this, false)
    }

    override fun initView() {
        super.initView()
        // Routes scan results and camera errors to this activity; without it the callbacks below
        // are never called.
        scan.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        // Started again on every onStart because onStop stops the camera, so coming back to the
        // screen resumes scanning.
        scan.startCamera()
        scan.startSpotAndShowRect()
    }

    override fun initListener() {
        super.initListener()
        mBackIv.onClick { finish() }
        // Pick a single picture to decode a QR code from it
        tvPicture.onClick { Matisse.from(this@ScanActivity).choose(MimeType.ofImage(), false)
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
            .forResult(23) }
    }

    override fun onStop() {
        scan.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        scan.onDestroy()
        super.onDestroy()
    }



    override fun onScanQRCodeSuccess(result: String?) {
        // A null result does nothing and leaves the screen open.
        result?.let {
            // Game links carry their deep link parameters after the "?"
            if (it.contains("game.html?f=game&t=")) {
                // Keeps everything after the first "?", so "a/game.html?f=game&t=7" gives
                // "f=game&t=7"; this is stored in App.deepLinkParam before parseParams is called.
                val urlParams = it.substring(it.indexOf("?")+1)
                App.deepLinkParam = urlParams
                DeepLinkInterceptor.parseParams()
                finish()
            }else{
                // Any other content is shown as a toast, the same call used for the camera error text.
                ToastUtils.showShort(it)
                finish()
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错")
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 23 is the request code passed to forResult for the picker; any other request code or a
        // cancelled pick is ignored.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK){
            // Index 0 is the only path because the picker allows one selection; the decoded text
            // comes back through onScanQRCodeSuccess like a camera scan.
            scan.decodeQRCode(Matisse.obtainPathResult(data!!)[0])
        }
    }
}
