package com.quanotro.autopartscity.bean

/**
 * 用户信息变更事件
 */
class EventUserInfoChangeMsg {
}
