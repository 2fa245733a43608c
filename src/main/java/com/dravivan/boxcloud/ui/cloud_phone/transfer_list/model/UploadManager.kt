/*
 * Uploads files to the portal as multipart POSTs through one shared instance, with every piece of
 * state keyed by file path. upload builds a body whose file part reports progress, wraps it in a
 * request and enqueues an OkHttp call; later calls for the same path only rebind the progress
 * views. Progress writes into the bound ProgressBar, TextView and the AllFileSelectBean registered
 * through setUploadingData. A successful response, a failure of a live call or cancelUpload runs
 * clearData; completions are announced as UploadSuccessCallBackBean events on EventBus.
 */
package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

import com.dravivan.baselibrary.utils.FileProgressRequestBody
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AllFileSelectBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadSuccessCallBackBean
import com.dravivan.boxcloud.utils.DownloadProgressUtils


import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.runOnUiThread

class UploadManager private constructor(){

    /**
     * Set on every upload call and used only to post percentage text to the UI thread; while null,
     * text updates are skipped.
     */
    private var context: Context? = null
    /**
     * Written from outside through setUploading and reset by clearData once no calls remain.
     */
    private var uploading: Boolean = false

    /**
     * Paths that already have a call, so a repeated upload for the same file creates no second
     * request.
     */
    private var mFilePath = ArrayList<String>()

    private val mCallList = HashMap<String, Call>()
    /**
     * Weak references let views of a closed screen be collected; updates to a collected view are
     * skipped.
     */
    private val mProgressBarList = HashMap<String, WeakReference<ProgressBar>>()
    private val mPercentageTextList = HashMap<String, WeakReference<TextView>>()
    /**
     * Holds the bean for each path that getUploadingData hands out; the progress listener writes
     * its progress and uploadSuccess fields.
     */
    private var mUploadingList = HashMap<String,AllFileSelectBean>()

    companion object{
        // Created lazily once, so every screen shares the same maps and calls.
        val INSTANCE: UploadManager by lazy { UploadManager() }
    }


