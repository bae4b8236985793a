package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionBean

/**
 * Contract for a view receiving pariseInteraction's InteractionBean, plus onFail failures.
 */
interface InteractionPariseView : BaseView {
    fun pariseInteraction(interactionBean: InteractionBean)
}
