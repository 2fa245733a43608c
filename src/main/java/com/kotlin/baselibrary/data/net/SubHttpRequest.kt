/*
 * Builds one shared Retrofit factory whose OkHttp client adds device, app, location and session
 * headers to every request. Building the singleton runs initClient inside the retrofit
 * initializer, so the interceptor field must already be set by then. Each call made through a
 * create proxy passes the header interceptor, then the logging interceptor, then the network.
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

class SubHttpRequest private constructor() {

    /**
     * 伴生对象实现单例
     */
    companion object {
        val instance: SubHttpRequest by lazy { SubHttpRequest() }

        val lazyInstance: SubHttpRequest
            get() = instance
    }

    /**
     * Must stay declared above retrofit: property initializers run top to bottom, and retrofit's
     * initializer calls initClient, which reads this field, so a later declaration would still be
     * null there.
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
            // the system property boxcloud.host, when set, points a run at a stand-in of the host
            .baseUrl(System.getProperty("boxcloud.host", "https://api.example/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())) // 此处配置 Gson
            .client(initClient())//使用刚刚生成Okhttp
            .build()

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
        // Read once when the singleton builds its client, so changing the flag only takes effect
        // in a new process; when off, the level stays at OkHttp's default NONE and nothing is
        // logged.
        if (SPUtils.getInstance().getBoolean("sqClientDebug", false)) {//调试开关打开时才输出日志
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return loggingInterceptor
    }
}
