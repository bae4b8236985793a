package com.quanotro.autopartscity.bean

/**
 * 登录事件
 */
class EventLoginMsg {
}
