package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionBgBean

/**
 * Contract for a view receiving an InteractionBgBean, plus failures through onFail.
 */
interface InteractionBgView : BaseView {
    fun onGetInteractionBg(interactionBgBean: InteractionBgBean)
}
