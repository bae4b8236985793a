/*
 * Turns RxJava Observer events from network calls into two callbacks, onSuccess and onFail, that
 * subclasses implement. onNext routes by response code: 100 succeeds, 102 fails and opens
 * LoginActivity, and any other code fails with the server's info or a message naming the code.
 * onError maps transport exceptions to fixed messages.
 */
package com.quanotro.autopartscity.mvp.model

import android.content.Intent
import android.text.TextUtils
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.ui.activity.LoginActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class CommonObserver<T : CommonBean<*>> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {
        // Example: code 100 passes the whole bean to onSuccess; code 500 with empty info yields a
        // message ending in "code：500".
        if (t.code == 100) {
            onSuccess(t)
        } else if (t.code == 102) {
            // onFail runs before LoginActivity starts, and the intent carries flag 2.
            onFail("token失效，请重新登录")
            val intent = Intent(
                AutoPartsApplication.instance,
                LoginActivity::class.java
            )
            // NEW_TASK is needed because the start comes from the application context, not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("flag", 2)
            AutoPartsApplication.instance.startActivity(intent)
        } else {
            if (TextUtils.isEmpty(t.info)){
                onFail("接口访问异常：code：${t.code}")
            }else {
                onFail(t.info)
            }
        }
    }

    override fun onError(e: Throwable) {
        if (e is SocketTimeoutException) {//请求超时，断言网络错误
            onFail("连接超时")
        } else if (e is ConnectException) {
            onFail("网络未连接")
        } else if (e is UnknownHostException) {
            // UnknownHostException and every other error share this message.
            onFail("请检查网络连接")
        } else {
            onFail("请检查网络连接")
        }
        e.printStackTrace()
    }

    override fun onComplete() {}
    abstract fun onFail(msg: String)
    abstract fun onSuccess(t: T)

}
