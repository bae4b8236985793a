package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgDetailBean

/**
 * Contract for a view receiving a MsgDetailBean, plus failures through onFail.
 */
interface MsgDetailView : BaseView {
    fun onGetMsgDetail(msgDetailBean: MsgDetailBean)
}
