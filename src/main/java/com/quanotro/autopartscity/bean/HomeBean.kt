/*
 * Carries the home page data, pairing the area and slider-type lists with the entry selected from
 * each.
 */
package com.quanotro.autopartscity.bean

data class HomeBean(
    var advertisements: List<HomeAdListBean>,
    var msgNoRead: Int,
    var newInteractions: Int,
    var openareas: List<HomeCityBean>,
    var selectedOpenarea: HomeCityBean,
    var selectedSliderType: HomeClassifyBean,
    var sliderTypes: List<HomeClassifyBean>,
    var sliders: List<HomeBannarBean>
)
