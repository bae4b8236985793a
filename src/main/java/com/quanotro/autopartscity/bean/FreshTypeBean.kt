/*
 * Holds a product type with a mutable checked flag; unlike the specification beans, it is not
 * Serializable.
 */
package com.quanotro.autopartscity.bean

class FreshTypeBean(var isChecked: Boolean, var productTypeName: String, var icon: String,var productTypeId: String) {
}
