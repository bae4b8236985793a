/*
 * Wraps a list of PCABean area entries in one data object.
 */
package com.quanotro.autopartscity.bean

data class PCAListBean(var areaList: List<PCABean>)
