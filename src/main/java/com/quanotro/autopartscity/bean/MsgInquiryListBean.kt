/*
 * Wraps a non-null List of MsgInquiryBean entries under enquiryMsgList.
 */
package com.quanotro.autopartscity.bean

data class MsgInquiryListBean(
    var enquiryMsgList: List<MsgInquiryBean>
)
