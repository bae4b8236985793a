package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeAdListBean

/**
 * Contract for a view receiving a HomeAdListBean list, plus failures through onFail.
 */
interface ShopListView : BaseView {
    fun onGetShopList(homeAdListBeen: List<HomeAdListBean>)
}
