/*
 * Describes one ordered product; Serializable lets instances go through standard Java
 * serialization.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class OrderProductBean(
    var buyNumber: String,
    var price: String,
    var productImg: String,
    var productName: String,
    var qualityName: String
):Serializable
