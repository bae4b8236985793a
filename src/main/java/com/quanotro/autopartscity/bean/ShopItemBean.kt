package com.quanotro.autopartscity.bean

/** A shop in the shop list (by classify id / by classify code): the same shape as a HomeAdListBean. */
typealias ShopItemBean = HomeAdListBean
