/*
 * Looks up a VIN code for the current user and races the request against a five-second
 * CountDownTimer. A plain Observer is used instead of CommonObserver, so the presenter reads the
 * response code itself and keeps the Disposable. The local flag isNormal is shared by the observer
 * and the timer; if no handled outcome has arrived in time, the timer reports no VIN and disposes
 * the request.
 */
package com.quanotro.autopartscity.mvp.presenter

import android.os.CountDownTimer
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.view.VinQueryView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class VinQueryPresenter(vinQueryView: VinQueryView) : BasePersenter<VinQueryView>() {
    var vinQueryView: VinQueryView = vinQueryView

    fun queryVin(vinCode: String) {
        // Set once onNext receives a response or onError reports an error to the view; the timer reads it
        // to decide whether to cancel the request.
        var isNormal = false
        var dd: Disposable? = null
        val map: HashMap<String, String> = hashMapOf()
        map.put("vinCode", vinCode)
        NetWorks.queryVin(
            AutoPartsApplication.userId,
            map,
            object : Observer<CommonBean<VinQueryBean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so the timer's onFinish can dispose the request.
                    dd = d
                }

                override fun onNext(t: CommonBean<VinQueryBean>) {
                    isNormal = true
                    // Code 100 carries a result and 101 means no match. Any other code shows the
                    // server's info text as a failure.
                    if (t.code == 100) {
                        vinQueryView.onQueryVin(t.`object`)
                    } else if (t.code == 101) {
                        vinQueryView.onNoVin()
                    } else {
                        onFail(t.info)
                    }
                }

                override fun onError(e: Throwable) {
                    // ConnectException extends SocketException, so it also counts as handled here.
                    // Any other exception type leaves the flag false and reports nothing, so the
                    // timer calls onNoVin when it finishes.
                    isNormal = e is SocketTimeoutException || e is UnknownHostException || e is SocketException
                    // ConnectException is tested before SocketException so it gets its own
                    // message. Any other SocketException is treated as no VIN found.
                    when (e) {
                        is SocketTimeoutException -> {
                            onFail("连接超时")
                        }
                        is ConnectException -> {
                            onFail("网络未连接")
                        }
                        is UnknownHostException -> {
                            onFail("请检查网络连接")
                        }
                        is SocketException -> {
                            vinQueryView.onNoVin()
                        }
                    }
                    e.printStackTrace()
                }

                fun onFail(msg: String) {
                    vinQueryView.onFail(msg)
                }

            })

        // Abandons the request if no normal response arrives within 5 seconds
        object : CountDownTimer(5 * 1000, 1000) {
            override fun onFinish() {
                if (isNormal) return
                vinQueryView.onNoVin()
                if (!dd?.isDisposed!!) {
                    dd?.dispose()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // A tick comes every second, so once a response is handled the timer stops within
                // about a second and onFinish never runs.
                if (isNormal) cancel()
            }
        }.start()
    }
}
