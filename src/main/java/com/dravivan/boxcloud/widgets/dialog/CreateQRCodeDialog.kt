package com.dravivan.boxcloud.widgets.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R

/** Shows a link as a QR code, for another phone to scan (the scanner opens the link's stream). */
class CreateQRCodeDialog(context: Context, private val url: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_create_qr_code

    override fun initPopupContent() {
        super.initPopupContent()
        val size = 400
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
        findViewById<ImageView>(R.id.ivQrCode).setOnClickListener { dismiss() }
    }
}
