/*
 * View contract whose distinguishVin callback receives a VinDistinguishBean, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.VinDistinguishBean

interface VinDistinguishView :BaseView{
    fun distinguishVin(vinDistinguishBean: VinDistinguishBean)
}
