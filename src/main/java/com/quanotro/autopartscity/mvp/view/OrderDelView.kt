package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onDelOrder's message string, plus BaseView.onFail.
 */
interface OrderDelView : BaseView {
    fun onDelOrder(msg: String)
}
