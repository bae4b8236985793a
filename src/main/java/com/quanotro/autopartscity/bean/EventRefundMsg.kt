package com.quanotro.autopartscity.bean

/**
 * 退货事件
 */
class EventRefundMsg {
}
