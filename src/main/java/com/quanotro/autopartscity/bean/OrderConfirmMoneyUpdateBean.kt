package com.quanotro.autopartscity.bean

/**
 *@desc 订单确认,订单费用详细更新之后传递的参数
 */
data class OrderConfirmMoneyUpdateBean(
    var invioceAmount: Float,
    var productAmount: Float,
    var totalAmount: Float
)
