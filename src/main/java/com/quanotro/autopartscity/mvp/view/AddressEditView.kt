/*
 * Contract for a view taking editAddress's message string, plus BaseView.onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface AddressEditView : BaseView {
    fun editAddress(msg: String)
}
