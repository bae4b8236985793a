package com.quanotro.autopartscity.bean

/**
 * A row of the dismantled-parts / used-car merchant lists: the same record as a home advert.
 */
typealias ShopItemBean2 = HomeAdListBean
