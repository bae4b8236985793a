package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking onConfirmReceive's message string, plus BaseView.onFail.
 */
interface ReceiveConfirmView : BaseView {
    fun onConfirmReceive(msg: String)
}
