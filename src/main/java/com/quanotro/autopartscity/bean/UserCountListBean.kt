package com.quanotro.autopartscity.bean

/**
 *数据统计账号类
 */
data class UserCountListBean(
    var allAccount: List<UserCountBean>
)
