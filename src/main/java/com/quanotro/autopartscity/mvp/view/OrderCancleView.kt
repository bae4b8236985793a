package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onCancleOrder's message string, plus BaseView.onFail.
 */
interface OrderCancleView : BaseView {
    fun onCancleOrder(msg: String)
}
