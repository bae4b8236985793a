/*
 * Brand, car type and VIN record; implements Serializable for Java serialization.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class VinQueryBean(
    var brandId: String,
    var brand: String,
    var carType: String,
    var vinNo: String
) : Serializable
