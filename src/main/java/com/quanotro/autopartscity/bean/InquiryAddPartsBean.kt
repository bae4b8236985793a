/*
 * Describes one part with four String fields, and is Serializable so Java serialization can write
 * it.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class InquiryAddPartsBean(
    var fittingsName: String,
    var oemNo: String,
    var partsNumber: String,
    var partsName: String
) : Serializable
