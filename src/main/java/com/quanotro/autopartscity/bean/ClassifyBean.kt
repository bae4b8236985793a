/*
 * Data class holding one list of FreshTypeBean entries as productTypeList.
 */
package com.quanotro.autopartscity.bean

data class ClassifyBean(
    var productTypeList: List<FreshTypeBean>
)
