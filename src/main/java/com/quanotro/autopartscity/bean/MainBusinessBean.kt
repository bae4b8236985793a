/*
 * Wraps one mutable productTypeName string; equality and copy use only it.
 */
package com.quanotro.autopartscity.bean

data class MainBusinessBean(
        var productTypeName: String
)
