/*
 * Pairs a list of income items with a total kept as text, not computed from the items.
 */
package com.quanotro.autopartscity.bean

data class IncomeBean(
    var profitList: List<IncomeItemBean>,
    var profitTotal: String
)
