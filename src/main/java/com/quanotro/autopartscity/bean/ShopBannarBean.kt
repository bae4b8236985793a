/*
 * Wraps the mallSlider list of HomeBannarBean items in one object.
 */
package com.quanotro.autopartscity.bean

data class ShopBannarBean(
    var mallSlider: List<HomeBannarBean>
)
