/*
 * View contract whose getSortType callback receives a SortTypeListBean and returns nothing.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.SortTypeListBean

interface SortTypeView :BaseView{
    fun getSortType(sortTypeListBean: SortTypeListBean)
}
