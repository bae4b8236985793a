package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgListBean

/**
 * Contract for a view receiving a MsgListBean through getMsg, plus onFail.
 */
interface MyMsgView : BaseView {
    fun getMsg(msgListBean: MsgListBean)
}
