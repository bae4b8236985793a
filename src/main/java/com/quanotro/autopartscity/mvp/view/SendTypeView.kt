package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendTypeItemBean

/**
 * Contract for a view receiving a CommonListBean of SendTypeItemBean, plus failures through
 * onFail.
 */
interface SendTypeView : BaseView {
    fun onGetSendType(commonListBean: CommonListBean<SendTypeItemBean>)
}
