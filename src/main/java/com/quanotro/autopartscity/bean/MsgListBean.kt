/*
 * Groups one message per category; enquiry and business messages share the MsgInquiryBean type.
 */
package com.quanotro.autopartscity.bean

data class MsgListBean (
    var enquiryMsg:MsgInquiryBean,
    var orderMsg:MsgOrderBean,
    var interactionMsg:MsgCommentBean,
    var businessMsg:MsgInquiryBean,
    var systemMsg:MsgSystemBean

)
