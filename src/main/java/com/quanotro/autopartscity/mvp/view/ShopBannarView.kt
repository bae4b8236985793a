package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ShopBannarBean

/**
 * Contract for a view receiving a ShopBannarBean, plus failures through onFail.
 */
interface ShopBannarView : BaseView {
    fun onGetShopBannar(shopBannarBean: ShopBannarBean)
}
