/*
 * Wraps a list of sort type entries in one object for passing around.
 */
package com.quanotro.autopartscity.bean

data class SortTypeListBean(
    var sortTypeList: List<SortTypeBean>
)
