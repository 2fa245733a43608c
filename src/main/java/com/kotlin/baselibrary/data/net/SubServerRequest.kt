package com.kotlin.baselibrary.data.net

import android.os.Build
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import k4.d_2
import k4.u0_2
import k4.v0_2
import k4.v_2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import t6.f_2
import uk.g_2
import vk.a

class SubServerRequest private constructor() {

    /**
     * 伴生对象实现单例
     */
    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls get one instance.
         */
        val INSTANCE: SubServerRequest by lazy { SubServerRequest() }
    }

    /**
     * Must stay above retrofit. Its initializer calls initClient(), and a later declaration would
     * still be null at that point.
     */
    private val interceptor = Interceptor { chain ->
        //创建拦截器添加Header
        val newBuilder = chain.request().newBuilder()
        newBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("charset", "utf-8")
                .addHeader("phone_id", "androidId:" + v_2.b())
                .addHeader("os", "android")
                .addHeader("system_version", Build.VERSION.SDK_INT.toString())
                .addHeader("hardware_model", Build.BRAND + "&" + Build.PRODUCT + "&" + Build.MODEL)//手机品牌 型号
                .addHeader("screen_size", v0_2.f().toString())
                .addHeader("version_code", d_2.m().toString())
                .addHeader("version_name", d_2.n())
                .addHeader("province", URLEncoder.encode(u0_2.c().f("province"),"utf-8"))
                .addHeader("city", URLEncoder.encode(u0_2.c().f("city"),"utf-8"))
                .addHeader("latitude", URLEncoder.encode(u0_2.c().f("latitude"),"utf-8"))
                .addHeader("longitude", URLEncoder.encode(u0_2.c().f("longitude"),"utf-8"))
                .addHeader("cookie", "CLOUD=${u0_2.c().f("token")}")
        chain.proceed(newBuilder.build())
    }

    /**
     * The trailing "/" keeps relative endpoint paths under boxcloud-portal/. An endpoint path
     * starting with "/" resolves from the host root instead.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://api.example/boxcloud-portal/")
            .addCallAdapterFactory(g_2.a())
            .addConverterFactory(a.a(f_2().i().a())) // 此处配置 Gson
            .client(initClient())//使用刚刚生成Okhttp
            .build()

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    private fun initClient(): OkHttpClient {
        // Headers are added before logging runs, so logs include them.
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
        // Read once at client creation. Toggling the flag afterwards has no effect here.
        if (u0_2.c().a("sqClientDebug", false)) {//调试开关打开时才输出日志
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return loggingInterceptor
    }
}
