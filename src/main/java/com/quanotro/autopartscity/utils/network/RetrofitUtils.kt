package com.quanotro.autopartscity.utils.network

import com.google.gson.GsonBuilder
import com.quanotro.autopartscity.application.AutoPartsApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit that NetWorks and FileUploadWorks share. Relative `*.rm` paths resolve against the base URL,
 * which the system property `autopartscity.baseUrl` overrides (read when the Retrofit is built). A request that
 * carries no `token` header gets the logged-in user's (AutoPartsApplication.userId), as the workshop calls pass none.
 */
object RetrofitUtils {
    const val BASE_URL = "https://api.partsapp.example/api/"

    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val userId = AutoPartsApplication.userId
                chain.proceed(
                    if (request.header("token") != null || userId.isEmpty()) request
                    else request.newBuilder().header("token", userId).build()
                )
            }
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("autopartscity.baseUrl", BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
