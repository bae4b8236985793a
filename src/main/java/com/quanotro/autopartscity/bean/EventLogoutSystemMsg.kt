package com.quanotro.autopartscity.bean

/**
 * 系统登出事件
 */
class EventLogoutSystemMsg {
}
