package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.ProductListBean

/**
 * Contract for a view receiving a ProductListBean, plus failures through onFail.
 */
interface ProductListView : BaseView {
    fun onGetProductList(productListBean: ProductListBean)
}
