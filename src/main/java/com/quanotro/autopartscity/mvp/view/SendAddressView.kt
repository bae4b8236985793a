package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendAddressItemBean

/**
 * Contract for a view receiving a CommonListBean of SendAddressItemBean, plus failures through
 * onFail.
 */
interface SendAddressView : BaseView {
    fun onGetSendAddress(commonListBean: CommonListBean<SendAddressItemBean>)
}
