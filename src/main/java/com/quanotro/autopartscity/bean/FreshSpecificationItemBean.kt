/*
 * Holds one product specification's price, weight, quantity, image and timestamps as a
 * Serializable value.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

/**
 * All fields are non-null vars, so every value must be supplied at construction and may be changed
 * afterwards.
 */
data class FreshSpecificationItemBean(
    var createDate: String,//: "时间"
    var modifyDate: String,//: "修改时间"
    var price: Float,//: "单价"
    var productId: String,//: "商品ID(关联)
    var productNum: Int,
    var productSpecificationId: String,//: "规格ID"
    var productSpecificationImg: String,//: "商品图片"
    var productSpecificationName: String,//: "规格名称"
    var weight: Float,//: "重量"
) : Serializable {
}
