package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.RongServiceBean

/**
 * Contract for a view receiving a RongServiceBean, plus failures through onFail.
 */
interface RongServiceView : BaseView {
    fun onGetRongService(rongServiceBean: RongServiceBean)
}
