package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionDetailBean

/**
 * Contract for a view receiving an InteractionDetailBean, plus failures through onFail.
 */
interface InteractionDetailView : BaseView {
    fun onGetInteractionDetail(interactionDetailBean: InteractionDetailBean)
}
