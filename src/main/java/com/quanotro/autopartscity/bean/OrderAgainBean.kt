/*
 * Data holder that groups the money fields, option lists, products and nested order record for an
 * OrderAgainBean.
 */
package com.quanotro.autopartscity.bean

/**
 * Amount, freight, packingFees and payAmount are Strings, so any arithmetic on them needs parsing
 * first.
 */
data class OrderAgainBean(
    var amount: String,
    var costList: List<OrderConfirmCostBean>,
    var distributionTimeList: List<DistributionTimeBean>,
    var distributionTypeList: List<DistributionTypeBean>,
    var freight: String,
    var orderTime: String,
    var packingFees: String,
    var payAmount: String,
    var productList: List<ShoppingCarItemBean>,
    var order: OrderAgainOrderBean
)
