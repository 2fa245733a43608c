/*
 * Shares a server-supplied web link to a social platform through the Umeng share SDK. For the QQ
 * and WeChat platforms, share first checks that the matching client package is installed. It then
 * requests the link via ShareApi and, on a success code, builds a UMWeb card with a title,
 * thumbnail and description and opens the share for the chosen platform. Failures are only logged.
 */
package com.dravivan.boxcloud.utils

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.kotlin.baselibrary.data.net.SubServerRequest
import com.kotlin.baselibrary.rx.BaseObserver
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.config.App
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.reactivex.disposables.Disposable
import service.ShareApi
import com.kotlin.baselibrary.ext.RxUtils

object SharePrizeUtil {

    /**
     * context must be an Activity, because it is cast to one before sharing; shareType also picks
     * the card title.
     */
    fun share(context: Context,shareType: SHARE_MEDIA) {

        // A missing client app stops the flow before any network request; other platforms skip the
        // check.
        when(shareType){
            SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ->{
                if(!AppUtils.isAppInstalled("com.tencent.mobileqq")){
                    LogUtils.d("请安装QQ客户端")
                    return
                }
            }
            SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN->{
                if(!AppUtils.isAppInstalled("com.tencent.mm")){
                    LogUtils.d("请安装微信客户端")
                    return
                }
            }
            else->{}
        }
        // The result arrives asynchronously in the observer below, so share returns before
        // anything is shared.
        RxUtils.subscribe(
            SubServerRequest.lazyInstance
                .create(ShareApi::class.java)
                .initClient(),object : BaseObserver<OperationResultBean>(){

                override fun onSuccess(bean: OperationResultBean) {
                    // Only code "1" counts as success; any other value logs the server message and
                    // shares nothing.
                    if("1"!=bean.code){
                        LogUtils.d(bean.message)
                        return
                    }
                    val mContext = App.mContext
                    val thumb = UMImage(mContext, R.mipmap.login_icon)

                    // data is used as the link URL and must be a String, or the cast throws.
                    val web = UMWeb(bean.data as String)
                    // Direct-chat platforms get one title and timeline or zone platforms another;
                    // any other platform gets no title.
                    when (shareType) {
                        SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN->web.setTitle(App.mContext.resources.getString(R.string.share_cloud_phone_title))
                        SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN_CIRCLE->web.setTitle(App.mContext.resources.getString(R.string.share_cloud_phone_time_line))
                        else->{}
                    }
                    web.setThumb(thumb)  //缩略图
                    web.setDescription(App.mContext.resources.getString(R.string.share_cloud_phone))//描述
                    ShareAction(context as Activity)
                            .withMedia(web)
                            .setPlatform(shareType)
                            .share()
                }

                // Data and network errors are only logged, so the user sees no feedback.
                override fun dataError(e: Throwable) {
                    LogUtils.d(StringUtils.getString(R.string.data_err))
                }

                override fun netWorkError(e: Throwable) {
                    LogUtils.d(StringUtils.getString(R.string.network_error))
                }

                override fun onDisposable(disposable: Disposable) {

                }

            })


    }
}
