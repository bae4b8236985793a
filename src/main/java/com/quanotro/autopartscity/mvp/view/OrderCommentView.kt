package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderComBean

/**
 * Contract for a view receiving both a message and an OrderComBean, plus onFail.
 */
interface OrderCommentView : BaseView {
    fun commentOrder(msg: String, orderComBean: OrderComBean)
}
