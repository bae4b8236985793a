/*
 * Wraps a list of InquiryAddPartsBean, though this wrapper itself is not marked Serializable.
 */
package com.quanotro.autopartscity.bean

data class InquiryAddPartsListBean(
    var fittingsList: List<InquiryAddPartsBean>
)
