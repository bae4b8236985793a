package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.OrderListBean

/**
 * Contract for a view receiving search results as OrderListBean, plus onFail.
 */
interface OrderSearchView : BaseView {
    fun onSearchOrder(orderListBean: OrderListBean)
}
