package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgSystemBean
import com.quanotro.autopartscity.bean.MsgSystemListBean

/**
 * Two onGetMsgSystem overloads, one taking MsgSystemListBean, one a plain List<MsgSystemBean>;
 * implementers supply both.
 */
interface MsgSystemView : BaseView {
    fun onGetMsgSystem(msgSystemListBean: MsgSystemListBean)
    fun onGetMsgSystem(msgSystemListBean: List<MsgSystemBean>)
}
