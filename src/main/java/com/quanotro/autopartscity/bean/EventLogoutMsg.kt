package com.quanotro.autopartscity.bean

/**
 * 登出事件
 */
class EventLogoutMsg {
}
