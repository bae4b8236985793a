package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.PCAListBean

/**
 * Contract for a view receiving a PCAListBean, plus failures through onFail.
 */
interface PCAView : BaseView {
    fun onGetPCA(pcaListBean: PCAListBean)
}
