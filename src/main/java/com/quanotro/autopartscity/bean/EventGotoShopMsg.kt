package com.quanotro.autopartscity.bean

/**
 * 去逛逛事件
 */
class EventGotoShopMsg {
}
