/*
 * Base class for download progress listeners. Progress reported on any thread is posted to the
 * main looper before onProgress runs.
 */
package com.quanotro.autopartscity.utils.downloadProgress

import android.os.Handler
import android.os.Looper

/** Receives download progress on the main thread. */
abstract class DownloadProgressHandler {
    private val main = Handler(Looper.getMainLooper())

    abstract fun onProgress(progress: Long, total: Long, done: Boolean)

    /**
     * ProgressHelper calls this from the reading thread, and each call queues one onProgress on
     * the main thread.
     */
    internal fun post(progress: Long, total: Long, done: Boolean) {
        main.post { onProgress(progress, total, done) }
    }
}
