/*
 * Groups a mutable list of ScoreShopItemBean with two strings, giftPhoneLine and myCent.
 */
package com.quanotro.autopartscity.bean

data class ScoreShopInfoBean(
    var centProductList: MutableList<ScoreShopItemBean>,
    var giftPhoneLine: String,
    var myCent: String
)
