package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ShopDetailBean

/**
 * Contract for a view receiving a ShopDetailBean, plus failures through onFail.
 */
interface ShopDetailView : BaseView {
    fun onGetShopDetail(shopDetailBean: ShopDetailBean)
}
