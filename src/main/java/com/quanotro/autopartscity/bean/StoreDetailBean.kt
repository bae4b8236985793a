/*
 * Wraps one store info object under the shopInfo field, nothing else.
 */
package com.quanotro.autopartscity.bean

data class StoreDetailBean(

    var shopInfo: StoreInfoBean
)
