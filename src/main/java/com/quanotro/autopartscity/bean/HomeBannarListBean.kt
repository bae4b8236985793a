/*
 * Wraps slider entries in one mutable list that callers may change in place.
 */
package com.quanotro.autopartscity.bean

data class HomeBannarListBean(
    var sliderList: MutableList<HomeBannarBean>,
)
