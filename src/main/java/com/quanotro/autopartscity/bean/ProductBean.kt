/*
 * Holds one product's price, images, order ids and adaptable cars; every field is mutable and
 * non-null.
 */
package com.quanotro.autopartscity.bean

data class ProductBean(
    var adaptableCarList: List<CarAdaptableBean>,
    var price: String,
    var productId: String,
    var isEvaluate: String,
    var orderId: String,
    var orderProductId: String,
    var productImg: String,
    var productQualityImg: String,
    var productName: String
)
