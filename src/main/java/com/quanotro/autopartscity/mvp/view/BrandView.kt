/*
 * Contract for a view receiving a BrandListBean, plus failures through onFail.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.BrandListBean

interface BrandView : BaseView {
    fun onGetBrand(brandListBean: BrandListBean)
}
