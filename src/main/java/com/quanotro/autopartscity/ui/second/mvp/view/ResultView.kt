/*
 * Single-result callback: onCallBack delivers a T, while failures come through BaseView.
 */
package com.quanotro.autopartscity.ui.second.mvp.view

import com.quanotro.autopartscity.mvp.view.BaseView

interface ResultView<T> : BaseView {
    fun onCallBack(data: T)
}