    private val interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Headers are built for each request, so the cookie reads the token stored at that
            // moment rather than when the client was created.
            val builder = chain.request().newBuilder()
                .addHeader("charset", "utf-8")
                .addHeader("phone_id", "androidId:${DeviceUtils.getAndroidID()}")
                .addHeader("os", "android")
                .addHeader("system_version", "${Build.VERSION.SDK_INT}")
                .addHeader("hardware_model", "${Build.BRAND}&${Build.PRODUCT}&${Build.MODEL}")
                .addHeader("screen_size", "${ScreenUtils.getScreenWidth()}")
                .addHeader("version_code", "${AppUtils.getAppVersionCode()}")
                .addHeader("version_name", AppUtils.getAppVersionName())
                .addHeader("cookie", "CLOUD=${SPUtils.getInstance().getString("token")}")
                .addHeader("Connection", "keep-alive")
            return chain.proceed(builder.build())
        }

    }

    private val mOkHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.MINUTES)
        .build()


    @Synchronized
    fun upload(
        param: Map<String, Any>,
        file: File,
        progress: WeakReference<ProgressBar>,
        uploadPercentage: WeakReference<TextView>,
        deviceId:String,
        install:Boolean,
        context: Context?
    ) {
        // For a known path only the views below are replaced; the running call then draws into the
        // new views.
        if(!mFilePath.contains(file.path)){
            val body = createBody(param, file)
            val request = createRequest(body,deviceId,install)
            createCall(request,file)
            mFilePath.add(file.path)
        }
        mProgressBarList[file.path] = progress
        mPercentageTextList[file.path] = uploadPercentage

        // applicationContext keeps no Activity alive; passing null clears the stored context.
        this.context = context?.applicationContext

    }

    private fun createBody(
        param: Map<String, Any>,
        file: File
    ): MultipartBody {

            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Each parameter becomes a text part through toString.
            for ((key, value) in param) {
                requestBody.addFormDataPart(key, value.toString())
            }

            requestBody.addFormDataPart(
                "file",
                file.name,
                FileProgressRequestBody(
                    file,
                    "application/octet-stream",
                    object : FileProgressRequestBody.ProgressListener {
                        @SuppressLint("SetTextI18n")
                        override fun progress(offset: Long, total: Long) {
                            mProgressBarList[file.path]?.get()?.apply {
                                // Inside apply, progress below is the bar's own value after
                                // calcProgressToView set it from offset and total, not a
                                // separately computed percentage.
                                DownloadProgressUtils.calcProgressToView(
                                    this,
                                    offset,
                                    total
                                )
                                // setUploadingData must have been called for this path before
                                // bytes are written, or the cast fails.
                                val helper: AllFileSelectBean = mUploadingList[file.path] as AllFileSelectBean
                                helper.progress = progress

                                // Captured now so the UI-thread block tests the value of this
                                // callback; at 100 the text shows a fixed status instead of a
                                // percentage.
                                val progressValue = progress
                                this@UploadManager.context?.runOnUiThread {
                                    if (progressValue == 100){
                                        mPercentageTextList[file.path]?.get()?.let {
                                            it.text ="同步中"
                                        }
                                    }else{
                                        mPercentageTextList[file.path]?.get()?.let {
                                            it.text = "${progress}%"
                                        }
                                    }
                                }
                            }

                        }

                        // Marks the bean and posts an event but leaves the maps alone; clearing
                        // happens when the response arrives.
                        override fun onFinish() {
                            mUploadingList[file.path]?.let {
                                it.uploadSuccess = true
                            }
                            val uploadSuccessBean = UploadSuccessCallBackBean()
                            uploadSuccessBean.filePath = file.path
                            EventBus.getDefault().post(uploadSuccessBean)
                        }
                    })
            )

            val body: MultipartBody = requestBody.build()

            return body
        }




    private fun createRequest(body: MultipartBody,deviceId:String,install:Boolean): Request {

        val request = Request.Builder()
            .url(
                // the system property boxcloud.host, when set, points a run at a stand-in of the portal
                System.getProperty("boxcloud.host", "https://api.example/") + "portal/uploadandinstall?deviceId="
                        + URLEncoder.encode(deviceId, "utf-8") +"&install="+install
            )
            .post(body)
            .build()

        return request
    }

    fun setUploading(uploading: Boolean){
        this.uploading = uploading
    }

    fun getIsUploading(): Boolean{
        return uploading
    }

    private fun createCall(request: Request,file: File) {
        // newBuilder().build() yields a client that shares the interceptor, timeouts and
        // connection pool of mOkHttpClient.
        val mCall = mOkHttpClient.newBuilder().build().newCall(request)
        // Stored before enqueue so cancelUpload can find the call by the same file path key.
        mCallList[file.path] = mCall
        mCall.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // a call cancelled by cancelUpload is already cleared
                if (mCallList[file.path] !== call) return
                clearData(file.path)
                //通知列表刷新
                val uploadSuccessBean = UploadSuccessCallBackBean()
                uploadSuccessBean.filePath = file.path
                EventBus.getDefault().post(uploadSuccessBean)
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-success status leaves the path in every map, so it still counts as
                // uploading.
                if (response.isSuccessful) {
                    clearData(file.path)
                    //发送上传成功通知
                    val uploadSuccessBean = UploadSuccessCallBackBean()
                    uploadSuccessBean.filePath = file.path
                    EventBus.getDefault().post(uploadSuccessBean)

                }
                // Closing the response releases its connection back to the pool whatever the
                // status.
                response.close()
            }
        })

    }

    @Synchronized
    fun setUploadingData(filePath:String,bean:AllFileSelectBean){
        mUploadingList[filePath] = bean
    }
    @Synchronized
    fun getUploadingData():List<AllFileSelectBean>?{
        // Returns a copy made under the lock, so callers can iterate while callbacks keep changing
        // the map.
        return mUploadingList.values.toList()
    }

    @Synchronized
    fun cancelUpload(filePath:String){
        // Cancel runs before clearData so the identity check in onFailure already sees the entry
        // gone.
        mCallList[filePath]?.cancel()
        clearData(filePath)
    }


    @Synchronized
    private fun clearData(filePath:String){

        mUploadingList.remove(filePath)
        mFilePath.remove(filePath)
        mCallList.remove(filePath)

        // With two uploads running, finishing one leaves size 1 and the flag stays true; only the
        // last one resets it.
        if(mCallList.size == 0){
            setUploading(false)
        }

    }
}
