package com.quanotro.autopartscity.bean

/**
 * 购物车变更事件
 */
class EventShoppingCarChangedMsg {
}
