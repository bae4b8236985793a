package com.quanotro.autopartscity.utils.downloadProgress

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Downloads a file (the update APK) from an absolute URL, streamed. */
interface DownloadApi {
    @Streaming
    @GET
    fun retrofitDownload(@Url url: String): Call<ResponseBody>
}
