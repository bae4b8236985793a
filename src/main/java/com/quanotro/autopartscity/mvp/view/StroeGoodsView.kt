/*
 * View contract that receives a StoreGoodsBean through onGetStoreGoods, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.StoreGoodsBean

interface StroeGoodsView :BaseView{
    fun onGetStoreGoods(storeGoodsBean: StoreGoodsBean)
}
