/*
 * Contract for a view taking cllect's message string, plus BaseView.onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface CAllView : BaseView {
    fun cllect(msg: String)
}
