/*
 * Holds five string fields; needCents is text, so any arithmetic needs parsing first.
 */
package com.quanotro.autopartscity.bean

data class ScoreShopItemBean(
    var centProductId: String,
    var exchangePhone: String,
    var needCents: String,
    var productImage: String,
    var productName: String
)
