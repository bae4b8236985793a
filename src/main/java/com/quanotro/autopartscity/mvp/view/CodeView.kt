/*
 * Contract for a view receiving a code string, plus failures through onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface CodeView : BaseView {
    fun onGetCode(code: String)
}
