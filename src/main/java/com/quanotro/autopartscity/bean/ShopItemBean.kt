package com.quanotro.autopartscity.bean

/**
 * A row of the merchant list (classify lists). It is the same record as a home advert, so the list
 * screen shows both with one adapter.
 */
typealias ShopItemBean = HomeAdListBean
