package com.quanotro.autopartscity.bean

/**
 *VIN码类
 */
data class VinDistinguishBean(
    var vinCode: String
)
