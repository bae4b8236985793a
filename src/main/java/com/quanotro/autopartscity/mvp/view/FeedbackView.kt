package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking feedback's message string, plus BaseView.onFail.
 */
interface FeedbackView : BaseView {
    fun feedback(msg: String)
}
