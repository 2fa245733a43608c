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

class SubHttpRequest private constructor() {

    /**
     * 伴生对象实现单例
     */
    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls share one instance.
         */
        val INSTANCE: SubHttpRequest by lazy { SubHttpRequest() }
    }

    /**
     * Declared before retrofit on purpose. Properties initialize in order, and retrofit's
     * initializer calls initClient(), which would see this as null if it came later.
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
     * Built once per singleton. Retrofit rejects a base URL not ending in "/".
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://api.example/")
            .addCallAdapterFactory(g_2.a())
            .addConverterFactory(a.a(f_2().i().a())) // 此处配置 Gson
            .client(initClient())//使用刚刚生成Okhttp
            .build()

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    private fun initClient(): OkHttpClient {
        // Interceptors run in the order added, so the logger sees the headers added above.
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
        // Checked only when the client is built. Changing the flag later leaves this instance
        // unchanged.
        if (u0_2.c().a("sqClientDebug", false)) {//调试开关打开时才输出日志
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return loggingInterceptor
    }
}
