/*
 * Contract for a view receiving a CarTypeListBean, plus failures through onFail.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.CarTypeListBean

interface CarTypeView : BaseView {
    fun onGetCarType(carTypeListBean: CarTypeListBean)
}
