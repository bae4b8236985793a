package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.ProductBean

/**
 * Implementers supply two handlers: one for a HomeAdListBean list, one for a ProductBean list.
 */
interface MyCollectionView : BaseView {
    fun onGetADVERTISEMENT(myCollectionBean: List<HomeAdListBean>)
    fun onGetPRODUCT(myCollectionBean: List<ProductBean>)
}
