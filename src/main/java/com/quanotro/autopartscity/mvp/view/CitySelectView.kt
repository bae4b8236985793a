/*
 * Contract for a view receiving a CitySelectBean, plus failures through onFail.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.custom.view.CitySelectBean

interface CitySelectView : BaseView {
    fun onSelectCity(citySelectBean: CitySelectBean)
}
