package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ProductDetailBean

/**
 * Contract for a view receiving a ProductDetailBean, plus failures through onFail.
 */
interface ProductDetailView : BaseView {
    fun onGetProductDetail(productDetailBean: ProductDetailBean)
}
