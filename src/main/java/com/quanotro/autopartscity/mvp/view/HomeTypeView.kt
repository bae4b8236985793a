package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.HomeTypeListBean

/**
 * Contract for a view receiving a HomeTypeListBean, plus failures through onFail.
 */
interface HomeTypeView : BaseView {
    fun onGetHomeType(homeTypeListBean: HomeTypeListBean)
}
