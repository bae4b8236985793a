package com.quanotro.autopartscity.bean

/**
 * 询价生成订单事件
 */
class EventInquiryOrderAddMsg {
}
