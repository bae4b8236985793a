/*
 * Wraps a single interaction record under the field interactionInfo.
 */
package com.quanotro.autopartscity.bean

data class InteractionDetailBean(
    var interactionInfo: InteractionBean
)
