/*
 * Wraps a single list of PCABean entries in openareaList.
 */
package com.quanotro.autopartscity.custom.view

import com.quanotro.autopartscity.bean.PCABean

data class CitySelectBean(
    var openareaList: List<PCABean>
)
