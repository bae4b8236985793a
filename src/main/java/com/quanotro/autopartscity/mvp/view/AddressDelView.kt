/*
 * Contract for a view taking onDelAddress's message string, plus BaseView.onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface AddressDelView : BaseView {
    fun onDelAddress(msg: String)
}
