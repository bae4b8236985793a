/*
 * Describes one product type with its product list and a parentId naming a parent type; dates are
 * kept as plain strings.
 */
package com.quanotro.autopartscity.bean

data class HomeFoodBean(
    var createDate : String,
    var icon : String,
    var modifyDate : String,
    var parentId : String,
    var productTypeId : String,
    var productTypeName : String,
    var proudctList : List<HomeFoodProductBean>,
    var sort : Int,
    var typeLevel : Int
)
