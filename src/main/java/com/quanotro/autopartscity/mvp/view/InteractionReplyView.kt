package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionBean

/**
 * Contract for a view receiving replyInteraction's InteractionBean, plus onFail failures.
 */
interface InteractionReplyView : BaseView {
    fun replyInteraction(interactionBean: InteractionBean)
}
