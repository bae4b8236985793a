/*
 * View contract whose only callback receives a TelUsBean, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.TelUsBean

interface TelUsView :BaseView{
    fun onGetTelUs(telUsBean: TelUsBean)
}
