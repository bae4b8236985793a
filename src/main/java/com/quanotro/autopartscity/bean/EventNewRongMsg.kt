package com.quanotro.autopartscity.bean

/**
 * 私信未读数事件
 */
class EventNewRongMsg {
    var num: Int = 0
}
