package com.dravivan.boxcloud.ui.mine.feedback.model

import api.MyFriendApi
import com.blankj.utilcode.util.TimeUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean
import com.dravivan.boxcloud.utils.SignUtil
import com.kotlin.baselibrary.data.net.SubServerRequest
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** Feedback: an image upload, and the feedback with the images' addresses. */
class FeedbackModel {

    private val api get() = SubServerRequest.lazyInstance.create(MyFriendApi::class.java)

    fun uploadImage(file: File): Observable<UploadImageBean> =
        api.uploadImage(MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file)))

    /** The values left out (null) are left out of the sign as well. */
    fun subFeedback(phone: String?, description: String, type: Int, img1: String?, img2: String?, img3: String?): Observable<OperationResultBean> {
        val timestamp = TimeUtils.getNowMills().toString()
        val sign = SignUtil.getSign(*listOfNotNull(phone, description, type.toString(), img1, img2, img3, timestamp).toTypedArray())
        return api.subFeedback(phone, description, type, img1, img2, img3, timestamp, sign)
    }
}
