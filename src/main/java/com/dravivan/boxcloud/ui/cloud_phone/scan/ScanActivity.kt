package com.dravivan.boxcloud.ui.cloud_phone.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.utils.DeepLinkInterceptor
import com.zhihu.matisse.MimeType
import k4.e1_2
import kotlinx.android.synthetic.main.activity_scan.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ScanActivity : BaseNoNetActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        pa.e_2.a(this)
        super.onCreate(savedInstanceState)
        pa.e_2.d(this, false)
        pa.e_2.e(this, false)
    }

    override fun initView() {
        super.initView()
        scan.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        scan.m()
        scan.o()
    }

    override fun initListener() {
        super.initListener()
        mBackIv.onClick { finish() }
        // Pick a single picture to decode a QR code from it
        tvPicture.onClick { xe.b.a(this@ScanActivity).a(MimeType.ofImage(), false)
            .g(R.style.Matisse_Green)
            .c(true)
            .b(false)
            .a(bf.a(true, "com.dravivan.boxcloud.fileprovider", "picture"))
            .d(1)
            .b(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .e(1)
            .a(0.85f)
            .a(ze.a())
            .f(true)
            .c(10)
            .a(true)
            .a(23) }
    }

    override fun onStop() {
        scan.p()
        super.onStop()
    }

    override fun onDestroy() {
        scan.i()
        super.onDestroy()
    }



    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored and the activity stays open.
        result?.let {
            // Game links carry their deep link parameters after the "?"
            if (it.contains("game.html?f=game&t=")) {
                // Keeps everything after the first "?", so ".../game.html?f=game&t=5" yields
                // "f=game&t=5".
                val urlParams = it.substring(it.indexOf("?")+1)
                // The parameters are stored before parseParams is called, and the scanner closes
                // afterwards.
                App.setDeepLinkParam(urlParams)
                DeepLinkInterceptor.parseParams()
                finish()
            }else{
                // Any other content goes to e1_2.b, the same call used for the camera error text.
                e1_2.b(it)
                finish()
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
        e1_2.b("打开相机出错")
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 23 must match the request code passed at the end of the picker chain in initListener;
        // only the first returned item is handed to scan.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK){
            scan.a(xe.b.b(data)[0])
        }
    }
}
