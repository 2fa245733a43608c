/*
 * Builds a second shared Retrofit factory with the same header interceptor, logging switch and
 * timeouts as SubHttpRequest but its own base URL, so interfaces created here reach the portal
 * path. The lazy companion builds the object once, and the retrofit initializer then builds the
 * client through initClient. Calls pass the header interceptor, then the logging interceptor, then
 * the network.
 */
package com.kotlin.baselibrary.data.net

import android.os.Build
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SubServerRequest private constructor() {

    /**
     * 伴生对象实现单例
     */
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first access still yields one
         * instance and one OkHttp client.
         */
        val instance: SubServerRequest by lazy { SubServerRequest() }

        /**
         * Returns the same object as instance and adds no separate initialization.
         */
        val lazyInstance: SubServerRequest
            get() = instance
    }

    /**
     * Declared before retrofit because initClient, called from retrofit's initializer, reads it
     * while the object is still being constructed.
     */
    private val interceptor = Interceptor { chain ->
        //创建拦截器添加Header
        val newBuilder = chain.request().newBuilder()
        newBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("charset", "utf-8")
                .addHeader("phone_id", "androidId:" + DeviceUtils.getAndroidID())
                .addHeader("os", "android")
                .addHeader("system_version", Build.VERSION.SDK_INT.toString())
                .addHeader("hardware_model", Build.BRAND + "&" + Build.PRODUCT + "&" + Build.MODEL)//手机品牌 型号
                .addHeader("screen_size", ScreenUtils.getScreenWidth().toString())
                .addHeader("version_code", AppUtils.getAppVersionCode().toString())
                .addHeader("version_name", AppUtils.getAppVersionName())
                .addHeader("province", URLEncoder.encode(SPUtils.getInstance().getString("province"),"utf-8"))
                .addHeader("city", URLEncoder.encode(SPUtils.getInstance().getString("city"),"utf-8"))
                .addHeader("latitude", URLEncoder.encode(SPUtils.getInstance().getString("latitude"),"utf-8"))
                .addHeader("longitude", URLEncoder.encode(SPUtils.getInstance().getString("longitude"),"utf-8"))
                .addHeader("cookie", "CLOUD=${SPUtils.getInstance().getString("token")}")
        chain.proceed(newBuilder.build())
    }

    private val retrofit: Retrofit = Retrofit.Builder()
            // the system property boxcloud.portal, when set, points a run at a stand-in of the portal
            .baseUrl(System.getProperty("boxcloud.portal", "https://api.example/boxcloud-portal/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())) // 此处配置 Gson
            .client(initClient())//使用刚刚生成Okhttp
            .build()

    /**
     * Every proxy returned here shares this one client, so its headers and timeouts apply to all
     * of them.
     */
    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    private fun initClient(): OkHttpClient {
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(initLogInterceptor())//添加日志拦截器
                .connectTimeout((10 * 1).toLong(), TimeUnit.SECONDS)
                .readTimeout((10 * 1).toLong(), TimeUnit.SECONDS)
                .build() // 在构建 client 时可以设置 拦截器、超时时间等操作
        return client
    }

    /**
     * 日志拦截器(一般不要在正式环境中使用)
     */
    private fun initLogInterceptor(): Interceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Checked only while the client is built, so later changes to the flag do not affect this
        // singleton.
        if (SPUtils.getInstance().getBoolean("sqClientDebug", false)) {//调试开关打开时才输出日志
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return loggingInterceptor
    }
}
