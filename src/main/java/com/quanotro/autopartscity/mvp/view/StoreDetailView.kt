/*
 * View contract whose getStroeDetail callback receives a StoreDetailBean and returns nothing.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.StoreDetailBean

interface StoreDetailView :BaseView{
    fun getStroeDetail(storeDetailBean: StoreDetailBean)
}
