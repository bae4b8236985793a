package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.BrandListBean

/**
 * Contract for a view receiving a BrandListBean from onGetRisk, plus onFail.
 */
interface RiskView : BaseView {
    fun onGetRisk(brandListBean: BrandListBean)
}
