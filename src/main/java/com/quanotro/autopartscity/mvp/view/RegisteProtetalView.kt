package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.RegisteProtocalBean

/**
 * Contract for a view receiving a RegisteProtocalBean, plus failures through onFail.
 */
interface RegisteProtetalView : BaseView {
    fun onGetRegistePrototal(registeProtocalBean: RegisteProtocalBean)
}
