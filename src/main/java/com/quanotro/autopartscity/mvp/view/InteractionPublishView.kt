package com.quanotro.autopartscity.mvp.view

/**
 * Contract for a view taking publishInteraction's message string, plus BaseView.onFail.
 */
interface InteractionPublishView : BaseView {
    fun publishInteraction(msg: String)
}
