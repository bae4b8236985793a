/*
 * Wraps a list of AddressBean entries in a single mutable field.
 */
package com.quanotro.autopartscity.bean

data class MyAddressBean(
        var addressList: List<AddressBean>
)
