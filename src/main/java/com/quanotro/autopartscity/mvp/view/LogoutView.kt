package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking logout's message string, plus BaseView.onFail.
 */
interface LogoutView : BaseView {
    fun logout(msg: String)
}
