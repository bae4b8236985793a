package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.InteractionListBean

/**
 * Contract for a view receiving an InteractionListBean, plus failures through onFail.
 */
interface InteractionListView : BaseView {
    fun onGetInteractionList(interactionListBean: InteractionListBean)
}
