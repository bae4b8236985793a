/*
 * Contract for a view receiving a BrandListBean detail, plus onFail failures.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.BrandListBean

interface ClassifyComDetailView : BaseView {
    fun onGetClassifyComDetail(brandListBean: BrandListBean)
}
