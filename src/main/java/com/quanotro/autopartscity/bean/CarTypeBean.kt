package com.quanotro.autopartscity.bean

import java.io.Serializable

/**
 * Car model JavaBean
 */
data class CarTypeBean(
    /**
     * 是否是首字母
     */
    var isHead:Boolean,

    /**
     * 首字母 或者热门车型
     */
    var firstLetter :String,

    /**
     * emission :
     * productTypeIcon :
     * productTypeId : 3722bc6a-3ca3-4eb9-bd34-5176e2b07cdd
     * productTypeName : 阿斯顿·马丁
     * reference : ASTON  MARTIN
     * year :
     */
    var emission: String,
    var productTypeIcon: String,
    var productTypeId: String,
    var productTypeName: String,
    var reference: String,
    var year: String

) : Serializable {
    /**
     * Declared outside the constructor, so isSelect is left out of equals, hashCode, toString and
     * copy, but still serialized.
     */
    @JvmField
    var isSelect = false  //是否选中
}
