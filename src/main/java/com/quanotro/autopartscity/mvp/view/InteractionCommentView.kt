package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionBean

/**
 * Contract for a view receiving commentInteraction's InteractionBean, plus onFail failures.
 */
interface InteractionCommentView : BaseView {
    fun commentInteraction(interactionBean: InteractionBean)
}
