/*
 * Contract for a view taking addAddress's message string, plus BaseView.onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface AddressAddView : BaseView {
    fun addAddress(msg: String)
}
