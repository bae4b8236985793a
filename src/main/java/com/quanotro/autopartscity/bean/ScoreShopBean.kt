/*
 * Wraps exactly one ScoreShopInfoBean under the centMall property and adds nothing else.
 */
package com.quanotro.autopartscity.bean

data class ScoreShopBean(
    var centMall: ScoreShopInfoBean
)
