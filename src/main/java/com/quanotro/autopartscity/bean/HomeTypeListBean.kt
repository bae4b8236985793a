/*
 * Wraps a list of HomeClassifyBean entries under sliderTypeList, with no logic of its own.
 */
package com.quanotro.autopartscity.bean

data class HomeTypeListBean(var sliderTypeList:List<HomeClassifyBean>)
