/*
 * Holds a presenter's view through a WeakReference, set by attachView and dropped by detachView.
 */
package com.quanotro.autopartscity.mvp.presenter

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class BasePersenter<V> {
    protected var viewRef: Reference<V>? = null
    fun attachView(view: Any?) {
        viewRef = WeakReference(view) as Reference<V>?
    }

    fun detachView() {
        viewRef?.clear()
        viewRef = null
    }
}
