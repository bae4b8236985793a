/*
 * Holds a single read-only list of TeamItemBean entries in profitList.
 */
package com.quanotro.autopartscity.bean

data class TeamBean(
    var profitList: List<TeamItemBean>
)
