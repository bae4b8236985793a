package com.quanotro.autopartscity

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The stand-in backend for the tests: one per test JVM on a free port of 127.0.0.1, and the app pointed at it
 * before its first call. Its store lives as long as the JVM, so tests use their own accounts.
 */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer().also { System.setProperty("autopartscity.baseUrl", "http://127.0.0.1:${it.start(0)}/") }
    }

    fun start() = server

    /** Runs the main looper until [done] holds (answers come back from another thread), at most 5 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
