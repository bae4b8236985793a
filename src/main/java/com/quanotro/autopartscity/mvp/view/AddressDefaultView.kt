/*
 * Contract for a view taking onSetDefaultAddress's message string, plus onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface AddressDefaultView : BaseView {
    fun onSetDefaultAddress(msg: String)
}
