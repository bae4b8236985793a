package com.quanotro.autopartscity.bean

/**
 * 支付成功事件
 */
class EventPaySuccessMsg {
}
