package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.PayTypeBean

/**
 * Contract for a view receiving a CommonListBean of PayTypeBean, plus onFail failures.
 */
interface PayTypeView : BaseView {
    fun getPayType(list: CommonListBean<PayTypeBean>)
}
