package com.quanotro.autopartscity.bean

/**
 * description  ：Car adaptation list JavaBean
 */
data class CarAdaptableBean(
    /**
     * adaptableCarId : 746f19ac-c406-4fb9-bf89-b162f8ed649a
     * adaptableCarName : 大众-宝来
     * createDate : 2020-09-09 16:26:04.0
     * productId : 17118b0f-bbd9-45e3-8672-adafaf0a0263
     * productTypeId : bf098d05-5a96-4636-a029-bffa6fae2e0d
     */
    var adaptableCarId: String,
    var adaptableCarName: String,
    var createDate: String,
    var productId: String,
    var productTypeId: String
)
