/*
 * View contract with two outcomes: a VinQueryBean result, or onNoVin carrying no data.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.VinQueryBean

interface VinQueryView :BaseView{
    fun onQueryVin(vinQueryBean: VinQueryBean)
    fun onNoVin()
}
