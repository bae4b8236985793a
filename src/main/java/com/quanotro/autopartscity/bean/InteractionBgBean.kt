/*
 * Wraps a single background entry that reuses the banner bean type.
 */
package com.quanotro.autopartscity.bean

data class InteractionBgBean(
    var background: HomeBannarBean
)
