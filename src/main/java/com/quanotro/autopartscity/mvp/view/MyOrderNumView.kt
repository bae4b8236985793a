package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MyOrderNumBean

/**
 * Contract for a view receiving a MyOrderNumBean, plus failures through onFail.
 */
interface MyOrderNumView : BaseView {
    fun onGetMyOrderNum(myOrderNumBean: MyOrderNumBean)
}
