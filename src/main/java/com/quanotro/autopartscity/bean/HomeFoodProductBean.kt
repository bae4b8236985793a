/*
 * Holds one product's ids, name, image and two prices, plus isChecked and isEdit flags.
 */
package com.quanotro.autopartscity.bean

/**
 * Because every field is a var in the constructor, equals and hashCode change whenever any of
 * them, including isChecked or isEdit, is reassigned.
 */
data class HomeFoodProductBean(var isPromotion:Int,//是否促销
                               var marketPrice:Float,//市场价格(原价)
                               var productId:String,//商品id
                               var productImg:String,//商品图片
                               var productName:String,//商品名字
                               var salePrice:Float,//商品售价(现价)
                               var colleconId:String,
                               var isChecked:Boolean,
                               var isEdit:Boolean)
