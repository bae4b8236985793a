package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MsgInquiryListBean

/**
 * Contract for a view receiving a MsgInquiryListBean, plus failures through onFail.
 */
interface InquiryMsgView : BaseView {
    fun onGetInquiryMsg(msgInquiryListBean: MsgInquiryListBean)
}
