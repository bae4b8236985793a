/*
 * Holds one address record as string fields plus an Int defAddress flag, with data-class equality,
 * copy and toString.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization.
 */
data class AddressBean(
        var accountInfoId: String,
        var addressArea: String,
        var addressId: String,
        var addressInfo: String,
        var areaId: String,
        var createDate: String,
        var defAddress: Int,
        var isDel: String,
        var mobile: String,
        var modifyDate: String,
        var remark: String,
        var userName: String
): Serializable
