/*
 * Holds one product quality option and is Serializable for Java object streams.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class ShopQualityBean(
    var image: String,
    var price: String,
    var productQualityId: String,
    var qualityName: String
) : Serializable
