/*
 * Wraps a list of specification items; ArrayList and each item are Serializable, so the whole list
 * serializes together.
 */
package com.quanotro.autopartscity.bean

import java.io.Serializable

data class FreshSpecificationBean(var specificationList: ArrayList<FreshSpecificationItemBean>) :
    Serializable {
}
