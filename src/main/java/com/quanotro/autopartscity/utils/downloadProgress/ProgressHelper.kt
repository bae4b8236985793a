/*
 * Wraps every response body of an OkHttp client so that reading it reports a running byte count to
 * the DownloadProgressHandler set most recently. Every read call posts the count through that
 * handler, and reaching end of stream posts a final report with done set to true.
 */
package com.quanotro.autopartscity.utils.downloadProgress

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/** Adds to an OkHttp client an interceptor that reports the bytes of each response body as they are read. */
object ProgressHelper {
    /**
     * Shared by every client built here. A later setProgressHandler replaces it, and with none
     * set, reading goes on unreported.
     */
    private var handler: DownloadProgressHandler? = null

    fun setProgressHandler(handler: DownloadProgressHandler) {
        this.handler = handler
    }

    fun addProgress(builder: OkHttpClient.Builder?): OkHttpClient.Builder =
        (builder ?: OkHttpClient.Builder()).addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // A response without a body passes through unchanged.
            val body = response.body() ?: return@addNetworkInterceptor response
            response.newBuilder().body(ProgressBody(body)).build()
        }

    private class ProgressBody(private val body: ResponseBody) : ResponseBody() {
        /**
         * Lazy, so the forwarding source and its counter are made once and reused by every
         * source() call.
         */
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                // Bytes read from this body so far.
                var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val n = super.read(sink, byteCount)
                    // -1 marks end of stream and is not added to the count. That call reports done
                    // with the final total.
                    if (n != -1L) read += n
                    // contentLength() is -1 when the server sends no length, so listeners receive
                    // -1 as the total in that case.
                    handler?.post(read, contentLength(), n == -1L)
                    return n
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = source
    }
}
