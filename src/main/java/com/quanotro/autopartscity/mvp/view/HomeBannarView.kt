package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeBannarListBean

/**
 * Contract for a view receiving a HomeBannarListBean, plus failures through onFail.
 */
interface HomeBannarView : BaseView {
    fun onGetHomeBannar(homeBannarListBean: HomeBannarListBean)
}
