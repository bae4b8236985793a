/*
 * Image url with its target id, used by InquiryBean's three image lists.
 */
package com.quanotro.autopartscity.bean

data class InquiryCarImgsBean(
        var targetId: String,
        var url: String
)
