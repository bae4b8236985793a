package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgOrderListBean

/**
 * Contract for a view receiving a MsgOrderListBean, plus failures through onFail.
 */
interface MsgOrderView : BaseView {
    fun onGetMsgOrder(msgOrderListBean: MsgOrderListBean)
}
