/*
 * Wraps a list of interaction records under the field interactionList.
 */
package com.quanotro.autopartscity.bean

data class InteractionListBean(
    var interactionList: List<InteractionBean>
)
