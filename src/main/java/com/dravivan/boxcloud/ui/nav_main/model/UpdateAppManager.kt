package com.dravivan.boxcloud.ui.nav_main.model

import android.content.Context
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.ui.nav_main.widget.HorizontalProgressbar
import com.dravivan.boxcloud.utils.DownloadProgressUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * The app update: downloads the release's apk with its progress on the bar, then hands it to the
 * system installer. A failed download brings the update button back.
 */
class UpdateAppManager private constructor() {

    private var context: Context? = null
    private var apkUrl: String? = null
    private var version: String? = null
    private var progressbar: HorizontalProgressbar? = null
    private var button: Button? = null
    private var download: Disposable? = null

    fun initDownload(context: Context, apkUrl: String?, version: String?) {
        this.context = context.applicationContext
        this.apkUrl = apkUrl
        this.version = version
    }

    fun initStatusView(progressbar: HorizontalProgressbar, button: Button) {
        this.progressbar = progressbar
        this.button = button
    }

    fun startDownload() {
        val url = apkUrl ?: return
        val dir = context?.externalCacheDir ?: context?.cacheDir ?: return
        if (download?.isDisposed == false) return
        val apk = File(dir, "boxcloud-$version.apk")
        download = Observable.create<LongArray> { emitter ->
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IOException("download failed: ${response.code()}")
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    apk.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            emitter.onNext(longArrayOf(done, total))
                        }
                    }
                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progress ->
                progressbar?.let { if (progress[1] > 0) DownloadProgressUtils.calcProgressToView(it, progress[0], progress[1]) }
            }, {
                ToastUtils.showShort("下载失败")
                progressbar?.visibility = View.GONE
                button?.visibility = View.VISIBLE
            }, {
                AppUtils.installApp(apk)
            })
    }

    companion object {
        private val manager by lazy { UpdateAppManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
